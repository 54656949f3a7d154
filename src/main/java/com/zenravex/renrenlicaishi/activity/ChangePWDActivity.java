/*
 * Sends a new password for the logged-in phone number to an endpoint chosen by the caller. The
 * launching intent supplies the screen title in "title" and the URL in "requestUrl". submit checks
 * that the password is non-empty and that the network is up, then posts phone number and password.
 * A "NO_DATA" reply counts as failure; any other reply stores the new password under "pwd" in the
 * "renrenConfig" preferences and closes the screen. hiddenPwd toggles whether the field shows its
 * text.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

public class ChangePWDActivity extends AppCompatActivity{
    ImageView hiddenpwd;
    EditText etpwd;
    /**
     * Kept so submit can read the request URL when it sends.
     */
    private Intent intent;
    private String titleStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        intent = getIntent();
        titleStr = intent.getStringExtra("title");
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleStr);
        etpwd = (EditText)findViewById(R.id.et_pwd);
    }
    //点击左上角返回键返回上一页
    public void back(View v){
        finish();
    }
    //提交新密码
    public void submit(View v){
        // Surrounding spaces are trimmed, so a password of only spaces is rejected as empty.
        String pwd = etpwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!NetworkManager.isConnection(this)){
            Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNumber", RenRenLicaiApplication.getUserPhone());
        params.addBodyParameter("password", pwd);
        PostUtils.sendPost(intent.getStringExtra("requestUrl"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the exact "NO_DATA" string is treated as failure; any other result,
                // including null, is taken as success.
                if ("NO_DATA".equals(JsonUtils.json2String(responseInfo))) {
                    Toast.makeText(ChangePWDActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The saved copy is the trimmed value that was sent.
                    getSharedPreferences("renrenConfig", MODE_PRIVATE).edit().putString("pwd", pwd).commit();
                    Toast.makeText(ChangePWDActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChangePWDActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //密码隐藏显示
    public void hiddenPwd(View v){
        // The toggle view's selected state records visibility: selected means the text is shown
        // plainly, unselected means masked.
        if(v.isSelected()){
            v.setSelected(false);
            etpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            etpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            v.setSelected(true);
        }
        // Moves the cursor after the last character so typing continues at the end after the
        // display switch.
        if(!TextUtils.isEmpty(etpwd.getText()))
        etpwd.setSelection(etpwd.getText().toString().length());
    }
}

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

import com.zenravex.renrenlicaishi.R;

public class ChangePWDActivity extends AppCompatActivity{
    ImageView hiddenpwd;
    EditText etpwd;
    private Intent intent;
    private String titleStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        intent = getIntent();
        // The page title comes from the "title" extra. Without it, the title stays empty.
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
    //密码隐藏显示
    public void hiddenPwd(View v){
        // The button's selected state tracks visibility: selected means the password is shown as
        // plain text.
        if(v.isSelected()){
            v.setSelected(false);
            etpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            etpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            v.setSelected(true);
        }
        // Changing the transformation method moves the cursor, so it is put back at the end. This
        // is skipped when the field is empty.
        if(!TextUtils.isEmpty(etpwd.getText()))
        etpwd.setSelection(etpwd.getText().toString().length());
    }
}

/*
 * Shows the account-update menu as three labelled arrow rows and opens a matching screen for each
 * tap. The personal and shop rows reuse one editing activity and differ only in the title and mode
 * flag they pass. The password row opens its own screen with a password URL.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.view.ArrowRightRelativeLayout;

public class RefusePersonnalMesssageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Menu rows; each is labelled in initView and routed to onClick.
     */
    private ArrowRightRelativeLayout tvRefusePersonnalMessage, tvRefuseShopMessage, tvChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refusepersonnalmesssage);
        initView();
        initListenner();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);

        tvRefusePersonnalMessage = (ArrowRightRelativeLayout) findViewById(R.id.tv_refuse_personnal_message);
        tvRefusePersonnalMessage.setTextViewText("更新个人信息");

        tvRefuseShopMessage = (ArrowRightRelativeLayout) findViewById(R.id.tv_refuse_shop_message);
        tvRefuseShopMessage.setTextViewText("更新店铺信息");
        tvChangePwd = (ArrowRightRelativeLayout) findViewById(R.id.tv_change_pwd);
        tvChangePwd.setTextViewText("修改密码");

        title.setText("更新账户信息");
    }

    private void initListenner() {
        tvRefusePersonnalMessage.setOnClickListener(this);
        tvRefuseShopMessage.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse_personnal_message://修改个人信息
                // The personal and shop rows both open RefusePersonnalActivity with the same
                // CREATESHOP URL. Only the title and isShowDesc differ; true here gives the
                // family-name and given-name form.
                startActivity(new Intent(this, RefusePersonnalActivity.class)
                        .putExtra("title", "修改个人信息")
                        .putExtra("isShowDesc",true)
                        .putExtra("requestUrl", NetworkManager.CREATESHOP));
                break;

            case R.id.tv_refuse_shop_message://修改店铺信息
                // isShowDesc false gives the nickname, company and privacy form instead.
                startActivity(new Intent(this, RefusePersonnalActivity.class)
                        .putExtra("title", "修改店铺信息")
                        .putExtra("isShowDesc",false)
                        .putExtra("requestUrl", NetworkManager.CREATESHOP));
                break;
            case R.id.tv_change_pwd://修改密码
                // Password change goes to a separate screen and passes CHANGEPASSWORD as its URL.
                startActivity(new Intent(this, ChangePWDActivity.class)
                        .putExtra("title", "修改密码")
                        .putExtra("requestUrl", NetworkManager.CHANGEPASSWORD));
                break;
        }
    }

    public void back(View v) {
        finish();
    }
}

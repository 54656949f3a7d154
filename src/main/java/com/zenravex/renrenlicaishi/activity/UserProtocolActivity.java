/*
 * Shows the fixed user-agreement screen and only sets its title; back(View) closes it through the
 * one-View signature an android:onClick attribute needs.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("用户协议");
    }

    public void back(View v) {
        finish();
    }
}

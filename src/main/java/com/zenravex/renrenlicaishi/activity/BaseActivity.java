/*
 * Base screen for the app's activities: it keeps the activity as context and the logged-in user id
 * read from RenRenLicaiApplication, and reads that id again on every resume.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

/**
 * Activity基类：提供context（当前界面）和userId（当前登录用户id，未登录为null）
 */
public class BaseActivity extends FragmentActivity {

    protected Activity context;
    protected String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate, so they are already set during the
        // framework's own onCreate work and in each subclass after its super call.
        context = this;
        userId = RenRenLicaiApplication.getUserid();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录后返回时取最新的用户id
        userId = RenRenLicaiApplication.getUserid();
    }
}

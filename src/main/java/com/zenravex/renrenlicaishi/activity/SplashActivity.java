/*
 * Shows the launch picture and then opens the guide screen on the first run or the home screen
 * after that. Message 0 on the handler does the move and finishes the splash. A 5000 ms fallback
 * copy is queued in onCreate. Umeng's update check either cancels that copy to show its update
 * dialog, or calls enterHome, which queues message 0 so the splash stays up at least 3000 ms from
 * start. Every dialog button also ends in enterHome, and onDestroy drops any message still
 * pending.
 */
package com.zenravex.renrenlicaishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {

    private String phone;
    private String pwd;
    /**
     * Kept from onUpdateReturned so the dialog buttons download, install or ignore the same
     * version the dialog showed.
     */
    private UpdateResponse updateResponse;
    public static String deviceId;
    /**
     * Built during construction on the main thread, so it handles its messages on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A missing "isFirst" value reads as true, so the guide shows when nothing has
                // been stored.
                if (SharedPreferenceUtils.getValueFromSp("isFirst", true) == false) {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }
                finish();
                // Message 0 can be queued twice, once by the fallback and once by enterHome.
                // Removing the rest after the first one stops the next screen from starting twice.
                handler.removeMessages(0);
            }
        }

    };
    private long inTime;
    private ImageView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fallback moves on even if the update listener never calls back.
        handler.sendEmptyMessageDelayed(0, 5000);// 延迟发送
        inTime = System.currentTimeMillis();
        // The listeners are set before initConfig starts the check, so the result has somewhere to
        // go.
        initUpdata();
        setContentView(R.layout.activity_splash2);
        initConfig();

        PostUtils.LogTask(this);
        splash = (ImageView) findViewById(R.id.splash);
    }

    private void initConfig() {

        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(true);
        UmengUpdateAgent.setUpdateAutoPopup(false);
    }

    private void initUpdata() {

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        LogUtils.e("---->", "update");
                        // The fallback is cancelled, so the splash now waits for a dialog button
                        // before moving on.
                        handler.removeMessages(0);
                        updateResponse = updateInfo;
                        UmengUpdateAgent.showUpdateDialog(SplashActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        enterHome();
                        break;
                    case 2: // none wifi
                        enterHome();
                        Toast.makeText(SplashActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3: // time out
                        enterHome();
                        Toast.makeText(SplashActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

            @Override
            public void onClick(int status) {
                switch (status) {
                    case 5: // update now
                        File file = UmengUpdateAgent.downloadedFile(SplashActivity.this, updateResponse);
                        if (file == null) {
                            UmengUpdateAgent.startDownload(SplashActivity.this, updateResponse);
                        } else {
                            UmengUpdateAgent.startInstall(SplashActivity.this, file);
                        }
                        // The home screen follows at once, whether a download was started or a
                        // saved file was sent to install.
                        enterHome();
                        break;

                    case 6: // not now
                        enterHome();
                        break;

                    case 7: // ignore this version
                        UmengUpdateAgent.ignoreUpdate(SplashActivity.this, updateResponse);
                        enterHome();
                        break;
                }
            }
        });
    }

    private void enterHome() {

        long nowTime = System.currentTimeMillis();
        long useTime = nowTime - inTime;

        // Example: a result at 1200 ms queues message 0 after another 1800 ms, so it runs at 3000
        // ms and removes the 5000 ms fallback. A result at 3500 ms sends it at once.
        if (useTime >= 3000) {// 如果用户消耗时间已经超过启动页时间

            handler.sendEmptyMessage(0);

            LogUtils.e("more", "more");
        } else {
            // 如果消耗时间没有消耗完，继续等待
            handler.sendEmptyMessageDelayed(0, 3000 - useTime);
            LogUtils.e("low", "low");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onStop() {
        super.onStop();
        // This only asks the VM to collect garbage, and the VM may ignore it.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the timer (back) opens no further screen.
        handler.removeMessages(0);
        // 释放启动图占用的内存: the picture's bitmap is shared through the resources' cache with any
        // later splash, so the view lets go of it instead of recycling it.
        splash.setBackground(null);
        splash.setImageDrawable(null);
    }
}

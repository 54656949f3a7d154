/*
 * Hosts the main screen, where a bottom bar of three tabs switches three fragments in the
 * home_change_fm container; the chosen tab's icon is marked selected and its label is colored.
 * onCreate must find the views, attach listeners and build the fragment list before showing tab 0,
 * because changeCheckedFragment reads both the list and the tab arrays. A one-time notice dialog
 * appears the first time the window gains focus, guarded by a flag in the renrenConfig
 * preferences. Analytics sessions are opened in onResume and closed in onPause.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateResponse;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.fragment.HomeFragment;
import com.zenravex.renrenlicaishi.fragment.MeFragment;
import com.zenravex.renrenlicaishi.fragment.ProductsFragment;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页;
 *
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Static, so code can reach this view through the class. It is reassigned on every onCreate
     * and then refers to the latest instance's view.
     */
    public static View  home_new_product;
    private List<Fragment> fragmentList;
    private String pwd;
    private String phone;
    private FrameLayout change_fm;
    private LinearLayout homeTvTabsFind;
    private LinearLayout homeTvTabsHome;
    private LinearLayout homeTvTabsProduct;
    private LinearLayout homeTvTabsMe;
    private FrameLayout homeChangeFm;
    /**
     * Both tab arrays have four slots but only indices 0 to 2 are filled. That is enough because
     * changeCheckedFragment loops only over the three fragments.
     */
    private ImageView[] tabsImgList;
    private TextView [] tabsTv = new TextView[4];
    private UpdateResponse updateResponse;
    private boolean show;
    private SharedPreferences sp;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.updateOnlineConfig(this);
        setContentView(R.layout.activity_home);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        pwd = intent.getStringExtra("pwd");
        initView();
        initListener();
        initPage();
        changeCheckedFragment(0);
    }

    private void showNotice() {
        sp= getSharedPreferences("renrenConfig", Context.MODE_PRIVATE);
        show=sp.getBoolean("show", true);
        if (show) {
            // The flag is cleared with a synchronous commit before the dialog appears. The dialog
            // takes focus, and dismissing it returns focus to this window, which calls showNotice
            // again; only the stored false stops a second dialog.
            final SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("show",false);
            edit.commit();

            dialog = new Dialog(this,R.style.dialog_notitle);
            View view = View.inflate(this, R.layout.window_notice, null);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
            // Dims the activity behind the dialog. The dismiss listener restores full opacity, and
            // it also runs when the dialog is cancelled by back or by an outside touch.
            RenRenLicaiApplication.changeWindowAlpha(HomeActivity.this,0.7f);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            // Example: on a 1080 by 1920 display the dialog gets a height of 1920 * 0.68 = 1305.6,
            // truncated to 1305, and a width of 1080 * 0.75 = 810.
            params.height = (int) (d.getHeight() * 0.68); //高度设置为屏幕的0.68
            params.width = (int) (d.getWidth() * 0.75); //宽度设置为屏幕的0.75

            params.gravity= Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RenRenLicaiApplication.changeWindowAlpha(HomeActivity.this,1.0f);
                }
            });

            TextView ignore = (TextView) view.findViewById(R.id.ignore);
            // The ignore label routes through onClick, which dismisses the dialog and then, since
            // index stays 0, also switches to the home tab.
            ignore.setOnClickListener(this);
        }
    }

    private void initPage() {
        fragmentList = new ArrayList<>();
        fragmentList.add(HomeFragment.newInstance(this));
        fragmentList.add(new ProductsFragment(this));
        fragmentList.add(new MeFragment(this));
    }

    private void initListener() {
        homeTvTabsHome.setOnClickListener(this);
        homeTvTabsProduct.setOnClickListener(this);
        homeTvTabsMe.setOnClickListener(this);
    }

    private void initView() {
        home_new_product = findViewById(R.id.home_new_product);
        tabsImgList=new ImageView[4];
        homeChangeFm=(FrameLayout)findViewById(R.id.home_change_fm);
        homeTvTabsHome=(LinearLayout)findViewById(R.id.home_tv_tabs_home);
        tabsImgList[0]= (ImageView) findViewById(R.id.iv_home);
        tabsTv[0]= (TextView) findViewById(R.id.tv_home);
        homeTvTabsProduct=(LinearLayout)findViewById(R.id.home_tv_tabs_product);
        tabsTv[1]= (TextView) findViewById(R.id.v_product);
        tabsImgList[1]= (ImageView) findViewById(R.id.iv_products);
        homeTvTabsMe=(LinearLayout)findViewById(R.id.home_tv_tabs_me);
        tabsTv[2]= (TextView) findViewById(R.id.tv_me);
        tabsImgList[2]= (ImageView) findViewById(R.id.iv_me);

    }

    @Override
    public void onClick(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.home_tv_tabs_home:
                index = 0;
                break;
            case R.id.home_tv_tabs_product:
                index = 1;
                // Each tap on the product tab also removes the stored newProduct entry.
                SharedPreferenceUtils.removeValueByKey("newProduct");
                break;
            case R.id.home_tv_tabs_me:
                index = 2;
                break;
            case R.id.ignore:
                dialog.dismiss();
                break;
        }
        changeCheckedFragment(index);
    }

    private void changeCheckedFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //向FragmentManager 添加或移除Fragment
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == index) {
                //判断碎片是否添加
                if (fragmentList.get(i).isAdded()) {
                    //展示该碎片
                    fragmentManager.beginTransaction().show(fragmentList.get(i)).commit();
                } else {
                    // replace removes whatever fragments are in home_change_fm, so switching to a
                    // tab not yet added drops the previous tab's fragment. show is used when the
                    // chosen fragment is still added, such as when the current tab is tapped
                    // again.
                    fragmentManager.beginTransaction().replace(R.id.home_change_fm, fragmentList.get(i))
                            .commit();

                }
                // The selected state on the icon lets its drawable change, and the label turns
                // pig_color. Every other tab goes back to unselected and black.
                tabsImgList[i].setSelected(true);
                tabsTv[i].setTextColor(getResources().getColor(R.color.pig_color));
            }else {
                tabsImgList[i].setSelected(false);
                tabsTv[i].setTextColor(getResources().getColor(R.color.black));
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause must stay paired for
        // session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, not just the first, so showNotice relies on its stored flag to
        // appear only once.
        if (hasFocus) {
            showNotice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

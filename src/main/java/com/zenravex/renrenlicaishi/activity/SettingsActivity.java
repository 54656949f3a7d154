/*
 * Runs the settings screen: each row and the logout button report to the single onClick, which
 * opens another screen, places a phone call, opens an email draft, or logs out. initView must run
 * before initListenner, because the listeners are attached to the views it looks up. The logout
 * button shows only when a user id is set. Logging out clears the in-memory user and the saved
 * phone and pwd, then starts the home screen on top of this one.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private RelativeLayout refuseMessage, tel,mailRl;
	private Button logout;
	private RelativeLayout aboutUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initListenner();
	}

	/**
	 * 初始化监听
	 */
	private void initListenner() {
		refuseMessage.setOnClickListener(this);
		tel.setOnClickListener(this);
		logout.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		mailRl.setOnClickListener(this);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		logout = (Button) findViewById(R.id.btn_logout);
		tel = (RelativeLayout) findViewById(R.id.add_latest_activity_rl);
		mailRl = (RelativeLayout) findViewById(R.id.setting_mail_us);
		aboutUs = (RelativeLayout) findViewById(R.id.setting_about_us_rl);
		refuseMessage = (RelativeLayout) findViewById(R.id.refuse_message_lv);

		title.setText("设置");
		// The null check comes first, so equals is never called on a missing id; an empty id also
		// counts as logged out.
		if (RenRenLicaiApplication.getUserid() == null || RenRenLicaiApplication.getUserid().equals("")) {
			logout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The ids here match the views registered in initListenner; any other id is ignored.
		switch (v.getId()) {
		case R.id.refuse_message_lv:
			startActivity(new Intent(this,RefusePersonnalMesssageActivity.class));
			break;
		case R.id.setting_about_us_rl:
			startActivity(new Intent(this,AboutUsActivity.class));
			break;
		case R.id.add_latest_activity_rl:
			// ACTION_CALL places the call at once instead of only opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-00000000"));
			startActivity(intent);
			break;
		case R.id.setting_mail_us:
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the subject is
			// pre-filled.
			Intent data=new Intent(Intent.ACTION_SENDTO);  
			data.setData(Uri.parse("mailto:service@mail.example"));  
			data.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");  
			startActivity(data);
			
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录 1、清空保存的用户信息 2、跳转到主界面
	 */
	private void logout() {
		RenRenLicaiApplication.setUser(null);
		SharedPreferences sp = getSharedPreferences("renrenConfig", MODE_PRIVATE);
		// commit writes to disk synchronously, so the credentials are gone before the home screen
		// starts.
		sp.edit().remove("phone").remove("pwd").commit();// 清除保存密码
		// This screen is not finished, so it stays under the home screen on the back stack.
		startActivity(new Intent(this, HomeActivity.class));
	}

	public void back(View v) {
		finish();
	}
}

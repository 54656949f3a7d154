/*
 * Logs the user in with a phone number and password. It posts them to the login endpoint, and on a
 * usable reply stores the parsed user on the application object and saves both values in the
 * "renrenConfig" preferences. Intent extras are read in onCreate before initView, which prefills
 * the phone field from one of them. A Handler toggles the progress bar: message 0 shows it when a
 * request starts, and message 1 hides it on every outcome except local validation failures, where
 * it was never shown. Focus changes on either field recolour the two underline views held in the
 * view array.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.RenUserVO;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView loginBack;
	private EditText username;
	private EditText password;
	private TextView login;
	private SharedPreferences sp;
	private String phoneNum; // 注册成功之后的手机号
	private String requestFrom;
	private TextView regist;
	private ProgressBar pb;
	private TextView forgetPwd;
	private View[] view = new View[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Intent intent = getIntent();
		sp = getSharedPreferences("renrenConfig", MODE_PRIVATE);
		// Must be read before initView runs, because initView copies a non-null value into the
		// phone field.
		phoneNum = intent.getStringExtra("phone");
		// Read under the key "reqeustFrom" exactly as spelled; a value of "finishThis" makes a
		// successful login just close this screen instead of opening HomeActivity.
		requestFrom = intent.getStringExtra("reqeustFrom");
		initView();
		initListenner();
	}

	private void initListenner() {
		loginBack.setOnClickListener(this);
		username.setOnClickListener(this);
		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		password.setOnClickListener(this);
		// Both listeners ignore hasFocus, so whichever field last changed focus, in either
		// direction, gets the blue underline.
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				changeViewFocus(0);
			}
		});
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				changeViewFocus(1);
			}
		});
	}

	private void initView() {
		view[0] = findViewById(R.id.phone_view);
		view[1] = findViewById(R.id.pwd_view);
		forgetPwd = (TextView) findViewById(R.id.forget_pwd);
		pb = (ProgressBar) findViewById(R.id.pb);
		loginBack = (ImageView) findViewById(R.id.login_back);
		username = (EditText) findViewById(R.id.username);
		if (phoneNum != null) {
			username.setText(phoneNum);
		}
		password = (EditText) findViewById(R.id.password);
		login = (TextView) findViewById(R.id.login);
		regist = (TextView) findViewById(R.id.regist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		// Tapping the phone field clears any typed password.
		case R.id.username:
			password.setText("");
			break;
		case R.id.login:
			loginTask();
			break;
		// Registration and password reset both open RegistActivity and close this screen; only the
		// reset path adds requestFrom="repwd".
		case R.id.regist:
			startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			finish();
			break;
		case R.id.forget_pwd:
			startActivity( new Intent(LoginActivity.this, RegistActivity.class).putExtra("requestFrom", "repwd"));
			finish();
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void changeViewFocus(int i){
		if(i==0){
			view[0].setBackgroundResource(R.color.blue);
			view[1].setBackgroundResource(R.color.tr_bg_gray);
		}else{
			view[1].setBackgroundResource(R.color.blue);
			view[0].setBackgroundResource(R.color.tr_bg_gray);
		}
	}

	/**
	 * Message 0 shows the spinner and 1 hides it; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pb.setVisibility(View.VISIBLE);
				break;
			case 1:
				pb.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 返回的user不为null,就保存手机号码和密码
	 */
	private void loginTask() {
		// Both inputs are trimmed, so a password of only spaces counts as empty.
		final String phone = username.getText().toString().trim();
		final String pwd = password.getText().toString().trim();
		// result holds at most one validation message: the phone prompt, replaced by the password
		// prompt once the phone is non-empty, then null once both are present. For example, a
		// phone "13800000000" with an empty password leaves the password prompt, so no request is
		// sent.
		String result = "请输入手机号";
		if (!TextUtils.isEmpty(phone)) {
			result = "请输入密码";
			if (!TextUtils.isEmpty(pwd)) {
				// The spinner is shown before the connectivity check, so the offline branch below
				// has to hide it again.
				handler.sendEmptyMessage(0);
				result = null;
				if (NetworkManager.isConnection(LoginActivity.this)) {
					RequestParams requstParam = new RequestParams();
					requstParam.addBodyParameter("phoneNumber", phone);
					requstParam.addBodyParameter("password", pwd);
					PostUtils.sendPost(NetworkManager.LOGIN, requstParam,
							new RequestCallBack() {

								@Override
								public void onSuccess(ResponseInfo responseInfo) {
									try {
										// Hiding the spinner first means it is hidden even when
										// parsing below throws.
										handler.sendEmptyMessage(1);
										JSONObject jsonObject = new JSONObject(
												responseInfo.result.toString());
										// getString throws if the key is missing, which lands in
										// the parse-error toast; a value of "NO_DATA" means the
										// credentials were rejected.
										String data = jsonObject
												.getString("returnedResult");
										if (data != null
												&& !(data
														.equals("NO_DATA"))) {
											Gson gson = new Gson();
											RenUserVO user = gson.fromJson(
													data, RenUserVO.class);
											RenRenLicaiApplication
													.setUser(user);
											// Credentials are persisted only after a user object
											// has been parsed and set.
											SharedPreferences.Editor editor = sp.edit();
											editor.putString("phone", phone);
											editor.putString("pwd", pwd);
											editor.commit();
											if (requestFrom != null
													&& requestFrom
															.equals("finishThis")) {
												LoginActivity.this.finish();
											} else {
												startActivity(new Intent(
														LoginActivity.this,
														HomeActivity.class));
												LoginActivity.this.finish();
											}

										} else {
											Toast.makeText(LoginActivity.this,
													"登录失败,请检查账户和密码是否正确", Toast.LENGTH_SHORT)
													.show();
										}
									} catch (JSONException e) {
										Toast.makeText(LoginActivity.this, "网络解析错误", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									handler.sendEmptyMessage(1);
									Toast.makeText(LoginActivity.this,
											"网络错误，请重试：", Toast.LENGTH_SHORT).show();
								}
							});
				} else {
					handler.sendEmptyMessage(1);
					Toast.makeText(this, "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Non-null only when validation failed; the request paths report through their own toasts.
		if (result != null) {
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

}

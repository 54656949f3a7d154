/*
 * Screen that asks for an email address and posts a request for the server to mail a product's
 * materials to it. onCreate reads productId and productType from the launching intent, and both
 * the save and confirm views route to accessInformationTask. That task shows the loading view,
 * checks connectivity and a non-empty trimmed address, then posts userId, the product fields and
 * the address to the SENDMAIL endpoint. Every exit path of the task sends a message to the
 * handler, which is what hides the loading view again.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

public class AccessInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEmailAdressEditText;
	private ImageView icMail;
	private TextView tvTitle;
	private RelativeLayout title;
	private TextView tvSave;
	private LinearLayout loadingView;
	/**
	 * Identifiers from the launching intent; they are passed through unchanged as body parameters
	 * and are null if the extra is absent.
	 */
	private String productId;
	private String productType;
	private String emailAddress;
	private TextView confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_access_information);

		confirm = (TextView) findViewById(R.id.confirm);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		productType = intent.getStringExtra("productType");

		initView();
		initListenner();
	}

	// 添加监听器
	private void initListenner() {
		tvSave.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// Highlights the mail icon only while the email field has focus.
		mEmailAdressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					icMail.setSelected(true);
				} else {
					icMail.setSelected(false);
				}
			}
		});
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		mEmailAdressEditText = (EditText) findViewById(R.id.et_email_adress);
		icMail = (ImageView) findViewById(R.id.ic_mail);

		tvSave = (TextView) findViewById(R.id.tv_save);
		loadingView = (LinearLayout) findViewById(R.id.logding);
		title.setText("获取资料");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			accessInformationTask();
			break;
		case R.id.confirm:
			accessInformationTask();
			break;
		}
	}

	/**
	 * Any message, whatever its what value, hides the loading view; this is the single way the
	 * loading state ends, so sendEmptyMessage(0) appears on each path of accessInformationTask.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadingView.setVisibility(View.GONE);
		};
	};

	// 获取资料
	private void accessInformationTask() {
		// Shown before any check, so even an immediate validation failure briefly shows it; each
		// branch below must message the handler or the view stays visible.
		loadingView.setVisibility(View.VISIBLE);
		if (NetworkManager.isConnection(AccessInformationActivity.this)) {
			// Blocks repeat taps on tv_save while a request is pending; it is re-enabled on empty
			// input and on failure, while on success the activity finishes.
			tvSave.setClickable(false);
			String emailAdress = mEmailAdressEditText.getText().toString()
					.trim();
			if (TextUtils.isEmpty(emailAdress)) {
				Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(0);
				tvSave.setClickable(true);
				return;
			}

			RequestParams param = new RequestParams();
			param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			param.addBodyParameter("productId", productId);
			param.addBodyParameter("productType", productType);
			param.addBodyParameter("emailAddress", emailAdress);
			PostUtils.sendPost(NetworkManager.SENDMAIL, param,
					new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							Toast.makeText(context, "获取成功，请注意查收。", Toast.LENGTH_SHORT)
									.show();
							// finish only schedules the close, so the following handler message
							// still runs and hides the loading view.
							finish();
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络错误，请重试",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(0);
							tvSave.setClickable(true);
						}
					});
		} else {
			// tvSave was never disabled on this path, so only the loading view needs resetting.
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
		}

	}

	public void confirm(View v) {
		emailAddress = mEmailAdressEditText.getText().toString();
		if (TextUtils.isEmpty(emailAddress)) {
			Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();

		params.addBodyParameter("userId", userId);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter("productType", productType);
		params.addBodyParameter("emailAddress", emailAddress);
		PostUtils.sendPost(NetworkManager.SENDMAIL, params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	public void back(View v) {
		finish();
	}

}

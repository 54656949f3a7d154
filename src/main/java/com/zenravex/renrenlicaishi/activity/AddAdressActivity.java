/*
 * Form screen that collects recipient, phone, area, detailed address and postal code, plus a
 * default-address toggle, and posts them to the CREATEADDRESS endpoint. Save runs saveAdressTask,
 * which checks connectivity and then the trimmed fields in order, and sends the request only when
 * all of them are non-empty. On success the returned address id and the typed address are handed
 * to ApplicationContractActivity, and this screen closes.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

public class AddAdressActivity extends BaseActivity implements View.OnClickListener {

	private EditText mName;
	private EditText mPhoneEditText;
	private EditText mAreaEditText;
	private EditText mAdressEditText;
	private EditText mPostEncodingEditText;
	private TextView mDefualtTextView;
	private ImageView mSetDefualtSwitch;
	private TextView title;
	private TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_adress);
		initView();
		initListenner();
	}

	private void initListenner() {
		tv_save.setOnClickListener(this);
		mSetDefualtSwitch.setOnClickListener(this);
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.et_name);
		mPhoneEditText = (EditText) findViewById(R.id.et_phone);
		mAreaEditText = (EditText) findViewById(R.id.et_area);
		mAdressEditText = (EditText) findViewById(R.id.et_adress);
		mPostEncodingEditText = (EditText) findViewById(R.id.et_post_encoding);
		mDefualtTextView = (TextView) findViewById(R.id.tv_defualt);
		mSetDefualtSwitch = (ImageView) findViewById(R.id.sw_set_defualt);
		// The toggle starts on, so a new address is sent as default unless the user turns it off.
		mSetDefualtSwitch.setSelected(true); // 默认选中

		title = (TextView) findViewById(R.id.title);
		tv_save = (TextView) findViewById(R.id.adress_save);
		title.setText("添加地址");
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sw_set_defualt:
			// The selection state is the only record of the toggle; saveAdressTask reads it to
			// choose Y or N.
			if (mSetDefualtSwitch.isSelected()) {
				mSetDefualtSwitch.setSelected(false);
			} else {
				mSetDefualtSwitch.setSelected(true);
			}
			break;
		case R.id.adress_save:
			saveAdressTask();
			break;
		}
	}

	// 保存地址事务
	private void saveAdressTask() {
		if (NetworkManager.isConnection(AddAdressActivity.this)) {
			String name = mName.getText().toString().trim();
			String phone = mPhoneEditText.getText().toString().trim();
			String area = mAreaEditText.getText().toString().trim();
			final String adress = mAdressEditText.getText().toString().trim();
			String encoding = mPostEncodingEditText.getText().toString().trim();
			final String isDefualt;
			if (mSetDefualtSwitch.isSelected()) {
				isDefualt = "Y";
			} else {
				isDefualt = "N";
			}
			// Stays null when all fields are filled, which is how the toast below is skipped after
			// a request is sent.
			String toastContent = null;
			// Checks stop at the first empty field, so only one message shows; for example, empty
			// name and phone report only the recipient.
			if (isEmpty(name)) {
				toastContent = "收件人不能为空";
			} else if (isEmpty(phone)) {
				toastContent = "手机号不能为空";
			} else if (isEmpty(area)) {
				toastContent = "地区不能为空";
			} else if (isEmpty(adress)) {
				toastContent = "地址不能为空";
			} else if (isEmpty(encoding)) {
				toastContent = "邮编不能为空";
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("recieverName", name);
				params.addBodyParameter("phoneNumber", phone);
				params.addBodyParameter("location", area);
				params.addBodyParameter("detailAddress", adress);
				params.addBodyParameter("postCode", encoding);
				params.addBodyParameter("isDefault", isDefualt);
				// A null userId is sent as an empty string rather than omitted.
				params.addBodyParameter("userId", userId == null ? "" : userId);
				PostUtils.sendPost(NetworkManager.CREATEADDRESS, params,
						new RequestCallBack() {
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								// The response body is parsed as a plain string and taken as the
								// new address id.
								String adressId = JsonUtils.fromJson(
										responseInfo, String.class);
								Intent intent = new Intent(
										AddAdressActivity.this,
										ApplicationContractActivity.class);
								intent.putExtra("adressId", adressId);
								// adress is final so this callback can capture it; the next screen
								// gets the text as typed, trimmed.
								intent.putExtra("adress", adress);
								startActivity(intent);
								finish();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(context, "网络错误，请重试",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
			if (null != toastContent) {
				Toast.makeText(AddAdressActivity.this, toastContent,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(AddAdressActivity.this, "网络未连接，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * TextUtils.isEmpty is true for null or zero length; because the inputs are trimmed,
	 * whitespace-only text also counts as empty.
	 */
	private boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

}

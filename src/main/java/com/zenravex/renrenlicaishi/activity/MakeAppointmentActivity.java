/*
 * Books a product appointment. It collects the investor name, phone and amount, posts them to the
 * create-appointment endpoint, and on success shows a confirmation dialog and then closes itself.
 * Product id, type, title, adviser name, shop owner id and maximum amount arrive as intent extras
 * and are read in onCreate before initView uses them. For type "PRO_P2P" the amount is typed in
 * yuan and sent divided by 10000, formatted to four places; other types send the text as typed.
 * onClick also handles the buttons of a declaration popup, sending the stored appointId, amount
 * and name with a self/entrusted flag.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.BigDecimailUtils;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeAppointmentActivity extends BaseActivity implements View.OnClickListener{

	private EditText mAppointmentNumEditText;
	private EditText mAppointmentNameEditText;
	private TextView mAppointmentProductName;
	private EditText mAppointmentPhoneEditText;
	private String appointId;
	private int id;// 产品id

	private TextView mShopSerTextView; // 理财师姓名
	private LinearLayout root;
	private TextView mLoginNextTextView;
	private String type;// 产品类型
	private float canInvert;// 最大可投资金额
	private String name;// 投资人姓名
	private String moneyNum;// 购买的金额
	private String bossName;// 理财师姓名
	private PopupWindow declearWindow;
	private TextView btnMyself;
	private TextView btnEntrust;
	private TextView cancleDeclear;
	private String proName;//产品的标题
	private String shopUserId;//产品的店铺id
	private String requestFrom;//页面的跳转来源
	/**
	 * Shares the handler's message codes with 0 (show spinner) and 1 (hide spinner).
	 */
	private final int FINISHTHISACTIVITY=2;
	private TextView title;
	private ProgressBar pb;
	/**
	 * Indexes 0, 1 and 2 hold the name, phone and amount underlines, matching the focus listener's
	 * cases.
	 */
	private View[] view = new View[4];
	private TextView tv_unit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_appointment);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// The product id defaults to 0 when the extra is absent.
		id = intent.getIntExtra("id", 0);
		proName=intent.getStringExtra("proName");
		bossName = intent.getStringExtra("bossName");
		requestFrom = intent.getStringExtra("requestFrom");
		shopUserId = intent.getStringExtra("shopUserId");
		// When opened from "shopManager", the current user replaces the passed shop owner id.
		if("shopManager".equals(requestFrom)){
			shopUserId = RenRenLicaiApplication.getUserid();
		}
		// Defaults to 0.0f when the extra is absent.
		canInvert = intent.getFloatExtra("canInvert", 0.0f);
		initView();
		initListenner();
	}

	private void initListenner() {
		mLoginNextTextView.setOnClickListener(this);
		mLoginNextTextView.setOnFocusChangeListener(new CusTomFocusChangeListenner());
		mAppointmentNumEditText.setOnFocusChangeListener(new CusTomFocusChangeListenner());
		mAppointmentNameEditText.setOnFocusChangeListener(new CusTomFocusChangeListenner());
		mAppointmentPhoneEditText.setOnFocusChangeListener(new CusTomFocusChangeListenner());
	}

	private void initView() {
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		view[0] = findViewById(R.id.name_view);
		view[1] = findViewById(R.id.phone_view);
		view[2] = findViewById(R.id.num_view);
		pb = (ProgressBar) findViewById(R.id.pb_logding);
		title = (TextView) findViewById(R.id.title);
		title.setText("预约");
		root = (LinearLayout) findViewById(R.id.root);
		mAppointmentNumEditText = (EditText) findViewById(R.id.et_appointment_num);
		//最大可投资金额为负时按0显示
		if(canInvert<0){
			canInvert=0.00f;
		}
		// new BigDecimal(float) shows the float's exact binary value: 50000f prints "50000", while
		// 0.1f would print "0.100000001490116119384765625".
		CustomTextUtils.setCustomHint("最大可投资金额为"+new BigDecimal(canInvert), mAppointmentNumEditText);
		mShopSerTextView = (TextView) findViewById(R.id.shop_ser);
		if(bossName != null)
		mShopSerTextView.setText(bossName);
		mAppointmentNameEditText = (EditText) findViewById(R.id.et_appointment_name);
		CustomTextUtils.setCustomHint("请输入您的姓名", mAppointmentNameEditText);
		mAppointmentPhoneEditText = (EditText) findViewById(R.id.et_appointment_phone);
		CustomTextUtils.setCustomHint("请输入您的手机号", mAppointmentPhoneEditText);
		mLoginNextTextView = (TextView) findViewById(R.id.login_next);
		mAppointmentProductName = (TextView) findViewById(R.id.et_appointment_proname);
		mAppointmentProductName.setText(proName);
		// The "type" extra must be present, because equals is called on it directly.
		if (type.equals("PRO_P2P")) {// 若是P2P则单位为元
			tv_unit.setText("元");
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		// Relies on fall-through: btn_myself sets "N" and then runs the btn_entrust code, which
		// keeps it. A direct btn_entrust click leaves the flag null, so it becomes "Y".
		String isDelagated = null;
		switch (view.getId()) {
		case R.id.login_next:// 提交预约
			handler.sendEmptyMessage(0);
			// Disabled to block double submission; it is re-enabled on validation failure, network
			// failure or a "NO_DATA" reply.
			mLoginNextTextView.setClickable(false);
			appointmentTask();
			break;
		case R.id.btn_myself:
			isDelagated = "N";
		case R.id.btn_entrust:
			isDelagated = isDelagated == null ? "Y" : isDelagated;
			// name and moneyNum are whatever appointmentTask last read, so a declaration depends
			// on an earlier submission.
			RequestParams param = new RequestParams();
			param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			param.addBodyParameter("productId", String.valueOf(id));
			param.addBodyParameter("appointId", appointId);
			param.addBodyParameter("productType", type);
			param.addBodyParameter("productName", proName);
			if ("PRO_P2P".equals(type)) {
				// Example: "50000" yuan divides exactly to 5 before BigDecimailUtils formats it to
				// four places; dividing by 10000 always terminates, so divide cannot throw here.
				param.addBodyParameter("investAmount",
						BigDecimailUtils.BigDecimalToString(
								(new BigDecimal(moneyNum))
										.divide(new BigDecimal(10000)), 4));
			} else {
				param.addBodyParameter("investAmount", moneyNum);
			}
			param.addBodyParameter("isDelagated", isDelagated);
			param.addBodyParameter("investorName", name);
			NetworkManager.declarationFormTask(param, context);
			break;
		case R.id.cancle_declear:
			declearWindow.dismiss();
			break;
		}

	}

	private void appointmentTask() {
		// Stored in fields rather than locals so that the declaration buttons can reuse them.
		name = mAppointmentNameEditText.getText().toString();
		String phone = mAppointmentPhoneEditText.getText().toString();
		moneyNum = mAppointmentNumEditText.getText().toString();
		String businessName = mAppointmentProductName.getText().toString();
		String hint = null;
		if (TextUtils.isEmpty(name)) {
			hint = "姓名不能为空";
		}else if(TextUtils.isEmpty(phone)){
			hint = "手机号码不能为空";
		}else if(TextUtils.isEmpty(moneyNum) || ".".equals(moneyNum)){
			hint = "预约金额不能为空";
		}else{
			// On valid input the spinner is hidden again before the post is sent.
			handler.sendEmptyMessage(1);
			RequestParams param = new RequestParams();
			param.addBodyParameter("productId", String.valueOf(id));
			param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			param.addBodyParameter("shopOwnerId", shopUserId);
			param.addBodyParameter("phoneNumber", phone);
			param.addBodyParameter("investorName", name);
			param.addBodyParameter("appointProType", type);
			param.addBodyParameter("appointerName", "");
			param.addBodyParameter("appointProductName", businessName);
		    if("PRO_P2P".equals(type)){
		    	param.addBodyParameter("appointAmount", BigDecimailUtils.BigDecimalToString((new BigDecimal(moneyNum)).divide(new BigDecimal(10000)), 4));
		    }else{
		    	param.addBodyParameter("appointAmount", moneyNum);
		    }
			PostUtils.sendPost(NetworkManager.CREATEAPPOINT, param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误请重试", Toast.LENGTH_SHORT).show();
						mLoginNextTextView.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String returnData = responseInfo.result
								.toString();
						try {
							JSONObject json = new JSONObject(returnData);
							// The returned appointment id is kept in appointId for the declaration
							// request; "NO_DATA" marks failure.
							appointId = json.getString("returnedResult");
							if (appointId != null && !appointId.equals("NO_DATA")) {
								Dialog dialog = new Dialog(
										MakeAppointmentActivity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								View view = View.inflate(
										getApplicationContext(),
										R.layout.window_apption_success, null);
								dialog.setContentView(view,
										new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
								dialog.show();
								dialog.setCanceledOnTouchOutside(true);
								RenRenLicaiApplication.changeWindowAlpha(MakeAppointmentActivity.this, 0.7f);
								// Either the three-second timer or dismissing the dialog closes
								// the screen, whichever comes first; both post FINISHTHISACTIVITY.
								handler.sendEmptyMessageDelayed(FINISHTHISACTIVITY, 3000);
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Restores full opacity after the 0.7 dimming applied when
										// the dialog opened.
										RenRenLicaiApplication.changeWindowAlpha(MakeAppointmentActivity.this, 1);
										handler.sendEmptyMessage(FINISHTHISACTIVITY);
									}
								});
							} else {
								Toast.makeText(getApplicationContext(), "预约失败，请重试", Toast.LENGTH_SHORT).show();
								mLoginNextTextView.setClickable(true);
							}
						} catch (JSONException e) {
							// On a parse error the submit button stays disabled and no message is
							// shown.
							e.printStackTrace();
						}
					}

				});
		}
		// Non-null only when validation failed, so the spinner and button are restored here.
		if (hint != null) {
			handler.sendEmptyMessage(1);
			mLoginNextTextView.setClickable(true);
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * initDeclearFromWindowListenner must run after this, because it uses the three fields set
	 * here.
	 */
	private void initDeclearFromWindowView(View window) {
		btnMyself = (TextView) window.findViewById(R.id.btn_myself);
		btnEntrust = (TextView) window.findViewById(R.id.btn_entrust);
		cancleDeclear = (TextView) window.findViewById(R.id.cancle_declear);
	}

	private void initDeclearFromWindowListenner() {
		btnMyself.setOnClickListener(this);
		btnEntrust.setOnClickListener(this);
		cancleDeclear.setOnClickListener(this);
	}

	/**
	 * 焦点改变时的工具
	 * @param hasFocus
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void setFocusBackground(boolean hasFocus,View view){
		if(hasFocus){
			view.setBackgroundResource(R.color.view_blue);
		}else{
			view.setBackgroundResource(R.color.tr_bg_gray);
		}
	}
	/**
	 * Maps each input to its underline; login_next is registered too but matches no case, so its
	 * focus changes do nothing.
	 */
	class CusTomFocusChangeListenner implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_appointment_name:
				setFocusBackground(hasFocus, view[0]);
				break;
			case R.id.et_appointment_phone:
				setFocusBackground(hasFocus, view[1]);				
				break;
			case R.id.et_appointment_num:
				setFocusBackground(hasFocus, view[2]);	
				break;

			}
		}
		
	}
	
	/**
	 * 0 shows the spinner, 1 hides it, and FINISHTHISACTIVITY closes the activity.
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
			case FINISHTHISACTIVITY:
				finish();
				break;
			
			}
		};
	};

	

}

/*
 * Collects a bank name, holder name and card number, checks them, and posts them with the current
 * user id to the add-card endpoint. The three inputs share this activity as their focus listener.
 * onFocusChange maps each field to an index into view, so changeViewFocus can mark only the
 * matching row as pressed. On a "SUCCESS" reply the cached user is flagged as having a card and
 * the screen closes. Any other reply, a failed request or no network shows a toast.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

/**
 * 添加银行卡
 */
public class AddCardsActivity extends BaseActivity implements View.OnFocusChangeListener {

	private EditText etCardsBank, etCardsUser, etCardsNum;
	/**
	 * Rows paired by index with the inputs: 0 bank, 1 holder, 2 card number; changeViewFocus and
	 * onFocusChange depend on this order.
	 */
	private View[] view = new View[3] ;
	private TextView loginNext ;
	
	//提交的参数
	private RequestParams param ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cards);
		initView() ;
		initListenner() ;
		// Starts with the bank row highlighted, matching the first input.
		changeViewFocus(0) ;
	}
	
	private void initListenner() {
		etCardsBank.setOnFocusChangeListener(this);
		etCardsUser.setOnFocusChangeListener(this);
		etCardsNum.setOnFocusChangeListener(this);
		loginNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(NetworkManager.isConnection(AddCardsActivity.this)){//1.1判断网络
					String cardsBank = etCardsBank.getText().toString().trim() ;
					String cardsUser = etCardsUser.getText().toString().trim() ;
					String cardsNum = etCardsNum.getText().toString().trim() ;
					// Stays null when all three fields are filled, so the check below shows
					// nothing after the request is sent. Otherwise it holds the message for the
					// first empty field, checked in the order bank, holder, number.
					String toastContent = null ;
					if(TextUtils.isEmpty(cardsBank)){
						toastContent = "开户银行不能为空" ;
					}else if(TextUtils.isEmpty(cardsUser)){
						toastContent = "持卡人不能为空" ;
					}else if(TextUtils.isEmpty(cardsNum)){
						toastContent = "银行卡号不能为空" ;
					}else{
						param = new RequestParams() ;
						param.addBodyParameter("bankName", cardsBank) ;
						param.addBodyParameter("userId", RenRenLicaiApplication.getUserid()) ;
						param.addBodyParameter("cardNumber", cardsNum) ;
						param.addBodyParameter("holderName", cardsUser) ;
						PostUtils.sendPost(NetworkManager.ADDBANKCARD, param, new RequestCallBack() {
							// This callback keeps its own message, separate from the outer local,
							// because the reply arrives after onClick has returned.
							String toastContent = null;

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								String data = JsonUtils.json2String(responseInfo);
								if (data != null) {
									if ("SUCCESS".equals(data)) {
										// Records "Y" on the cached user before closing, so other
										// screens reading it see that a card now exists.
										RenRenLicaiApplication.getUser_2().setIsAddBankCard("Y");
										finish();
									} else {
										toastContent = "添加失败";
									}
								} else {
									toastContent = "添加失败。";
								}
								if (toastContent != null)
								Toast.makeText(getApplicationContext(),
										toastContent, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(),"网络错误，请重试", Toast.LENGTH_SHORT).show();
							}
						});
					}
					if(toastContent!=null){
						Toast.makeText(getApplicationContext(), toastContent, Toast.LENGTH_SHORT).show() ;
					}
				}else{
					Toast.makeText(getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show() ;
				}
			}
		});
	}

	private void initView() {
		view[0] = findViewById(R.id.bank_name) ;
		view[1] = findViewById(R.id.card_user) ;
		view[2] = findViewById(R.id.card_num) ;
		etCardsBank = (EditText) findViewById(R.id.et_cards_bank) ;
		etCardsUser = (EditText) findViewById(R.id.et_cards_user) ;
		etCardsNum = (EditText) findViewById(R.id.et_cards_num) ;
		loginNext = (TextView) findViewById(R.id.login_next) ;
	}
	
	/**
	 * Sets pressed on exactly one row and clears the rest; for example tag 2 presses the
	 * card-number row and releases rows 0 and 1. tag must be 0 to 2 for any row to be pressed.
	 */
	private void changeViewFocus(int tag){
		for (int i = 0; i < view.length; i++) {
			if(tag==i){
				view[i].setPressed(true);
			}else {
				view[i].setPressed(false);
			}
		}
	}
	
	/**
	 * 点击左上角返回键返回上一页
	 * @param v
	 */
	public void back(View v){
		finish() ;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus moves the highlight; losing focus leaves it to the field that gains
		// it.
		if(hasFocus){
			switch (v.getId()) {
			case R.id.et_cards_bank:
				changeViewFocus(0) ;
				break;
			case R.id.et_cards_user:
				changeViewFocus(1) ;
				break;
			case R.id.et_cards_num:
				changeViewFocus(2) ;
				break;
			default:
				break;
			}
		}
	}
}

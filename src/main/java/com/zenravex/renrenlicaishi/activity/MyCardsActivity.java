/*
 * Loads the user's bank card from the server and fills three text views with its bank, holder name
 * and number. onCreate binds the views before starting the request, because the asynchronous
 * callback writes straight into them. userId and context are inherited fields.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.BankCard;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

public class MyCardsActivity extends BaseActivity{
	 private TextView title;
	private ImageView mIvImageView;
	private TextView mBankNameTextView;
	private TextView mCardsUserTextView;
	private TextView mCardsNumTextView;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cards);
		initView();
		iniData();
	}

	private void iniData() {
		// When offline, no request is sent and only a toast is shown.
		if (NetworkManager.isConnection(this)) {
			RequestParams params = new RequestParams();
			// The server picks the card by this userId body parameter.
			params.addBodyParameter("userId", userId);
			PostUtils.sendPost(NetworkManager.GETBANKCARDINFO, params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String data = JsonUtils.json2String(responseInfo);
					// A "NO_DATA" result means there is no card, and the text views keep their
					// layout text.
					if (!"NO_DATA".equals(data)) {
						BankCard bankCard = JsonUtils.fromJson(data, BankCard.class);
						mBankNameTextView.setText(bankCard.getDepositBank());
						mCardsUserTextView.setText(bankCard.getAccuntName());
						mCardsNumTextView.setText(bankCard.getCardNumber());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network or server failures only show a retry toast; the views are left
					// unchanged.
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initView() {
		 title = (TextView) findViewById(R.id.title);
	        title.setText("我的银行卡");
		mBankNameTextView =(TextView)findViewById(R.id.bank_name);
		mCardsUserTextView =(TextView)findViewById(R.id.cards_user);
		mCardsNumTextView =(TextView)findViewById(R.id.cards_num);
	
	}

	/**
	 * Closes the screen and returns to the previous one.
	 */
	public void back(View v) {
		finish();
	}
	
}

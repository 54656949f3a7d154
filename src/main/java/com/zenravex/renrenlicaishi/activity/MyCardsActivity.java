package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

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
	}
	
	/**
	 * These lookups depend on setContentView having run first. Otherwise findViewById finds
	 * nothing.
	 */
	private void initView() {
		 title = (TextView) findViewById(R.id.title);
	        title.setText("我的银行卡");
		mBankNameTextView =(TextView)findViewById(R.id.bank_name);
		mCardsUserTextView =(TextView)findViewById(R.id.cards_user);
		mCardsNumTextView =(TextView)findViewById(R.id.cards_num);
	
	}

	/**
	 * This closes the screen when the back view is clicked.
	 */
	public void back(View v) {
		finish();
	}
	
}

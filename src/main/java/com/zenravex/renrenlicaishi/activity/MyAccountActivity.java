/*
 * Shows a three-tab commission screen in which each tab is a fragment stacked in one container,
 * and switching tabs shows one fragment and hides the previous one. onCreate binds the views, adds
 * all three fragments with only the first visible, wires the tab buttons, then marks the first tab
 * selected. Later clicks and new intents only set currentIndex and call changeFragmentChecked,
 * which treats pageindex as the tab currently shown. btnGrop and fragmentList are indexed by the
 * same number, so their orders must match.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.fragment.IncomeFragment;
import com.zenravex.renrenlicaishi.fragment.MyAccountFragment;
import com.zenravex.renrenlicaishi.fragment.WithdrawalsFragment;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab buttons in the same order as fragmentList: all, details, withdrawals.
	 */
	private TextView[] btnGrop = new TextView[3];
	private TextView title;
	private TextView mAccountHasCommissionTextView;
	private TextView mAccountWaitCommissionTextView;
	// 内容容器
	private FrameLayout mAccountChangeFrameLayout;
	private int page = 0;
	private int currentIndex = 0;
	/**
	 * Index of the tab currently visible; it starts at 0 because initFragment leaves the first
	 * fragment shown.
	 */
	private int pageindex = 0;
	private List<Fragment> fragmentList;
	private MyAccountFragment myAccountFragment;
	private IncomeFragment incomeFragment;
	private WithdrawalsFragment withdrawalsFragment;
    private Intent intent;
	private String requestFrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initFragment adds the three tabs anew, so none are restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.activity_my_account);
		intent=getIntent();
		requestFrom = intent.getStringExtra("requestFrom");
		initView();
		initFragment();
		initListenner();
		changeFragmentChecked();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing "page" extra gives 0, so the first tab; 1 picks details, and any other value,
		// negative ones included, picks withdrawals.
		page = intent.getIntExtra("page", 0);
		if (page == 0) {
			currentIndex = 0;
		} else if (page == 1) {
			currentIndex = 1;
		} else {
			currentIndex = 2;
		}
		changeFragmentChecked();
	}

	private void initListenner() {
		btnGrop[0].setOnClickListener(this);
		btnGrop[1].setOnClickListener(this);
		btnGrop[2].setOnClickListener(this);
	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		myAccountFragment = new MyAccountFragment(this);
		fragmentList.add(myAccountFragment);
		incomeFragment = new IncomeFragment(context);
		fragmentList.add(incomeFragment);
		withdrawalsFragment= new WithdrawalsFragment(this);
		fragmentList.add(withdrawalsFragment);

		// All three fragments share one container and stay added, so switching never recreates
		// them; they are hidden and then only the first is shown, which keeps pageindex 0 true.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fm_my_account_change, myAccountFragment)
				.hide(myAccountFragment)
				.add(R.id.fm_my_account_change, incomeFragment)
				.hide(incomeFragment)
				.add(R.id.fm_my_account_change, withdrawalsFragment)
				.hide(withdrawalsFragment)
				.show(myAccountFragment).commit();
	}

	private void initView() {
		// Clears any stored "commission" value each time the screen is built.
		SharedPreferenceUtils.removeValueByKey("commission");
        title = (TextView) findViewById(R.id.title);
        title.setText("我的佣金");
		mAccountHasCommissionTextView = (TextView) findViewById(R.id.account_has_commission);
		mAccountWaitCommissionTextView = (TextView) findViewById(R.id.account_wait_commission);
		btnGrop[0] = (TextView) findViewById(R.id.tv_my_account_all);
		btnGrop[1] = (TextView) findViewById(R.id.tv_my_account_details);
		btnGrop[2] = (TextView) findViewById(R.id.tv_my_account_withdrawals);
		
		mAccountChangeFrameLayout=(FrameLayout)findViewById(R.id.fm_my_account_change);


	}

	

	@Override
	public void onClick(View v) {
		// An unknown id leaves currentIndex unchanged, so the call below just reselects the
		// current tab.
		switch (v.getId()) {
		case R.id.tv_my_account_all:
			currentIndex=0;
			break;
		case R.id.tv_my_account_details:
			currentIndex=1;
			break;
		case R.id.tv_my_account_withdrawals:
			currentIndex=2;
			break;

		default:
			break;
		}
		changeFragmentChecked();
	}

	/**
	 * Example: with tab 0 visible, tapping withdrawals sets currentIndex 2; button 0 is
	 * deselected, fragment 2 is shown and fragment 0 hidden in one transaction, then pageindex
	 * becomes 2 and button 2 is selected.
	 */
	private void changeFragmentChecked() {
		// This runs before pageindex is updated, so it clears the highlight on the old tab.
		btnGrop[pageindex].setSelected(false);
		// Re-tapping the visible tab skips the transaction, so the fragment is not hidden by
		// mistake.
		if (currentIndex != pageindex) {
			getSupportFragmentManager().beginTransaction()
					.show(fragmentList.get(currentIndex))
					.hide(fragmentList.get(pageindex)).commit();
		}
		pageindex = currentIndex;
		btnGrop[currentIndex].setSelected(true);
	}
	
	
	
	/** 点击事件监听 */
	public void back(View v) {
		finish();
	}
}

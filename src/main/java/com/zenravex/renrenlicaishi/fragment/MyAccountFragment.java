/*
 * Shows the user's account figures (yesterday, this month, last month, withdrawable balance, paid
 * commission) and lets the user withdraw the whole balance in one request. Figures are cached in
 * SharedPreferences. onHiddenChanged reads the cache into fields, and initView copies those fields
 * into the views when the view is built. initData fetches fresh values when the fragment is shown,
 * then updates the views and the cache together. The withdraw button does nothing until a
 * successful fetch has stored userAccountVO.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.AddCardsActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.UserAccountVO;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

/**
 * The fragment takes its Activity in the constructor, but the system re-creates fragments through
 * the no-argument constructor, after which onViewCreated takes context from the host activity. The
 * lint check on the Activity constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyAccountFragment extends Fragment {

	/**
	 * Host activity, reset from getActivity() in onViewCreated, so it is set even when the
	 * no-argument constructor was used. Toasts, dialogs and the commission views use it; those
	 * views are looked up through the activity's window rather than getView().
	 */
	private Activity context;
	private TextView withdrawals_num;
	private TextView mYesterdayTextView;
	private TextView mThisMonthTextView;
	private TextView mLastMonthTextView;
	private TextView mMentionedPresentTextView;
	private TextView mAccountConfirmTextView;
	/**
	 * Cached strings that onHiddenChanged reads from SharedPreferences; initView shows them and
	 * initData checks whether all are empty.
	 */
	private String yesterday;
	private String thisMounth;
	private String lastMounth;
	private String mentionedPresent;
	private String hasCommission;
	/**
	 * Latest account info from the server; null until initData succeeds, and while null a click on
	 * the withdraw button has no effect.
	 */
	private UserAccountVO userAccountVO;

	@SuppressLint("ValidFragment")
	public MyAccountFragment(Activity context) {
		this.context = context;
	}

	public MyAccountFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_account_all, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		initView();
	}

	private void initView() {
		TextView accountHasCommission = (TextView) context.findViewById(R.id.account_has_commission);
		// Shows the cached paid-commission value, or an empty string if none was saved.
		accountHasCommission.setText(SharedPreferenceUtils.getValueFromSp("account_has_commission", ""));
		withdrawals_num = (TextView) getView().findViewById(R.id.withdrawals_num);
		mYesterdayTextView = (TextView) getView().findViewById(R.id.tv_yesterday);
		mThisMonthTextView = (TextView) getView().findViewById(R.id.tv_this_month);
		mLastMonthTextView = (TextView) getView().findViewById(R.id.tv_last_month);
		mMentionedPresentTextView = (TextView) getView().findViewById(R.id.tv_mentioned_present);
		mAccountConfirmTextView = (TextView) getView().findViewById(R.id.account_confirm);

		// These fields are filled only in onHiddenChanged, so they are null on the first creation;
		// the commission view then keeps the cached value set above.
		mYesterdayTextView.setText(yesterday);
		mThisMonthTextView.setText(thisMounth);
		mLastMonthTextView.setText(lastMounth);
		mMentionedPresentTextView.setText(mentionedPresent);
		if (hasCommission != null) {
			accountHasCommission.setText(hasCommission);
		}

		mAccountConfirmTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userAccountVO != null) {
					// The balance string is parsed as a float. For example, "12.50" goes on to
					// withdraw, while "0.00" or a negative value reaches the no-amount toast.
					if (Float.valueOf(userAccountVO.getBanlance()) > 0) {
						// Without a bound bank card the user is sent to add one instead of
						// withdrawing.
						if ("Y".equals(RenRenLicaiApplication.getUser_2().getIsAddBankCard())) {
							if (NetworkManager.isConnection(context)) {
								// Disabled while the request runs so repeated taps cannot send a
								// second withdrawal. The failure paths re-enable it, and success
								// leaves it disabled.
								mAccountConfirmTextView.setClickable(false);
								RequestParams params = new RequestParams();
								params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
								params.addBodyParameter("withdrawAmount", userAccountVO.getBanlance());
								params.addBodyParameter("wmAccount",
										CustomTextUtils.string2Zero(userAccountVO.getAccountId()));
								PostUtils.sendPost(NetworkManager.DOWITHDRAW, params, new RequestCallBack() {
									@Override
									public void onSuccess(ResponseInfo responseInfo) {
										String toastContent = null;
										if (JsonUtils.json2String(responseInfo).equals("SUCCESS")) {
											CustonDialog dialog = new CustonDialog(context);
											dialog.show();
											// On success both balance views are reset to 0.00
											// locally, without fetching again.
											withdrawals_num.setText("0.00");
											mMentionedPresentTextView.setText("0.00");
										} else {
											toastContent = "提现失败";
											mAccountConfirmTextView.setClickable(true);
										}
										if (null != toastContent)
											Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();

									}

									@Override
									public void onFailure(HttpException error, String msg) {

										Toast.makeText(context, "网络错误,请重试", Toast.LENGTH_SHORT).show();
										mAccountConfirmTextView.setClickable(true);
									}
								});

							} else
								Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
						} else {
							startActivity(new Intent(getActivity(), AddCardsActivity.class));
						}

					} else {
						Toast.makeText(context, "暂无可提现金额", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The cache is read again on every visibility change, hidden or shown. The fields then
		// hold the latest saved values for the next initView and for the offline check in
		// initData.
		yesterday = SharedPreferenceUtils.getValueFromSp("mYesterdayTextView", "");
		thisMounth = SharedPreferenceUtils.getValueFromSp("mThisMonthTextView", "");
		lastMounth = SharedPreferenceUtils.getValueFromSp("mLastMonthTextView", "");
		mentionedPresent = SharedPreferenceUtils.getValueFromSp("mMentionedPresentTextView", "");
		hasCommission = SharedPreferenceUtils.getValueFromSp("account_has_commission", "");
		if (!hidden) {
			// The server fetch happens only when the fragment becomes visible; onViewCreated does
			// not call initData.
			initData();
		}
	}

	private void initData() {
		if (NetworkManager.isConnection(context)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			PostUtils.sendPost(NetworkManager.GETUSERACCOUNRINFO, params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					userAccountVO = JsonUtils.fromJson(responseInfo, UserAccountVO.class);
					mYesterdayTextView.setText(userAccountVO.getYesterdayEvaluate());
					SharedPreferenceUtils.saveValue2Sp("mYesterdayTextView", userAccountVO.getYesterdayEvaluate());
					mThisMonthTextView.setText(userAccountVO.getThisMonEvaluate());
					SharedPreferenceUtils.saveValue2Sp("mThisMonthTextView", userAccountVO.getThisMonEvaluate());
					// The last-month view and the wait-commission view below both show
					// commissionToPay.
					mLastMonthTextView.setText(userAccountVO.getCommissionToPay());
					SharedPreferenceUtils.saveValue2Sp("mLastMonthTextView", userAccountVO.getCommissionToPay());
					mMentionedPresentTextView.setText(userAccountVO.getBanlance());
					SharedPreferenceUtils.saveValue2Sp("mMentionedPresentTextView", userAccountVO.getBanlance());
					// withdrawals_num is not cached, so on a new view it stays blank until a fetch
					// succeeds.
					withdrawals_num.setText(userAccountVO.getBanlance());

					TextView accountHasCommission = (TextView) context.findViewById(R.id.account_has_commission);
					TextView accountWaitCommission = (TextView) context.findViewById(R.id.account_wait_commission);
					accountHasCommission.setText(userAccountVO.getCommissionPaid());
					// Only the paid commission is cached; the wait-commission value has no cache
					// entry.
					SharedPreferenceUtils.saveValue2Sp("account_has_commission", userAccountVO.getCommissionPaid());
					accountWaitCommission.setText(userAccountVO.getCommissionToPay());

				}

				@Override
				public void onFailure(HttpException e, String s) {
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// The offline toast appears only when all five cached values are empty, meaning
			// nothing was ever saved. With any cached figure, the cached screen stays up with no
			// message.
			if ("".equals(yesterday) && "".equals(thisMounth) && "".equals(lastMounth) && "".equals(mentionedPresent)
					&& "".equals(hasCommission)) {

				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start and end are paired with onResume and onPause.
		MobclickAgent.onPageStart("MyAccountFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyAccountFragment");
	}
}

/*
 * Shows the user's withdrawal history in a list, reusing the income-details layout with its header
 * hidden. Data is fetched only when onHiddenChanged reports the fragment as shown. Any earlier
 * request not yet successful is cancelled first, using the handler kept in a field. A successful
 * response may delete a saved row from the local account database, then is parsed into a list
 * bound through InComeAdapterDetails.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.InComeAdapterDetails;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.WithdrawMoneryVO;
import com.zenravex.renrenlicaishi.db.dao.AccountDao;
import com.zenravex.renrenlicaishi.db.dao.helper.AccountDBHelper;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.util.List;

public class WithdrawalsFragment extends Fragment {
	private Activity context;
	private LinearLayout incomeDetails;
	private TextView incomeDetailsStatus;
	private TextView incomeDetailsTime;
	private TextView incomeDetailsReservationCustomer;
	private TextView incomeDetailsReservationAmount;
	private TextView incomeDetailsReturnRatio;
	private TextView incomeDetailsReturnAmount;
	private LinearLayout list;
	private TextView userNameTitle;
	private ListView incomeLv;
	/**
	 * Last parsed history, replaced on each successful fetch that returns data.
	 */
	private List<WithdrawMoneryVO> moneyList;
	/**
	 * Handle of the latest history request, kept so the next fetch can cancel it if it has not
	 * succeeded.
	 */
	private HttpHandler handler;

	/**
	 * This constructor leaves context null until onViewCreated takes it from the host activity.
	 */
	public WithdrawalsFragment() {
	}

	@SuppressLint("ValidFragment")
	public WithdrawalsFragment(Activity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_income_details, null);
		// The layout's header section is hidden for this screen.
		view.findViewById(R.id.income_details_head).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		assignViews(view);
	}

	private void assignViews(View root) {
		incomeDetails = (LinearLayout) root.findViewById(R.id.income_details);
		incomeDetailsStatus = (TextView) root.findViewById(R.id.income_details_status);
		incomeDetailsTime = (TextView) root.findViewById(R.id.income_details_time);
		incomeDetailsReservationCustomer = (TextView) root.findViewById(R.id.income_details_reservation_customer);
		incomeDetailsReservationAmount = (TextView) root.findViewById(R.id.income_details_reservation_amount);
		incomeDetailsReturnRatio = (TextView) root.findViewById(R.id.income_details_return_ratio);
		incomeDetailsReturnAmount = (TextView) root.findViewById(R.id.income_details_return_amount);
		list = (LinearLayout) root.findViewById(R.id.list);
		userNameTitle = (TextView) root.findViewById(R.id.user_name_title);
		incomeLv = (ListView) root.findViewById(R.id.income_lv);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WithdrawalsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WithdrawalsFragment");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			// Only a request not yet in SUCCESS state is cancelled, so overlapping fetches are not
			// both left running.
			if (handler != null && handler.getState() != HttpHandler.State.SUCCESS)
				handler.cancel();
			initData();
		}
	}

	private void initData() {
		if (NetworkManager.isConnection(context)) {
			RequestParams param = new RequestParams();
			param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
			handler = PostUtils.sendPost(NetworkManager.WITHDRAWHISTORY, param, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String data = JsonUtils.json2String(responseInfo);
					// A null or NO_DATA reply stops here and leaves whatever adapter the list
					// already had.
					if (data == null || data.equals("NO_DATA"))
						return;
					AccountDBHelper dbhelper = new AccountDBHelper(context, "account", null, 1);
					AccountDao dao = new AccountDao(dbhelper);
					// Row id saved under "details". The default of 0 means nothing was saved, so
					// no row is deleted.
					long id = SharedPreferenceUtils.getValueFromSp("details", 0);
					if (id != 0) {
						dao.delete(id, "account", "details");
					}
					moneyList = JsonUtils.fromJson(responseInfo, new TypeToken<List<WithdrawMoneryVO>>() {
					}.getType());
					// The adapter is set only when the list layout was found and the result is
					// non-empty; an empty array keeps the previous rows on screen.
					if (list != null) {
						if (moneyList.size() > 0) {
							InComeAdapterDetails adapter = new InComeAdapterDetails(moneyList, context);
							incomeLv.setAdapter(adapter);
						}
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {

					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});

		}else
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
	}
}

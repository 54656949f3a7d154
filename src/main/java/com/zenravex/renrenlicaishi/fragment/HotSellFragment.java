/*
 * Shows three product sections on a home screen, tagged with the type codes PRO_TRUST, PRO_ASS_M
 * and PRO_P2P. initData posts one request and parses the "returnedResult" field into a HomeInfoVO
 * with Gson. It keeps the three lists in fields and gives each non-empty one a ProductsAdapter. A
 * handler then hides that section's placeholder text. Row clicks read those same lists by position
 * to open ProductDetailsActivity, and header clicks open MoreActivity with a section title. Data
 * is fetched again when the view is created, when the fragment is shown after being hidden, and on
 * refresh.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.MoreActivity;
import com.zenravex.renrenlicaishi.activity.ProductDetailsActivity;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.HomeInfoVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.utils.NetworkManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSellFragment extends Fragment implements View.OnClickListener {
	/**
	 * Replaced on every successful fetch; row click listeners index them by position, so they must
	 * match what the adapters show.
	 */
	private List<ProductTrustVO> trustList;
	private List<AssetManagementVO> assecttList;
	private List<P2pVO> p2ptList;
	/**
	 * These three fields find the same view ids as homeTrustList, homeAssectList and
	 * homeFinancialList below. This set gets the click listeners and the other set gets the
	 * adapters.
	 */
	private ListView trustListView;
	private ListView assetListView;
	private ListView p2pListView;

	private Activity context;
	private LinearLayout homeTvTrust;
	private LinearLayout homeAssect;
	private LinearLayout homeFinancial;

	private ListView homeTrustList;
	private ListView homeAssectList;
	private ListView homeFinancialList;
	/**
	 * Placeholders that stay visible until the handler hides them. An empty or unreachable section
	 * only has its text changed.
	 */
	private TextView tvTrustGone;
	private TextView tvAssetGone;
	private TextView tvP2ptGone;
	private PullToRefreshScrollView plSc;

	/**
	 * This constructor leaves context unset until onViewCreated takes it from the host activity.
	 */
	public HotSellFragment() {

	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public HotSellFragment(Activity context) {
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hot_sell, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		initView();
		initData();
		initListenner();
	}

	private void initListenner() {
		trustListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position refers to trustList from the latest fetch, the list the adapter was
				// built from.
				ProductTrustVO trustVO = trustList.get(position);
				startDetails(trustVO.getProTrustId(),trustVO.getTrustName(), "PRO_TRUST");
			}

		});
		assetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AssetManagementVO assetManagementVO = assecttList.get(position);
				startDetails(assetManagementVO.getAssetMId(),assetManagementVO.getAssetMName(), "PRO_ASS_M");
			}

		});
		p2pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				P2pVO p2pVO = p2ptList.get(position);
				startDetails(p2pVO.getP2pMId(), p2pVO.getP2pName(),"PRO_P2P");
			}

		});
		homeTvTrust.setOnClickListener(this);
		homeAssect.setOnClickListener(this);
		homeFinancial.setOnClickListener(this);

	}

	/**
	 * Opening details needs a connection. The extras carry the id, the type code that tells the
	 * three kinds apart, and the title.
	 */
	private void startDetails(int id,String title, String typeCode) {
		if(NetworkManager.isConnection(context)){
			Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", typeCode);
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, each section goes back to its placeholder with the list hidden.
		// The fetch below makes a list visible again only when it has data.
		if (!hidden) {
			changeViewShow(tvTrustGone, trustListView);
			changeViewShow(tvAssetGone, assetListView);
			changeViewShow(tvP2ptGone, p2pListView);
			
			initData();
		}
	}

	private void changeViewShow(TextView tv, ListView lv) {
		tv.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
	}

	private void initData() {
		// When offline, no request is sent and all three placeholders are set to the no-data text.
		if(NetworkManager.isConnection(context)){
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, NetworkManager.GETHOMEPRODUCTINFO, new RequestCallBack<String>() {
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// The payload arrives as a string field inside the outer JSON and is
						// parsed a second time with Gson. A missing field throws JSONException,
						// which is only printed.
						String returnedResult = jsonObject.getString("returnedResult");
						Gson gson = new Gson();
						HomeInfoVO infoVO = gson.fromJson(returnedResult, HomeInfoVO.class);
						trustList = infoVO.getProTrust();
						assecttList = infoVO.getAssetManagents();
						p2ptList = infoVO.getP2pvos();
						// Each section follows the same rule. A non-empty list gets an adapter, is
						// made visible and posts its code to hide the placeholder. An empty or
						// null list changes only the placeholder text.
						if (trustList != null && trustList.size() > 0) {
							homeTrustList.setAdapter(new ProductsAdapter(trustList, "PRO_TRUST", getActivity()));
							homeTrustList.setVisibility(View.VISIBLE);
							// Codes 0, 1 and 2 map to the trust, asset and P2P placeholders in
							// handler.
							handler.sendEmptyMessage(0);
						} else {
							tvTrustGone.setText("暂无数据");
						}
						if (assecttList != null && assecttList.size() > 0) {
							homeAssectList
									.setAdapter(new ProductsAdapter(assecttList, "PRO_ASS_M", getActivity()));
						
							homeAssectList.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(1);
						} else {
							tvAssetGone.setText("暂无数据");
						}
						if (p2ptList != null && p2ptList.size() > 0) {
							homeFinancialList.setAdapter(new ProductsAdapter(p2ptList, "PRO_P2P", getActivity()));
							homeFinancialList.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(2);
						} else {
							tvP2ptGone.setText("暂无数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(HttpException httpException, String s) {
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
	
				}
			});
		}else {
			tvAssetGone.setText("暂无数据");
			tvTrustGone.setText("暂无数据");
			tvP2ptGone.setText("暂无数据");
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		tvTrustGone = (TextView) getView().findViewById(R.id.tv_trust_gone);
		tvAssetGone = (TextView) getView().findViewById(R.id.tv_asset_gone);
		tvP2ptGone = (TextView) getView().findViewById(R.id.tv_p2p_gone);

		homeTvTrust = (LinearLayout) getView().findViewById(R.id.home_lv_trust);
		homeAssect = (LinearLayout) getView().findViewById(R.id.home_lv_asset);
		homeFinancial = (LinearLayout) getView().findViewById(R.id.home_lv_p2p);
		trustListView = (ListView) getView().findViewById(R.id.home_trust_list);
		assetListView = (ListView) getView().findViewById(R.id.home_assect_list);
		p2pListView = (ListView) getView().findViewById(R.id.home_financial_list);

		homeTrustList = (ListView) getView().findViewById(R.id.home_trust_list);
		homeAssectList = (ListView) getView().findViewById(R.id.home_assect_list);
		homeFinancialList = (ListView) getView().findViewById(R.id.home_financial_list);
		plSc = (PullToRefreshScrollView) getView().findViewById(R.id.pl_sc);
		// Both pull directions simply refetch everything. With the handmark library's manual-only
		// mode set below, these callbacks are reached through a refresh started from code rather
		// than by a user pull.
		plSc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
		plSc.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing starts here and ends in onPause under the same page name; the two
		// names must stay equal.
		MobclickAgent.onPageStart("HotSellFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotSellFragment");
	}

	@Override
	public void onClick(View v) {
		// Each header opens the same MoreActivity, and only the "listTitle" extra tells the three
		// sections apart.
		switch (v.getId()) {
		case R.id.home_lv_trust:
			startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle", "热销信托"));
			break;
		case R.id.home_lv_asset:
			startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle", "热销资管"));
			break;
		case R.id.home_lv_p2p:
			startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle",  "热销小额理财"));
			break;
		}
	}
	/**
	 * Turns the codes sent by initData into hiding the matching placeholder; any other code is
	 * ignored.
	 */
	private  Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tvTrustGone.setVisibility(View.GONE);
				break;
			case 1:
				tvAssetGone.setVisibility(View.GONE);
				break;
			case 2:
				tvP2ptGone.setVisibility(View.GONE);
				break;
			}
		}
	};
}

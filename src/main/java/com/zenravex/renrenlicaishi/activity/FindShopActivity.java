/*
 * Shows a paged list of shops with pull-down reload and pull-up paging, and opens a shop's home
 * page when tapped. Online, initData fetches page currentPageNum into shopVOList behind a new
 * FindShopAdapter. Each pull-up increments currentPageNum, and getNextPage appends that page to
 * the same list up to totalPage. Offline, initData reads cached rows through ShopsDao into cursor
 * behind a CurSorShopsAdapter, and the click listener reads from cursor when shopVOList is null.
 * Opening a shop always needs a connection, even when cached rows are on screen.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.CurSorShopsAdapter;
import com.zenravex.renrenlicaishi.adapter.FindShopAdapter;
import com.zenravex.renrenlicaishi.bean.ShopVO;
import com.zenravex.renrenlicaishi.db.dao.ShopsDao;
import com.zenravex.renrenlicaishi.db.dao.helper.ShopsDBHelper;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindShopActivity extends BaseActivity {

	// 店铺PullToRefreshListView
	PullToRefreshListView findshoppl;
	// 跳转页面的店铺信息
	private ShopVO shop;
	// 店铺列表
	private List<ShopVO> shopVOList;
	/**
	 * This is a 1-based page number sent as "currentPageNum": pull-down resets it to 1 and each
	 * pull-up adds 1.
	 */
	private int currentPageNum = 1;
	private BaseAdapter adapter;
	private ListView listView;
	/** 总页数 */
	private String totalPage;
	private String isPrivate;
	private String bossName;
	/**
	 * This is set only by the offline branch of initData and is read by the click listener when
	 * there is no online list.
	 */
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_shop);
		initView();
		initData();
		initListenner();
	}

	private void initListenner() {
		findshoppl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Even when cached rows are shown, tapping opens ShopHomeActivity only with a
				// connection.
				if (NetworkManager.isConnection(FindShopActivity.this)) {
					Intent intent = new Intent(FindShopActivity.this,
							ShopHomeActivity.class);
					String userId ;
					if(shopVOList != null) {
						// The -1 skips the list's header row, so the first shop arrives as
						// position 1 and reads index 0.
						shop = shopVOList.get(position - 1);
						userId = String.valueOf(shop.getUserId());
						intent.putExtra("userId", userId);
						isPrivate = String.valueOf(shop.getShopHeaderInfo().getIsPrivate());
						// When isPrivate is "Y" the label is the first name plus "经理"; otherwise
						// it is the owner's name.
						if ("Y".equals(isPrivate)) { // 个人
							bossName = shop.getShopHeaderInfo().getFirstName() + "经理";
						} else {
							bossName = shop.getShopHeaderInfo().getOwnerName();
						}
					}else {
						// The cached row already holds the name shown (first name + 经理 for private shops).
						cursor.moveToPosition(position - 1);
						// The cursor was moved to the same header-adjusted row, and the shop's
						// user id is read from its "shopUserId" column.
						bossName = CurSorUtils.cursor2String(cursor, "boss_name");
						String shopUserId = CurSorUtils.cursor2String(cursor, "shopUserId");
						intent.putExtra("userId", shopUserId);
					}
					intent.putExtra("bossName", bossName);
					// "requestFrom" tells ShopHomeActivity that it was opened from this list.
					intent.putExtra("requestFrom", "findShop");
					startActivity(intent);
				} else {
					Toast.makeText(FindShopActivity.this.context, "网络未连接，请检查网络",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initData() {
		if (NetworkManager.isConnection(FindShopActivity.this)) {
			// 获取网络数据
			RequestParams params = new RequestParams();
			// The loading dialog is dismissed in both callbacks, but pull-up paging never shows
			// it.
			LoaDingDialog.show(this);
			params.addBodyParameter("currentPageNum",
					String.valueOf(currentPageNum));
			PostUtils.sendPost(NetworkManager.GETSHOPLISTPAGENATION, params,
					new RequestCallBack() {
						@Override
						public void onFailure(HttpException error, String msg) {
							findshoppl.onRefreshComplete();
							LoaDingDialog.dissmiss();
							Toast.makeText(FindShopActivity.this.context, "网络错误，请重试",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							ShopsDBHelper helper = new ShopsDBHelper(FindShopActivity.this, "shops", null, 1);
							ShopsDao dao = new ShopsDao(helper);
							// A stored row id of 0 means nothing is cached; any other id is
							// deleted on every successful reply, even "NO_DATA".
							long lastShopRowId = SharedPreferenceUtils.getValueFromSp("shop", 0);
							// 删除已缓存的店铺数据
							if(lastShopRowId != 0) {
								dao.delete(lastShopRowId, "shops");
							}
							findshoppl.onRefreshComplete();
							LoaDingDialog.dissmiss();
							// totalPage is kept as a string and parsed with Integer.valueOf in
							// getNextPage.
							totalPage = JsonUtils.json2String(responseInfo, "totalPage");
							String returnedResult = JsonUtils.json2String(responseInfo, "returnedResult");
							if (!"NO_DATA".equals(returnedResult)) {
								shopVOList = JsonUtils.fromJson(returnedResult,new TypeToken<List<ShopVO>>(){}.getType());
								// An empty or null page leaves the previous adapter in place.
								if(shopVOList != null && shopVOList.size()>0) {
									adapter = new FindShopAdapter(FindShopActivity.this, shopVOList);
									findshoppl.setAdapter(adapter);
								}
								
							}
						}
					});
		} else {
			// Offline, the list falls back to the shop rows cached in the "shops" database.
			ShopsDBHelper helper = new ShopsDBHelper(this, "shops", null, 1);
			ShopsDao dao = new ShopsDao(helper);
			cursor = dao.find();
			findshoppl.onRefreshComplete();
			// moveToFirst returns false when the cache has no rows, so only the toast is shown.
			if(cursor.moveToFirst()) {
				CurSorShopsAdapter shopsAdapter = new CurSorShopsAdapter(this, cursor, R.layout.item_hasview_shops);
				findshoppl.setAdapter(shopsAdapter);
			}else {
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void back(View v) {
		finish();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		findshoppl = (PullToRefreshListView) findViewById(R.id.findshop_pl);
		listView = findshoppl.getRefreshableView();
		// 设置刷新模式
		findshoppl.setMode(PullToRefreshBase.Mode.BOTH);
		findshoppl
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes initData fetch the first page again and replace the
						// adapter and shopVOList.
						currentPageNum = 1;
						initData();
						// The last-updated label shows the current date in yy-MM-dd form.
						SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
						String date = format.format(new Date());
						findshoppl.getLoadingLayoutProxy().setLastUpdatedLabel(date);
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number is raised before the request is sent, so getNextPage
						// asks for the new page.
						++currentPageNum;
						getNextPage();
					}
				});
		title.setText("找店铺");
	}

	private void getNextPage() {
		if (NetworkManager.isConnection(this)) {
			// 获取网络数据
			RequestParams params = new RequestParams();
			params.addBodyParameter("currentPageNum",
					String.valueOf(currentPageNum));
			PostUtils.sendPost(NetworkManager.GETSHOPLISTPAGENATION, params,
					new RequestCallBack() {
						@Override
						public void onFailure(HttpException error, String msg) {
							findshoppl.onRefreshComplete();
						}
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							findshoppl.onRefreshComplete();
							String returnedResult = JsonUtils.json2String(responseInfo, "returnedResult");
							if (!"NO_DATA".equals(returnedResult)) {
								List<ShopVO> shopList = JsonUtils.fromJson(returnedResult,new TypeToken<List<ShopVO>>(){}.getType());
								// Pages are appended only when a first page was loaded online; in
								// cursor mode a pull-up just ends the refresh.
								if(shopVOList != null) {
									if (currentPageNum == 0) {
										shopVOList.clear();
										shopVOList = shopList;
									} else {
										// With totalPage "3", pull-ups fetching pages 2 and 3 are
										// appended, and the pull-up for page 4 only shows "已经到底了".
										if (Integer.valueOf(totalPage) >= currentPageNum) {
											shopVOList.addAll(shopList);
											// This selects the row 14 before the new end: with 40
											// shops loaded it selects row 26.
											listView.setSelection(shopVOList.size()-14);
											adapter.notifyDataSetChanged();
										} else {
											Toast.makeText(FindShopActivity.this.context,"已经到底了",Toast.LENGTH_SHORT).show();
										}
									}
								}
								if(adapter != null) {
									adapter.notifyDataSetInvalidated();
								}
							}
						}
					});
		} else {
			// The refresh indicator must be stopped here too, or the pull-up spinner stays visible
			// while offline.
			findshoppl.onRefreshComplete();
			Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}

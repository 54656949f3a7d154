/*
 * Shows one wealth manager's shop page. It reads the owner id and display name from the launching
 * Intent and posts that id to the shop-info endpoint. From the parsed HomeInfoVO it fills the
 * header (photo, name, company, position, description, verification badge) and up to three product
 * lists: trust, asset management and P2P. Tapping a product opens ProductDetailsActivity, and the
 * "more" rows open MoreActivity; both carry shopOwnerId and bossName taken from the response. A
 * bottom share popup sends a text built from the owner's name and a share link through ShareUtils,
 * and onClick ignores every tap until the response has been parsed.
 */
package com.zenravex.renrenlicaishi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.HomeInfoVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.bean.RenUserVO;
import com.zenravex.renrenlicaishi.bean.ShopHeaderInfo;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so one onClick switch handles the upload link, the three
 * "more" rows, the share button and every button inside the share popup.
 */
public class ShopHomeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView uploadPro;// 上传产品
	private View pro_list;// 产品列表的展示部分
	private View no_pro;// 没有上传产品的展示部分
	private View shophome_trust;// 我的信托
	private View shophome_assect;// 我的资产管理
	private View shophome_p2p;// 我的P2P
	private View root;
	private Dialog dialog;
	private ImageView btn_share;
	private ImageView userPic;
	private ListView homeTrustList, homeAssectList, homeFinancialList;
	private LinearLayout homeTvTrust, homeAssect, homeFinancial;// 显示三大产品更多的点击View
	private TextView userName, userCompany, userPosition, userDesc;
	/**
	 * Hold the lists from the last response; the item-click listeners index into them by position,
	 * so they must match what each adapter on the same view shows.
	 */
	private List<ProductTrustVO> trustList;// 信托产品的list
	private List<AssetManagementVO> assecttList;// 资产管理产品的list
	private List<P2pVO> p2ptList;// P2P产品的list
	private ProductsAdapter productsAdapter;
	private TextView tvTrustGone, tvAssetGone, tvP2ptGone;
	/**
	 * Each is set only when its list is non-null and otherwise stays false; all three false
	 * switches the page to the no-products view.
	 */
	private boolean hasTrust, hasAssect, hasP2p;// 判断是否存在产品
	/**
	 * These are the same ListView objects as homeTrustList, homeAssectList and homeFinancialList,
	 * because initView looks up the same ids for both sets; one set gets the click listeners, the
	 * other gets the adapters.
	 */
	private ListView trustListView, assetListView, p2pListView;// 产品的展示列表
	private UMSocialService mController;
	private String bossName;
	private String bossDesc;
	private String name;
	private ImageView ic_renzeng;// 认证标志
	private String bossPosition;
	private PopupWindow shareWindow;// 分享的分享弹窗
	private TextView sharewechat, sharewxcircle, sharesina, sharesms, shareqq,
			shareqzone, sharetx, sharedouban, cancleshare;
	// 存储不同产品的集合
	private ArrayList<String> proGrop;
	private ArrayList<List> proList;
	private String requestFrom;
	private String ownerUserId;
	/**
	 * Written by an item-click listener just before startDetails reads it, so it carries the
	 * tapped product's value into the details Intent.
	 */
	private String incomeAdd;
	private String isPrivate;
	private String userCompant;
	private String userPositionStr;
	private String shopDesc;
	/**
	 * Taken from the response header as a string and used in the share link, the adapters and
	 * every Intent this screen starts, so it stays null until a request succeeds.
	 */
	private String shopOwnerId;
	private String shareTitle;
	private String listTitle;
	private String photoUrl;
	private String shareText;
	private RenUserVO user;
	private PullToRefreshScrollView plSc;
	/**
	 * Caches images in memory and on disk and decodes them as RGB_565, which uses less memory per
	 * pixel than ARGB_8888; placeholder drawables cover loading, empty URLs and failures.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.image_loading)
			.showImageForEmptyUri(R.drawable.image_empty)
			.showImageOnFail(R.drawable.image_error).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ShopHeaderInfo headerInfo;
	/**
	 * Parsed response; it is null until onSuccess runs, and onClick and initShareUrl check it
	 * before use.
	 */
	private HomeInfoVO info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_home);
		mController = UMServiceFactory.getUMSocialService("com.zenravex.renrenlicaishi");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ShareUtils.initShare(this);

		// Must run before initView, which puts bossName into the title and uses requestFrom to
		// decide whether the upload link is shown.
		initIntentData();// 上个界面传过来的数据

		initView();

		initData();

		// Listeners are attached after initView because they bind to the views it looks up.
		initListenner();

		// The loading dialog is built after the request has been sent; the success and failure
		// callbacks dismiss it.
		dialog = new Dialog(this, R.style.dialog_notitle_90tr);
		View view = View.inflate(this, R.layout.loading_circle, null);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	// 得到上一界面传过来的数据
	private void initIntentData() {
		Intent intent = getIntent();
		ownerUserId = intent.getStringExtra("userId");
		bossName = intent.getStringExtra("bossName");
		user = RenRenLicaiApplication.getUser_2();
		// When the caller passes no name, the logged-in user's own name is used: private users
		// appear as first name plus "经理", others by user name. Example: isPrivate "Y" with first
		// name "张" gives "张经理".
		if (bossName == null) {
			if ("Y".equals(String.valueOf(user.getIsPrivate()))) {
				bossName = user.getFirstName() + "经理";
			} else {
				bossName = user.getUserName();
			}
		}
		requestFrom = intent.getStringExtra("requestFrom");
	}

	private void initShareUrl() {
		// Sets the share link only once a response exists; the link is SHAREURL followed by the
		// owner id, so owner id 42 appends "42".
		if (info != null) {
			ShareUtils.url = NetworkManager.SHAREURL + shopOwnerId;
		}
	}

	// 监听
	private void initListenner() {
		uploadPro.setOnClickListener(this);
		trustListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes straight into trustList, which is the list the adapter on this
				// same view was built from.
				ProductTrustVO trust = trustList.get(position);
				incomeAdd = trust.getPreIncomeAdd();
				startDetails(trust.getProTrustId(), trust.getTrustName(),
						"PRO_TRUST");
			}
		});
		assetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AssetManagementVO asset = assecttList.get(position);
				incomeAdd = asset.getPreIncomeAdd();
				startDetails(asset.getAssetMId(), asset.getAssetMName(),
						"PRO_ASS_M");
			}
		});
		p2pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				P2pVO p2p = p2ptList.get(position);
				incomeAdd = p2p.getPreIncomeAdd();
				startDetails(p2p.getP2pMId(), p2p.getP2pName(),
						"PRO_P2P");
			}
		});
		btn_share.setOnClickListener(this);

		homeTvTrust.setOnClickListener(this);
		homeAssect.setOnClickListener(this);
		homeFinancial.setOnClickListener(this);

	}

	private void startDetails(int id, String title, String type) {
		// No details screen is opened without a boss name, because the name is passed on as an
		// extra.
		if (bossName == null || "".equals(bossName)) {
			return;
		}
		Intent intent = new Intent(this, ProductDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("shopUserId", shopOwnerId);
		intent.putExtra("requestFrom", "shopHome");
		intent.putExtra("incomeAdd", incomeAdd);
		intent.putExtra("bossName", bossName);
		startActivity(intent);
	}

	// 请求网络数据
	private void initData() {
		// Without a connection no request is sent, and the three category labels read "暂无数据"
		// instead.
		if (NetworkManager.isConnection(context)) {
			HttpUtils utils = new HttpUtils();
			RequestParams param = new RequestParams();
			param.addBodyParameter("userId", ownerUserId);
			utils.send(HttpRequest.HttpMethod.POST, NetworkManager.GETMYSHOPINFO, param,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							// The literal "NO_DATA" means there is nothing to show; in that case
							// the page is left as initView set it.
							String data = JsonUtils.json2String(responseInfo);
							LogUtils.e("data-->", data);
							if (!"NO_DATA".equals(data)) {
								Gson gson = new Gson();
								info = gson.fromJson(data, HomeInfoVO.class);
								// shopOwnerId must be set before initShareUrl and the adapters
								// run, because both read it.
								shopOwnerId = String.valueOf(info
										.getShopHeaderInfo().getShopOwnerId());
								initShareUrl();
								trustList = info.getProTrust();
								assecttList = info.getAssetManagents();
								p2ptList = info.getP2pvos();
								if (assecttList != null) {
									hasAssect = assecttList.size() > 0;// 是否有资产管理产品
								}
								if (trustList != null) {
									hasTrust = trustList.size() > 0;// 是否有信托产品
								}
								if (p2ptList != null) {
									hasP2p = p2ptList.size() > 0;
								}
								ShopHeaderInfo headerInfo = info
										.getShopHeaderInfo();
								String isVerdify = String.valueOf(headerInfo
										.getIsVerified());
								// "Y", "C" and "F" all show the verified badge; any other value
								// shows the unverified one.
								if ("Y".equals(isVerdify)
										|| "C".equals(isVerdify)
										|| "F".equals(isVerdify)) {
									ic_renzeng
											.setImageResource(R.drawable.icon_renrzheng);
								} else {
									ic_renzeng
											.setImageResource(R.drawable.icon_notrenzheng);
								}

								// 如果没有数据显示,否则显示三大产品数据
								if (!hasTrust && !hasAssect && !hasP2p) {
									no_pro.setVisibility(View.VISIBLE);
									pro_list.setVisibility(View.GONE);
								} else {
									no_pro.setVisibility(View.GONE);
									pro_list.setVisibility(View.VISIBLE);
									if ((trustList != null) && (hasTrust)) {
										shophome_trust
												.setVisibility(View.VISIBLE);
										// A fresh adapter is made for each category and assigned
										// to productsAdapter, so after these blocks that field
										// refers to the last category that had products.
										productsAdapter = new ProductsAdapter(
												trustList,
												"PRO_TRUST",
												ShopHomeActivity.this,
												"PROSHOP",
												shopOwnerId);
										// Sizes the list to the summed height of its rows before
										// the adapter is attached.
										setListHight(productsAdapter,
												homeTrustList);
										homeTrustList
												.setAdapter(productsAdapter);
										homeTrustList
												.setVisibility(View.VISIBLE);
										// Message 0 tells the handler to hide the trust "暂无数据"
										// label; messages 1 and 2 do the same for asset management
										// and P2P.
										handler.sendEmptyMessage(0);
									}
									if ((assecttList != null) && (hasAssect)) {
										shophome_assect
												.setVisibility(View.VISIBLE);
										productsAdapter = new ProductsAdapter(
												assecttList,
												"PRO_ASS_M",
												ShopHomeActivity.this,
												"PROSHOP",
												shopOwnerId);
										// assetListView and homeAssectList are the same view, so
										// this sizes the list that receives the adapter.
										setListHight(productsAdapter,
												assetListView);
										homeAssectList
												.setAdapter(productsAdapter);
										homeAssectList
												.setVisibility(View.VISIBLE);
										handler.sendEmptyMessage(1);
									}
									if ((p2ptList != null) && (hasP2p)) {
										shophome_p2p
												.setVisibility(View.VISIBLE);
										productsAdapter = new ProductsAdapter(
												p2ptList, "PRO_P2P",
												ShopHomeActivity.this,
												"PROSHOP",
												shopOwnerId);
										setListHight(productsAdapter,
												homeFinancialList);
										homeFinancialList
												.setAdapter(productsAdapter);
										homeFinancialList
												.setVisibility(View.VISIBLE);
										handler.sendEmptyMessage(2);
									}
								}

								if (headerInfo != null) {
									imageLoader.displayImage(NetworkManager.IP
											+ headerInfo.getPhotoUrl(),
											userPic, options);
									isPrivate = String.valueOf(headerInfo
											.getIsPrivate());
									// Applies the same naming rule as initIntentData, now to the
									// shop owner's data, so the response replaces the name from
									// the Intent; the title keeps the earlier name because
									// initView set it before the request.
									if ("Y".equals(isPrivate)) {
										bossName = headerInfo.getFirstName()
												+ "经理";
									} else {
										bossName = String.valueOf(headerInfo
												.getOwnerName());
									}
									bossName = String.valueOf(bossName);
									userCompant = headerInfo.getCompanyName();
									userPositionStr = headerInfo
											.getUserPosition();
									shopDesc = headerInfo.getShopDesc();
									userName.setText(bossName);
									// Each optional header field hides its TextView when the value
									// is null, instead of showing empty text.
									if (userCompant == null) {
										userCompany
												.setVisibility(View.GONE);
									} else {
										userCompany
												.setVisibility(View.VISIBLE);
										userCompany.setText(userCompant);
									}
									if (userPositionStr == null) {
										userPosition
												.setVisibility(View.GONE);
									} else {
										userPosition
												.setVisibility(View.VISIBLE);
										userPosition.setText(userPositionStr);
									}

									if (shopDesc == null) {
										userDesc.setVisibility(View.GONE);
									} else {
										userDesc.setVisibility(View.VISIBLE);
										userDesc.setText(shopDesc);
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// Dismisses the dialog only if it exists and is still showing, then
							// reports a network error.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT)
									.show();
						}
					});
		} else {
			tvAssetGone.setText("暂无数据");
			tvTrustGone.setText("暂无数据");
			tvP2ptGone.setText("暂无数据");
			Toast.makeText(context, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置listview的高度
	 */
	private void setListHight(ProductsAdapter adapter, ListView list) {
		int totalHeight = 0;
		// Measures each row with an unspecified spec (0, 0) and sums the heights. Example: three
		// 100 px rows with a 2 px divider give 300 + 2 × (3 − 1) = 304. Callers pass only lists
		// found non-empty, so count − 1 is never negative here.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, list);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// The computed height and the 10 px margins are written into the ListView's existing
		// layout-params object.
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight
				+ (list.getDividerHeight() * (adapter.getCount() - 1));
		// getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		((ViewGroup.MarginLayoutParams) (params)).setMargins(10, 10, 10, 10);
	}

	// 初始化界面显示的控件
	private void initView() {
		uploadPro = (TextView) findViewById(R.id.upload_pro);
		pro_list = findViewById(R.id.pro_list);
		no_pro = findViewById(R.id.no_pro);
		shophome_trust = findViewById(R.id.shophome_trust);
		shophome_assect = findViewById(R.id.shophome_assect);
		shophome_p2p = findViewById(R.id.shophome_p2p);
		root = findViewById(R.id.root);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		title = (TextView) findViewById(R.id.title);
		// Uses the name known before the response, taken from the Intent or from the logged-in
		// user.
		title.setText(bossName + "的专属私人银行");
		title.setTextSize(18f);
		userPic = (ImageView) findViewById(R.id.user_pic);
		ic_renzeng = (ImageView) findViewById(R.id.ic_renzeng);
		userName = (TextView) findViewById(R.id.user_name);
		userCompany = (TextView) findViewById(R.id.user_company);
		userPosition = (TextView) findViewById(R.id.user_position);
		userDesc = (TextView) findViewById(R.id.user_desc);
		tvTrustGone = (TextView) findViewById(R.id.tv_trust_gone);
		tvAssetGone = (TextView) findViewById(R.id.tv_asset_gone);
		tvP2ptGone = (TextView) findViewById(R.id.tv_p2p_gone);
		homeTvTrust = (LinearLayout) findViewById(R.id.home_lv_trust);
		homeAssect = (LinearLayout) findViewById(R.id.home_lv_asset);
		homeFinancial = (LinearLayout) findViewById(R.id.home_lv_p2p);

		trustListView = (ListView) findViewById(R.id.home_trust_list);
		assetListView = (ListView) findViewById(R.id.home_assect_list);
		p2pListView = (ListView) findViewById(R.id.home_financial_list);

		homeTrustList = (ListView) findViewById(R.id.home_trust_list);
		homeAssectList = (ListView) findViewById(R.id.home_assect_list);
		homeFinancialList = (ListView) findViewById(R.id.home_financial_list);

		btn_share.setVisibility(View.VISIBLE);
		shophome_trust.setVisibility(View.GONE);
		shophome_assect.setVisibility(View.GONE);
		shophome_p2p.setVisibility(View.GONE);
		uploadPro.setText(Html.fromHtml("<font color='#ff6724'>"
				+ "点击这里,添加产品</font>"));
		// The upload link is hidden only when requestFrom is "findShop"; any other source,
		// including none, shows it.
		if (!"findShop".equals(requestFrom)) {
			uploadPro.setVisibility(View.VISIBLE);
		} else {
			uploadPro.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including the share-popup buttons and cancel, is ignored until a response
		// has been parsed.
		if (info != null) {
			headerInfo = info.getShopHeaderInfo();
			photoUrl = NetworkManager.IP + headerInfo.getPhotoUrl();
			if ("Y".equals(String.valueOf(info.getShopHeaderInfo().getIsPrivate()))) {
				name = info.getShopHeaderInfo().getFirstName() + "经理";
			} else {
				name = info.getShopHeaderInfo().getOwnerName();
			}
			// Example: a private owner with first name "张" gives "张经理的专属私人银行", then a newline,
			// then SHAREURL plus the owner id.
			shareText = name + "的专属私人银行" + "\n" + NetworkManager.SHAREURL + shopOwnerId;

			switch (v.getId()) {
			case R.id.upload_pro:
				// The upload page URL ends with the logged-in user's id, not the shop owner's.
				startActivity(new Intent(this, WebViewActivity.class).putExtra(
						"url",
						NetworkManager.UPLOADPRODUCT
								+ RenRenLicaiApplication.getUserid()).putExtra(
						"title", "上传产品"));
				break;
			case R.id.home_lv_trust:
				// The three "more" rows differ only in listTitle; each also passes bossName, the
				// owner's user id and shopOwnerId.
				startActivity(new Intent(this, MoreActivity.class).putExtra(
						"listTitle", "热销信托").putExtra("reqeustFrom",
						"shopHome").putExtra("bossName",
						bossName).putExtra("userId", ownerUserId).putExtra(
						"shopUserId", shopOwnerId));
				break;
			case R.id.home_lv_asset:
				startActivity(new Intent(this, MoreActivity.class).putExtra(
						"listTitle", "热销资管").putExtra("reqeustFrom",
						"shopHome").putExtra("bossName",
						bossName).putExtra("userId", ownerUserId).putExtra(
						"shopUserId", shopOwnerId));
				break;
			case R.id.home_lv_p2p:
				startActivity(new Intent(this, MoreActivity.class).putExtra(
						"listTitle", "热销小额理财").putExtra("reqeustFrom",
						"shopHome").putExtra("bossName",
						bossName).putExtra("userId", ownerUserId).putExtra(
						"shopUserId", shopOwnerId));
				break;
			case R.id.home_tv_login:
				startActivity(new Intent(this, LoginActivity.class));
				break;
			case R.id.btn_share:
				// The popup is inflated anew on each share tap, and its buttons get their
				// listeners only after it is shown, so the share_* cases below can fire only after
				// this case has run.
				View view = View.inflate(this, R.layout.window_share, null);
				shareWindow = PopuUtils.showWindow(this, view, root,
						Gravity.BOTTOM);
				// Dims the activity window to 0.7 while the popup is open; the dismiss listener
				// set in initShareWindowListenner restores 1.0.
				RenRenLicaiApplication.changeWindowAlpha(this, 0.7f);
				initShareWindowView(view);
				initShareWindowListenner();
				break;
			case R.id.share_wechat:
				ShareUtils.share2Weixin(this, null, shareText, photoUrl);
				break;
			case R.id.share_wxcircle:
				ShareUtils.share2WeinxinCircle(this, shareText, " ", photoUrl);
				break;
			case R.id.share_sina:
				ShareUtils.share2Sina(this, null, shareText, photoUrl);
				break;
			case R.id.share_sms:
				ShareUtils.share2Sms(this, shareText);
				break;
			case R.id.share_qq:
				ShareUtils.share2QQ(this, null, shareText, photoUrl);
				break;
			case R.id.share_qzone:
				ShareUtils.share2QZone(this, null, shareText, photoUrl);
				break;
			case R.id.share_tx:
				ShareUtils.share2TencentWeibo(this, null, shareText, photoUrl);
				break;
			case R.id.share_douban:
				ShareUtils.share2Douban(this, null, shareText, photoUrl);
				break;
			case R.id.cancle_share:
				shareWindow.dismiss();
				break;
			}
		}
	}

	// 分享弹窗的监听事件
	private void initShareWindowListenner() {
		sharewechat.setOnClickListener(this);
		sharewxcircle.setOnClickListener(this);
		sharesina.setOnClickListener(this);
		sharesms.setOnClickListener(this);
		shareqq.setOnClickListener(this);
		shareqzone.setOnClickListener(this);
		sharetx.setOnClickListener(this);
		sharedouban.setOnClickListener(this);
		cancleshare.setOnClickListener(this);
		// Restores full window alpha however the popup closes, whether by the cancel button or by
		// onPause.
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				RenRenLicaiApplication
						.changeWindowAlpha(ShopHomeActivity.this, 1.0f);
			}
		});
	}

	// 离开界面时关闭分享弹窗
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here also runs the popup's dismiss listener, so the window alpha is reset
		// before the screen is left.
		if (shareWindow != null) {
			if (shareWindow.isShowing()) {
				shareWindow.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results from UMeng SSO login flows to the handler registered for that request
		// code; codes with no handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Takes a View so it matches a click-handler signature; it only closes this screen.
	 */
	public void back(View v) {
		finish();
	}

	// 分享的窗口
	private void initShareWindowView(View view) {
		sharewechat = (TextView) view.findViewById(R.id.share_wechat);
		sharewxcircle = (TextView) view.findViewById(R.id.share_wxcircle);
		sharesina = (TextView) view.findViewById(R.id.share_sina);
		sharesms = (TextView) view.findViewById(R.id.share_sms);
		shareqq = (TextView) view.findViewById(R.id.share_qq);
		shareqzone = (TextView) view.findViewById(R.id.share_qzone);
		sharetx = (TextView) view.findViewById(R.id.share_tx);
		sharedouban = (TextView) view.findViewById(R.id.share_douban);
		cancleshare = (TextView) view.findViewById(R.id.cancle_share);
	}

	/**
	 * Created when the activity is constructed, so it handles messages on the main thread; each
	 * code hides one category's "暂无数据" label, and unknown codes do nothing.
	 */
	private Handler handler = new Handler() {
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

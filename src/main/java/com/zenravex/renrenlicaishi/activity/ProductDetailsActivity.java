/*
 * Loads and shows the details of one investment product, fetched by id from the server on each
 * resume while a network connection is present. onCreate reads the id, title and product kind from
 * a "fragmentArgs" bundle or from plain intent extras, then picks the endpoint and body parameters
 * by where the page was opened from. initData posts that request, parses the "returnedResult" JSON
 * with Gson into a trust, asset-management or P2P object (any kind other than the first two is
 * parsed as P2P), and fills the views from it. The loaded object, amounts and names are kept in
 * fields so the appointment, contract, information, consignment and share handlers can pass them
 * to other activities. The share popup is inflated, looked up and wired again on each tap of the
 * share icon.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.ShopsAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.BankCard;
import com.zenravex.renrenlicaishi.bean.IncomeDescription;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.bean.ShopVO;
import com.zenravex.renrenlicaishi.utils.BigDecimailUtils;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PopuUtils;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.RoundTool;
import com.zenravex.renrenlicaishi.utils.ShareUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, but initListenner registers it only on to_consignment; the other
 * buttons get anonymous listeners.
 */
public class ProductDetailsActivity extends BaseActivity implements OnClickListener{
	private TextView btnRefreshProgress;
	private View root, to_consignment;
	private TextView risk_control;// 风控措施
	private TextView proaddtion, product_selling_points;
	private TextView tv_title, tv_product_explain, tv_investment_period; // 投资期限
	private TextView tv_investment_direction, tv_recruitment_progress;// 已募集
	private TextView tv_investment_start, tv_payment_method;
	private TextView tv_issue_size,tv_size_ratio, tv_issue_area, tv_mortgage_rate, tv_details_of_mortgage;
	private TextView tv_account_name, tv_pay_num, tv_bank_account;// 备案账户信息
	private TextView return_radio;// 收益率
	private TextView source_of_repayment;// 还款来源
	private TextView financing_parties;// 融资用信方
	private TextView project_description;
	private TextView accessToInformation;
	private TextView productdesc, recruitment_refresh,makeAppointment;
	/**
	 * Full product name, else the short name; stays null until a load succeeds, which onClick
	 * relies on.
	 */
	private String name = null;
	/**
	 * Of trust, asset and p2p, initData fills only the one that matches type, and type is set only
	 * in onCreate.
	 */
	private AssetManagementVO asset = null;
	private P2pVO p2p = null;
	private String title;
	private ProgressBar pb_recruitment;

	private ImageView btn_share;// 分享
	private LinearLayout lv_profit, child;
	private TextView tv_subscription_amount, tv_expected_return;
	private TextView fund_use, applicationContract;
	private String shareName;
	private Intent intent;
	/**
	 * "PRO_TRUST" and "PRO_ASS_M" select their own branches; initData handles every other value as
	 * P2P, while the yuan-unit display checks for "PRO_P2P" exactly.
	 */
	private String type = null;
	/**
	 * From the bundle when present, otherwise the "id" extra with a default of 0.
	 */
	private int id;
	private UMSocialService mController;
	private PopupWindow shareWindow;
	private TextView tv_submit;
	private TextView sharewechat, sharewxcircle, sharesina;
	private TextView sharetx, sharedouban, sharesms, shareqq, shareqzone,
			cancleshare;
	private ProductTrustVO trust;
	private String proId;
	private String proaddtionStr;
	private String photoUrl;
	/**
	 * Amount still open for investment, in the same unit as requiredAmount (for P2P it is
	 * multiplied by 10000); passed to ShopsAdapter and to the appointment screen.
	 */
	private float canInvert; // 还可投金额
	/**
	 * Steers the endpoint choice in onCreate, button visibility in initView, the refresh-progress
	 * button in initData, and is forwarded to the appointment screen.
	 */
	private String requestFrom;
	private String shopUserId;
	private ListView lvShops;
	private List<ShopVO> shopList;
	private String bossName;
	/**
	 * Formatted issue size; shown on screen and sent as the "total" extra to the refresh-progress
	 * screen.
	 */
	private String requiredAmount;
	private String totalSaled;
	/**
	 * The value "N" makes the consignment button visible in initView.
	 */
	private String isVerdify;
	private String createBy;
	private String proStatus;
	private List<String> paramList = new ArrayList<String>();
	/**
	 * Built once in onCreate and sent again on each call to initData.
	 */
	private RequestParams params;
	private String url = null;
	private String trustComment;// 产品简介
	private String incomeAdd;
	private String income;
	/**
	 * Shown as the add-on text and used as the body of every share.
	 */
	private String proAddtion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used only in onActivityResult to find the single-sign-on handler.
		mController = UMServiceFactory.getUMSocialService("com.zenravex.renrenlicaishi");
		ShareUtils.initShare(this);
		setContentView(R.layout.activity_product_detials);
		// The field is replaced later by makeAppointment, so launch extras are read here and in
		// initView, both of which run before any click.
		intent = getIntent();
		requestFrom = intent.getStringExtra("requestFrom");
		Bundle bundle =	intent.getBundleExtra("fragmentArgs");
		shopUserId = intent.getStringExtra("shopUserId");
		isVerdify=intent.getStringExtra("isVerified");
		incomeAdd=intent.getStringExtra("incomeAdd");
		// When the fragmentArgs bundle is present, its id, title and type are used; otherwise
		// plain extras are used.
		if(bundle != null && type == null){
			id = bundle.getInt("id");
			title = bundle.getString("title");
			type = bundle.getString("type");
		}else{
			title = getIntent().getStringExtra("title");
			id = getIntent().getIntExtra("id", 0);
			type = getIntent().getStringExtra("type");
		}
		// Last fallback for the kind: the "productType" extra.
		if(type == null){
			type = intent.getStringExtra("productType");
		}
		// Share link built from id and type before any data is loaded; ShareUtils keeps it in a
		// static field.
		ShareUtils.url = NetworkManager.SHAREIP+"/wap/product/productDetailWithShop/"+id+"?productType="+type;
		
		params = new RequestParams();
		// From shop home or shop manager, one of three single-product endpoints is keyed by
		// trustId, assetId or p2pId. Any other origin uses the combined product-with-shop endpoint
		// with productId and productType. On the shop path with a null type, url stays null and no
		// parameter is added.
		if("shopHome".equals(requestFrom) || "shopManager".equals(requestFrom)){// 店铺主页或店长管理跳转
			if(type != null){
				if(type.equals("PRO_TRUST")){
					params.addBodyParameter("trustId", String.valueOf(id));
					url = NetworkManager.GETSINGLETRUST;
				}else if (type.equals("PRO_ASS_M")) {
					params.addBodyParameter("assetId", String.valueOf(id));
					url = NetworkManager.GETSINGLEASSETMANAGEMENTS;
				}
				else {
					params.addBodyParameter("p2pId", String.valueOf(id));
					url = NetworkManager.GETSINGLEP2P;
				}
			}
			
		}else{
			url = NetworkManager.GETSINGLEPRODUCTWITHSHOP;
			params.addBodyParameter("productId", String.valueOf(id));
			params.addBodyParameter("productType", type);
		}
		// Views must be bound before listeners are attached; the first load happens in onResume,
		// which runs after onCreate.
		initView();
		initListenner();
	}

	/**
	 * Shows the loading dialog and posts url with params; both callbacks dismiss the dialog. On
	 * success, data is parsed into the object for type, the derived amounts and progress are
	 * computed, and every detail view is filled.
	 */
	private void initData(){
		LoaDingDialog.show(ProductDetailsActivity.this);
		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoaDingDialog.dissmiss();
				String json = responseInfo.result;
				JSONObject jsonObject;
				List<IncomeDescription> incomeDescriptionList = null;
				BankCard bankcard = null;
				try {
					jsonObject = new JSONObject(json);
					// Holds either the product JSON text or "NO_DATA", in which case the screen is
					// left as it was. A missing key throws JSONException, which the catch below
					// only prints.
					String data = jsonObject.getString("returnedResult");
					LogUtils.e("----->data", data);
					if (!data.equals("NO_DATA")) {
						Gson gson = new GsonBuilder().create();				
						if(type.equals("PRO_TRUST")){
							trust = gson.fromJson(data,ProductTrustVO.class);
							incomeDescriptionList = trust.getIncomeDescription();
							createBy = trust.getCreateBy();
							bankcard=trust.getBankcardInfo();
							shopList=trust.getSaledShops();
							proStatus=trust.getTrustStatus();
							proaddtionStr = trust.getProAddtion();	
							// The decimal field is preferred over the older numeric field for the
							// issue size.
							if(trust.getRequiredAmountDe() != null){
								requiredAmount = BigDecimailUtils.BigDecimalToString(trust.getRequiredAmountDe());
							}else{
								requiredAmount = CustomTextUtils.string2Zero(trust.getRequiredAmount());
							}
							// Formatted from the decimal field first, then replaced by the numeric
							// fallback when that field is null.
							totalSaled = BigDecimailUtils.BigDecimalToString(trust.getTotalSaledDe());
							if(trust.getTotalSaledDe() == null){
								totalSaled = CustomTextUtils.string2Zero(trust.getTotalSaled());
							}
							// Remaining amount is required minus sold, by decimal fields if
							// present, else by numeric fields, else 0. Example: required 500, sold
							// 120 gives 380.
							if(trust.getRequiredAmountDe() != null){
								if(trust.getTotalSaledDe() != null){
									canInvert = trust.getRequiredAmountDe().subtract(trust.getTotalSaledDe()).floatValue();
								}else{
									canInvert = trust.getRequiredAmountDe().floatValue();
								}
							}else if(trust.getRequiredAmount() != null){
								if(trust.getTotalSaled() != null){
									canInvert= (trust.getRequiredAmount().intValue()-trust.getTotalSaled().intValue());
								}else{
									canInvert= trust.getRequiredAmount().intValue();
								}
							}else{
								canInvert = 0;
							}
							
						}else if(type.equals("PRO_ASS_M")){
							asset = gson.fromJson(data,AssetManagementVO.class);
							incomeDescriptionList = asset.getIncomeDescription();
							createBy = asset.getCreateBy();
							bankcard=asset.getBankcardInfo();
							shopList=asset.getSaledShops();
							proStatus=asset.getTrustStatus();
							proaddtionStr = asset.getProAddtion();
							if(asset.getRequiredAmountDe() != null){
								requiredAmount = BigDecimailUtils.BigDecimalToString(asset.getRequiredAmountDe());
							}else{
								requiredAmount = CustomTextUtils.string2Zero(asset.getRequiredAmount());
							}
							totalSaled = BigDecimailUtils.BigDecimalToString(asset.getTotalSaledDe());
							if(asset.getTotalSaledDe() == null){
								totalSaled = CustomTextUtils.string2Zero(asset.getTotalSaled());
							}
							if(asset.getRequiredAmountDe() != null){
								if(asset.getTotalSaledDe() != null){
									canInvert = asset.getRequiredAmountDe().subtract(asset.getTotalSaledDe()).floatValue();
								}else{
									canInvert = asset.getRequiredAmountDe().floatValue();
								}
							}else if(asset.getRequiredAmount() != null){
								if(asset.getTotalSaled() != null){
									canInvert= (asset.getRequiredAmount().intValue()-asset.getTotalSaled().intValue());
								}else{
									canInvert= asset.getRequiredAmount().intValue();
								}
							}else{
								canInvert = 0;
							}
						}else{
							p2p = gson.fromJson(data,P2pVO.class);
							incomeDescriptionList = p2p.getIncomeDescription();
							createBy = p2p.getCreateBy();
							bankcard=p2p.getBankcardInfo();
							shopList=p2p.getSaledShops();
							proStatus=p2p.getTrustStatus();
							proaddtionStr = p2p.getProAddtion();
							
							// P2P amounts are multiplied by 10000 so they display in yuan rather
							// than in units of ten thousand. Example: 3.5 becomes 35000.
							if(p2p.getRequiredAmountDe() != null){
								requiredAmount = BigDecimailUtils.BigDecimalToString(p2p.getRequiredAmountDe().multiply(new BigDecimal(10000)));
							}else{
								requiredAmount = CustomTextUtils.string2Zero(p2p.getRequiredAmount() == null ? null : Integer.valueOf(p2p.getRequiredAmount().intValue() * 10000));
							}
							totalSaled = BigDecimailUtils.BigDecimalToString(p2p.getTotalSaledDe());
							if(p2p.getTotalSaledDe() == null){
								totalSaled = CustomTextUtils.string2Zero(p2p.getTotalSaled());
							}
							// Example: required 50 and sold 12.5 gives 37.5, then 37.5 × 10000 =
							// 375000 stored in canInvert.
							if(p2p.getRequiredAmountDe() != null){
								if(p2p.getTotalSaledDe()!=null){
									canInvert = p2p.getRequiredAmountDe().subtract(p2p.getTotalSaledDe()).floatValue();
									canInvert = new BigDecimal(canInvert).multiply(new BigDecimal(10000)).floatValue();
								}else{
									canInvert = p2p.getRequiredAmountDe().floatValue() * 10000;
								}
							}else if(p2p.getRequiredAmount() != null){
								if(p2p.getTotalSaled()!=null){
									canInvert= (p2p.getRequiredAmount().intValue()-p2p.getTotalSaled().intValue());
								}else{
									canInvert= p2p.getRequiredAmount().intValue();
								}
								canInvert= canInvert * 10000;
							}else{
								canInvert = 0;
							}
						}
						// The refresh-progress button appears only when opened from "MyProduct"
						// and the current user created the product.
						if("MyProduct".equals(requestFrom) && RenRenLicaiApplication.getUserid().equals(createBy)){
							btnRefreshProgress.setVisibility(View.VISIBLE);
							btnRefreshProgress.setText("更新进度");
						}
						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// initData runs on every resume, so old rows are removed first; without
						// this the income rows would pile up.
						if(lv_profit != null){
							lv_profit.removeAllViews();
						}
						
						//设置购买份额、预期年化收益率、提成比例
						if( incomeDescriptionList != null && incomeDescriptionList.size() > 0){
							// One item_profit row per income tier; null tiers add no row.
							for (int i = 0; i < incomeDescriptionList.size(); i++) {
								child = (LinearLayout) inflater.inflate(R.layout.item_profit, null);
								
								tv_subscription_amount = (TextView) child.findViewById(R.id.tv_subscription_amount);
								tv_expected_return = (TextView) child.findViewById(R.id.tv_expected_return);
								TextView tv_return_ratio = (TextView) child.findViewById(R.id.tv_return_ratio);
								IncomeDescription incomeDescription=incomeDescriptionList.get(i);
								if(incomeDescription != null){
									tv_subscription_amount.setText(incomeDescription.getBuyAmountt());
									income = incomeDescription.getPreIncome();
									// A missing, empty, single-space, "浮动" or zero expected return
									// is shown as "浮动". Any other value, a range or a percentage
									// too, is shown as given. When incomeAdd was passed in the
									// intent, a fixed rate gets "+浮动" appended.
									if(income == null || "浮动".equals(income) ||"".equals(income) || " ".equals(income) || income.trim().matches("0*\\.?0*")){
										tv_expected_return.setText("浮动");
									}else{
										if(incomeAdd != null){
											tv_expected_return.setText(incomeDescription.getPreIncome() + "+浮动");
										}else{
											tv_expected_return.setText(incomeDescription.getPreIncome());
										}
									}
									// The commission rate is shown only when the application has a
									// second user object; otherwise a login-required text replaces
									// it.
									if(RenRenLicaiApplication.getUser_2() != null){
										tv_return_ratio.setText(CustomTextUtils.string2Zero(incomeDescription.getCommisionRate()));
									}else{
										tv_return_ratio.setText("登陆可见");
									}
									
									lv_profit.addView(child);
								}
								
							}
						}else{
							// With no tiers, a single placeholder row shows dashes; its
							// return-ratio view keeps the layout's default text.
							child = (LinearLayout) inflater.inflate(R.layout.item_profit, null);
							
							tv_subscription_amount = (TextView) child.findViewById(R.id.tv_subscription_amount);
							tv_expected_return = (TextView) child.findViewById(R.id.tv_expected_return);
							tv_subscription_amount.setText("-");
							
							tv_expected_return.setText("-");
							
							lv_profit.addView(child);
						}
						
						//已售门店
						if(shopList != null && shopList.size() > 0){
							ShopsAdapter listAdapter = new ShopsAdapter(ProductDetailsActivity.this, shopList,type,id,title,canInvert);
							int totalHeight = 0;
							for (int i = 0; i < listAdapter.getCount(); i++) {
								View listItem = listAdapter.getView(i, null, lvShops);
								listItem.measure(0, 0);
								totalHeight += listItem.getMeasuredHeight();
							}
							// This local params shadows the request params field, which stays
							// unchanged.
							ViewGroup.LayoutParams params = lvShops.getLayoutParams();
							params.height = totalHeight
									+ (lvShops.getDividerHeight() * (listAdapter.getCount() - 1));
							((MarginLayoutParams) params).setMargins(10, 10,10,10);
							lvShops.setVisibility(View.VISIBLE);
							lvShops.setAdapter(listAdapter);
						}
						
						
						
						// Defaults kept when a branch sets nothing; a P2P product with no timeline
						// keeps 0 months.
						Integer timeLine = 0;
						String investDomain = null;
						float progress = 0;
						String start = null;
						String payInterestWay = null;
						String mortageRate = null;
						String riskControl = null;
						String paysource=null;
						String location=null;
						String financeAim = null;
						String saleway = null;
						String sellpoint= null;
						String financeRequired = null;
						if(type.equals("PRO_TRUST")){
							if(trust != null){
								proAddtion = trust.getProAddtion();
								name = trust.getFullName();
								if(name == null){
									name = trust.getTrustName();
								}
								shareName = trust.getTrustName();
								timeLine = trust.getTrustTimeline();
								investDomain = trust.getTrustInvestDomain();
								// Progress is sold over required times 100. The decimal fields are
								// used when the required decimal is non-zero, else the numeric
								// fields. A zero required or zero sold amount gives 0. Example:
								// sold 30 of 120 gives 0.25 × 100 = 25.
								if(trust.getRequiredAmountDe()==null || trust.getRequiredAmountDe().floatValue()==0){
									if(trust.getRequiredAmount() != null && trust.getRequiredAmount().intValue() != 0){
										if(trust.getTotalSaled()== null || trust.getTotalSaled().intValue() == 0){
											progress = 0;
										}else{
											// The float cast on the numerator keeps this from
											// being integer division, which would give 0 for
											// anything below 100 %.
											progress = (float)trust.getTotalSaled().intValue() / trust.getRequiredAmount().intValue() * 100;
										}
									}else{
										progress = 0;
									}
								}else{
									if(trust.getTotalSaledDe()== null || trust.getTotalSaledDe().floatValue() == 0){
										progress = 0;
									}else{
										progress = (float) RoundTool.div(trust.getTotalSaledDe().doubleValue(), trust.getRequiredAmountDe().doubleValue()) * 100;
									}
								}
								// Minimum investment as a string, from the decimal field when
								// present, else from the numeric fallback.
								if(trust.getSaleLimtAmountDe() != null){
									start = String.valueOf(trust.getSaleLimtAmountDe());
								}else{
									start = CustomTextUtils.string2Zero(trust.getSaleLimitedAmount());
								}
								if(trust.getPayInterestWay() != null){
									payInterestWay = trust.getPayInterestWay();
								}
								trustComment = trust.getProductComment();
								mortageRate = trust.getMortageRate();
								riskControl = trust.getRiskControl();
								paysource = trust.getPaySource();
								location = trust.getLocation();
								financeAim=trust.getFinanceAim();
								saleway = trust.getSaleWay();
								financeRequired=trust.getReiquireIntroduce();
								sellpoint = trust.getProSellingPoints();
							}
							
						}else if(type.equals("PRO_ASS_M")){
							proAddtion = asset.getProAddtion();
							trustComment = asset.getProductComment();
							name = asset.getFullName();//产品全称
							if(name == null){						
								name = asset.getAssetMName();
							}
							shareName = asset.getAssetMName();
							timeLine = asset.getAssetMTimeline();
							investDomain = asset.getAssetMInvestDomain();
							
							if(asset.getRequiredAmountDe() == null){
								if(asset.getRequiredAmount() != null && asset.getRequiredAmount().intValue() != 0){
									if(asset.getTotalSaled() == null || asset.getTotalSaled().intValue() == 0){
										progress = 0;
									}else{
										progress = (float)asset.getTotalSaled().intValue() / asset.getRequiredAmount().intValue() * 100;
									}
								}else{
									progress = 0;
								}
							}else{
								if(asset.getTotalSaledDe() == null || asset.getTotalSaledDe().floatValue() == 0){
									progress = 0;
								}else{
									progress = (float) RoundTool.div(asset.getTotalSaledDe().doubleValue(), asset.getRequiredAmountDe().doubleValue()) * 100;
								}
								
							}
							
							if(asset.getSaleLimtAmountDe() != null){
								start = String.valueOf(asset.getSaleLimtAmountDe());
							}else{
								start = CustomTextUtils.string2Zero(asset.getSaleLimitedAmount());
							}
							payInterestWay = asset.getPayInterestWay();
							mortageRate = asset.getMortageRate();
							riskControl = asset.getRiskControl();
							paysource = asset.getPaySource();
							location = asset.getLocation();
							financeAim=asset.getFinanceAim();
							saleway = asset.getSaleWay();
							financeRequired=asset.getReiquireIntroduce();
							sellpoint = asset.getProSellingPoints();
						
						}else{
							proAddtion = p2p.getProAddtion();
							trustComment = p2p.getProductComment();
							saleway=p2p.getSaleWay();
							name = p2p.getFullName();
							if(name == null){
								name = p2p.getP2pName();
							}
							shareName = p2p.getP2pName();
							if(p2p.getP2pTimeline() != null){
								timeLine = p2p.getP2pTimeline();
							}
							investDomain = p2p.getP2pInvestDomain();
							
							if(p2p.getRequiredAmountDe() == null || p2p.getRequiredAmountDe().floatValue() == 0){
								if(p2p.getRequiredAmount() != null && p2p.getRequiredAmount().intValue() != 0){
									if(p2p.getTotalSaled()==null || p2p.getTotalSaled().intValue() == 0){
										progress = 0;
									}else{
										progress = (float)p2p.getTotalSaled().intValue()/ p2p.getRequiredAmount().intValue() * 100;
									}
								}else{
									progress = 0;
								}

							}else{
								if(p2p.getTotalSaledDe() == null || p2p.getTotalSaledDe().floatValue() == 0){
									progress = 0;
								}else{
									progress = (float) RoundTool.div(p2p.getTotalSaledDe().floatValue(), p2p.getRequiredAmountDe().floatValue()) * 100;
								}
							}
							
							if(p2p.getSaleLimtAmountDe() != null){
								start = String.valueOf(p2p.getSaleLimtAmountDe());
							}else{
								start = CustomTextUtils.string2Zero(p2p.getSaleLimitedAmount());
							}
							payInterestWay = p2p.getPayInterestWay();
							mortageRate = p2p.getMortageRate();
							riskControl = p2p.getRiskControl();
							location=p2p.getLocation();
							paysource = p2p.getPaySource();
							financeAim=p2p.getFinanceAim();
							financeRequired=p2p.getReiquireIntroduce();
							sellpoint = p2p.getProSellingPoints();
						}
						
						//产品名称
						tv_product_explain.setText(name);
						//产品加息描述
						if(proAddtion == null || "".equals(proAddtion)){
							recruitment_refresh.setText("");
						}else{
							recruitment_refresh.setVisibility(View.VISIBLE);
							recruitment_refresh.setText(proAddtion);
						}
						// The product comment is rendered as HTML; when it is null, the previous
						// text stays.
						if(trustComment != null){
							productdesc.setText(Html.fromHtml(trustComment));
						}
						//投资期限
						tv_investment_period.setText(CustomTextUtils.string2Zero(String.valueOf(timeLine)) + "个月");
						//投资方向
						tv_investment_direction.setText(investDomain);
						//设置已募集进度条
						pb_recruitment.setMax(100);
						// The bar rounds to the nearest percent while the label below truncates.
						// Example: 66.7 sets the bar to 67 but the label reads 66%.
						pb_recruitment.setProgress((int)(0.5f + progress));//四舍五入
						SpannableString sp = new SpannableString("已募集"+(int)progress+"%");
						// Colors only the first three characters, the label prefix, not the
						// number.
						sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pig_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_recruitment_progress.setText(sp);
						//起投金额
						if("0".equals(start) || "0.00".equals(start)){
							tv_investment_start.setText("不限");
						}else{
							if(type.equals("PRO_P2P")){
								tv_investment_start.setText(BigDecimailUtils.BigDecimalToString((new BigDecimal(start)).multiply(new BigDecimal(10000))) + "元");
							}else{
								tv_investment_start.setText(start + "万元");
							}
						}
						//还款方式
						tv_payment_method.setText(payInterestWay);
						//发行规模
						if(type.equals("PRO_P2P")){
							tv_issue_size.setText(requiredAmount + "元");
						}else{
							tv_issue_size.setText(requiredAmount + "万元");
						}
						//抵押率
						tv_mortgage_rate.setText(mortageRate);
						//备案信息
						if(bankcard != null){
							tv_account_name.setText(bankcard.getAccuntName());
							tv_pay_num.setText(bankcard.getCardNumber());
							tv_bank_account.setText(bankcard.getDepositBank());
						}else{
							tv_account_name.setText("-");
							tv_pay_num.setText("-");
							tv_bank_account.setText("-");
						}
						//还款来源
						source_of_repayment.setText(setString2Html(paysource));
						// The share title falls back to the display name when the short name is
						// empty.
						if(shareName == null || "".equals(shareName)){
							shareName = name;
						}
						//风控措施
						risk_control.setText(setString2Html(riskControl));
						//抵押物详情
						tv_details_of_mortgage.setText("暂无信息");
						//发行地区
						tv_issue_area.setText(location);
						//资金用途
						fund_use.setText(financeAim);
						//销售方式
						tv_size_ratio.setText(saleway);
						//融资用信方
						financing_parties.setText(financeRequired);
						//产品卖点
						product_selling_points.setText(setString2Html(sellpoint));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the dialog is dismissed and a toast is shown; views keep whatever the
				// last successful load put there.
				LoaDingDialog.dissmiss();
				Toast.makeText(getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * A null input gives an empty span, so setText clears the view instead of keeping old text.
	 */
	private Spanned setString2Html(String text){
		if(text != null){
			return Html.fromHtml(text);
		}else{
			return new SpannableString("");
		}
	}
	
	/**
	 * Attaches listeners to views bound by initView, so it must run after initView. These
	 * anonymous listeners skip the name check that onClick applies.
	 */
	private void initListenner() {
		btnRefreshProgress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// requiredAmount is null until a load succeeds, but the button is only made
				// visible after one does.
				startActivity(new Intent(ProductDetailsActivity.this, ActivityRefreshProgress.class).putExtra("total", requiredAmount).putExtra("protype", type).putExtra("proId", String.valueOf(id)));
			}
		});
		makeAppointment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				makeAppointment();
			}
		});

		applicationContract.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterActivity(ApplicationContractActivity.class);
			}
		});
		accessToInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterActivity(AccessInformationActivity.class);
			}
		});

		// Each tap inflates a fresh window_share view, shows it via PopuUtils anchored at root,
		// and dims the window to 0.7. The views must be looked up before the listeners are set,
		// because the listeners use the fields that initShareWindowView fills.
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(ProductDetailsActivity.this,
						R.layout.window_share, null);
				shareWindow = PopuUtils.showWindow(ProductDetailsActivity.this,
						view, root);
				RenRenLicaiApplication.changeWindowAlpha(ProductDetailsActivity.this,
						0.7f);

				initShareWindowView(view);
				initShareWindowListenner();
			}
		});
		// Only this view is routed to the activity's own onClick.
		to_consignment.setOnClickListener(this);
	}

	/**
	 * Runs from onCreate after the extras are read, so title, isVerdify and requestFrom are
	 * already set.
	 */
	private void initView() {
		btnRefreshProgress = (TextView) findViewById(R.id.btn_report);
		root = findViewById(R.id.root);
		to_consignment=findViewById(R.id.to_consignment);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		proaddtion = (TextView) findViewById(R.id.proaddtion);
		productdesc = (TextView) findViewById(R.id.product_desc);
		makeAppointment = (TextView) findViewById(R.id.make_appointment);
		applicationContract = (TextView) findViewById(R.id.application_contract);
		accessToInformation = (TextView) findViewById(R.id.access_to_information);
		recruitment_refresh = (TextView) findViewById(R.id.recruitment_refresh);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(title);

		lv_profit = (LinearLayout) findViewById(R.id.lv_profit);
		tv_product_explain = (TextView) findViewById(R.id.tv_product_explain);// 产品说明
		tv_investment_period = (TextView) findViewById(R.id.tv_investment_period);// 投资期限
		tv_investment_direction = (TextView) findViewById(R.id.tv_investment_direction);// 投资方向
		pb_recruitment = (ProgressBar) findViewById(R.id.pb_recruitment);// 募集进度条
		tv_recruitment_progress = (TextView) findViewById(R.id.tv_recruitment_progress);// 募集比例
		tv_investment_start = (TextView) findViewById(R.id.tv_investment_start);// 起投金额
		tv_payment_method = (TextView) findViewById(R.id.tv_payment_method);// 还款方式
		tv_issue_size = (TextView) findViewById(R.id.tv_issue_size);// 发行规模
		tv_issue_area = (TextView) findViewById(R.id.tv_issue_area);// 发行地区
		tv_size_ratio = (TextView) findViewById(R.id.tv_size_ratio);// 销售方式
		tv_mortgage_rate = (TextView) findViewById(R.id.tv_mortgage_rate);// 抵押率
		tv_details_of_mortgage = (TextView) findViewById(R.id.tv_details_of_mortgage);// 抵押物详情
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);// 账户名称
		tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);// 支付账号
		tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);// 开户银行
		fund_use = (TextView) findViewById(R.id.fund_use);// 资金用途
		return_radio = (TextView) findViewById(R.id.return_radio);// 收益率
		source_of_repayment = (TextView) findViewById(R.id.source_of_repayment);// 	还款来源
		financing_parties = (TextView) findViewById(R.id.financing_parties);// 融资用信方
		risk_control = (TextView) findViewById(R.id.risk_control);// 风控措施
		product_selling_points = (TextView) findViewById(R.id.sell_point);//产品卖点
		// 未验证时显示寄售到门店
		if("N".equals(isVerdify)){
			to_consignment.setVisibility(View.VISIBLE);
		}
		
		// Placeholder label shown until the first load replaces it.
		SpannableString sp = new SpannableString("已募集0%");
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pig_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_recruitment_progress.setText(sp);

		View btnGrop = findViewById(R.id.btn_grop);
		lvShops = (ListView) findViewById(R.id.lv_shops);
		// 门店主页跳转
		if ("shopHome".equals(requestFrom)) {
			bossName = intent.getStringExtra("bossName");
			btnGrop.setVisibility(View.VISIBLE);
		} else {
			btnGrop.setVisibility(View.GONE);
		}
		
		// The share icon is made visible only for the shop-home origin.
		if("shopHome".equals(requestFrom)){
			btn_share.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a load has set name.
		if(name != null){
			switch (v.getId()) {
			case R.id.to_consignment://寄售到门店
				// Without a connection only a toast appears, and the button stays visible.
				if(NetworkManager.isConnection(context)){
					// Hidden before the request is sent so it cannot be tapped again while the
					// request is pending; it stays hidden even if the request fails.
					to_consignment.setVisibility(View.GONE);
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
					params.addBodyParameter("productId", String.valueOf(id));
					params.addBodyParameter("productType", type);
					PostUtils.sendPost(NetworkManager.APPLYDELSALE, params , new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							Toast.makeText(context, "申请成功", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
				}
			break;
			case R.id.make_appointment:
				makeAppointment();
				break;
				
			case R.id.application_contract:
				enterActivity(ApplicationContractActivity.class);
				break;
	
			case R.id.access_to_information:
				enterActivity(AccessInformationActivity.class);
				break;
			case R.id.cancle_share:
				shareWindow.dismiss();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the single-sign-on handler that the social service holds for this
		// request code, if one exists.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Every target gets shareName as the title and proAddtion as the text; SMS takes one string
	 * made by joining the two.
	 */
	private void initShareWindowListenner() {
		sharewechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2Weixin(ProductDetailsActivity.this, shareName,
						proAddtion, null);
			}
		});
		sharewxcircle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2WeinxinCircle(ProductDetailsActivity.this,
						shareName, proAddtion, null);
			}
		});
		sharesina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2Sina(ProductDetailsActivity.this, shareName,
						proAddtion, null);
			}
		});
		sharesms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2Sms(ProductDetailsActivity.this, shareName
						+ proAddtion);
			}
		});
		shareqq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2QQ(ProductDetailsActivity.this, shareName,
						proAddtion, null);
			}
		});
		shareqzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2QZone(ProductDetailsActivity.this, shareName,
						proAddtion, null);
			}
		});
		sharetx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2TencentWeibo(ProductDetailsActivity.this,
						shareName, proAddtion, null);
			}
		});
		sharedouban.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share2Douban(ProductDetailsActivity.this, shareName,
						proAddtion, null);
			}
		});
		cancleshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWindow.dismiss();
			}
		});
		// Restores full window brightness on every dismissal, including the cancel button.
		shareWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				RenRenLicaiApplication.changeWindowAlpha(ProductDetailsActivity.this,
						1.0f);
			}
		});
	}

	/**
	 * Looks up views in the inflated popup, not in the activity layout, so it runs again for each
	 * new popup.
	 */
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
	 * Needs the loaded product object that matches type, so it can only run after initData has
	 * filled it. Nothing is started when type is null or no product has loaded.
	 */
	private void enterActivity(Class clazz) {
		Intent intent = new Intent(ProductDetailsActivity.this, clazz);
		if (type != null && (trust != null || asset != null || p2p != null)) {
			if (type.equals("PRO_TRUST")) {
				// Each kind has its own id getter; the launch title, not the loaded name, goes out
				// as proName.
				proId = String.valueOf(trust.getProTrustId());
			} else if(type.equals("PRO_ASS_M")){
				proId = String.valueOf(asset.getAssetMId());
			}else{
				proId = String.valueOf(p2p.getP2pMId());
			}
			intent.putExtra("productId", proId);
			intent.putExtra("proName", title);
			intent.putExtra("productType", type);
			startActivity(intent);
		}
	}

	/**
	 * Its public (View) signature is the one a layout onClick attribute requires.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Reloading on each resume lets data edited on another screen, such as refreshed progress,
	 * show up on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
			if(NetworkManager.isConnection(this)){
				initData();
			}else{
				Toast.makeText(ProductDetailsActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
	}
	
	/**
	 * Replaces the intent field with the appointment intent; id goes out as an int and canInvert
	 * as a float extra.
	 */
	private void makeAppointment() {
		intent = new Intent(ProductDetailsActivity.this,MakeAppointmentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("proName", title);
		intent.putExtra("bossName", bossName);
		// From shop manager, a passed shop user id is replaced by the current user's id.
		if(shopUserId != null &&"shopManager".equals(requestFrom)){
			shopUserId = RenRenLicaiApplication.getUserid();
			
		}
		intent.putExtra("shopUserId", shopUserId);
		intent.putExtra("canInvert", canInvert);
		// requestFrom is added only when it is non-null, so the receiving screen can tell its
		// origin apart from none.
		if(requestFrom != null){
			intent.putExtra("requestFrom", requestFrom);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shop list and drops the reference once the activity is destroyed.
		if(shopList != null){
			shopList.clear();
			shopList = null;
		}
	}
}

/*
 * Shows financial products in a list, split by sale channel (platform or self, kept in where and
 * saleType) and by category tab (trust, asset management, P2P, kept in page). A reload goes
 * through setStatusChecked. With a network it posts the current filter fields, and initList turns
 * the reply into a bean list with a ProductsAdapter. Offline it reads cached rows through
 * ProductDao into a cursor adapter. The sort button opens a full-screen popup whose checkbox
 * groups are filled from a tag request. Confirming it copies the choices into the filter fields
 * and reloads. Tapping a row reads from list or cursor and opens ProductDetailsActivity.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.ProductDetailsActivity;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.adapter.SuperCurSorAdapter;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTag;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.db.dao.ProductDao;
import com.zenravex.renrenlicaishi.db.dao.helper.ProductDBHelper;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LoaDingDialog;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;
import com.zenravex.renrenlicaishi.view.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: 产品
 */
@SuppressLint("ValidFragment")
public class ProductsFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Badge view in the host activity's layout, not this fragment's; onResume hides it.
	 */
	private View home_new_product;
	private final int SELF_PRODUCT_PAGE = 1;	//内部产品
	private final int PLATFORM_PRODUCT_PAGE = 0;	//平台产品
	private int productPage;	//点击是产品or我的
	private TextView self_product;
	private TextView platformproduct;
	private LayoutInflater inflayter;
	private LinearLayout checkBox;
	/**
	 * Raw list whose element type follows page: ProductTrustVO, AssetManagementVO or P2pVO. Row
	 * clicks cast by page, so the contents must match the page they were parsed for.
	 */
	private List list;
	private ListView listView;
	/**
	 * Scratch field reused for each tag map while the popup groups are built.
	 */
	private Map<String,Object> map;
	private TextView screeningReset;
	private TextView screeningConfirm;
	/**
	 * The three category tabs in the order trust, asset, P2P; a tab's index equals its page value
	 * and its index into R.array.product.
	 */
	private ArrayList<TextView> tvList;
	private ArrayList<TextView> textViewsList;
	private PopupWindow popupWindow;
	private LinearLayout lvSort;
	private TextView mTrustProductsTextView;
	private TextView mAssectProductsTextView;
	private TextView mP2pProductsTextView;
	private ProductsAdapter trustAdapter;
	private ProductsAdapter assetAdapter;
	private ProductsAdapter p2pAdapter;
	private List<ProductTrustVO> trustList;
	private List<P2pVO> p2pList;
	private List<AssetManagementVO> assetList;
	/**
	 * Category index as initList and row clicks read it: 0 trust, 1 asset management, 2 P2P.
	 */
	private int page;
	/**
	 * Either a ProductsAdapter over list or a SuperCurSorAdapter over cursor, depending on which
	 * load path ran last.
	 */
	private BaseAdapter adapter;
	private TextView nodataTv;
	private String requestUrl = "";
	private FlowLayout product;
	private FlowLayout paymentMethod;
	private FlowLayout sizeRatio;
	private FlowLayout investmentPeriod;
	private FlowLayout investmentDirection;
	/**
	 * Scratch checkbox reused by both setTextAndHint overloads.
	 */
	private CheckBox ck;
	private FlowLayout sortType;
	private ImageView sortIv;
	/**
	 * Handle of the latest product-list request made by setStatusChecked.
	 */
	private HttpHandler handler;
	/**
	 * Cursor from the offline query; row clicks use it only when list is null or empty.
	 */
	private Cursor cursor;
	@SuppressLint("ValidFragment")
	public ProductsFragment(Activity context) {
		// Keeps the host activity; onCreate replaces it with getActivity().
		this.context = context;
	}
	/** The system re-creates the fragment through this constructor; onCreate then sets context. */
	public ProductsFragment() {
	}
	private Activity context;
	/**
	 * A new window is built on each sort click, so its groups start empty every time.
	 */
	private PopupWindow sortWindow;
	private View cancle_screing;
	/**
	 * Filter values as returned by the popup groups, '#'-joined when several are chosen; they stay
	 * null until the first confirm and are posted as they are.
	 */
	private String payInterestWay;
	private HttpHandler requestHandler;
	private String incomeAdd;
	private String saleWay;
	private String investLimited;
	private String investDomain;
	/**
	 * Split forms of the filter strings, used to re-check the saved choices when the popup is
	 * rebuilt.
	 */
	private String[] splitPayInterestWay;
	private String[] splitSaleWay;
	private String[] splitInvestLimited;
	private String[] splitInvestDomain;
	private int findIndex;
	/**
	 * Category key sent to the server and used for the cache; setStatusChecked sets it from
	 * R.array.product by page.
	 */
	private String productType;
	private int oldPage;
	private String orderType;
	private String saleType;
	/**
	 * Channel key (Constants.PLATFORM or Constants.PERSONNAL); it names the preference read in
	 * initList, selects cached rows offline, and is passed to ProductsAdapter.
	 */
	private String where;
	/**
	 * Indicator views under the two channel buttons, held in slots 0 and 1.
	 */
	private View[] view = new View[4];
	/**
	 * Anchor below which the sort popup drops down; it is the same view as view[0].
	 */
	private View above_window_view;
	private int checkedId;
	private ListView mProductsPullToRefreshListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_products, container, false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView calls getView(), which is non-null only after onCreateView has returned, so it
		// has to run here and not in onCreate.
		initView();
		initListenner();
		page = 0;	//0代表信托，1代表资管...
		productPage = PLATFORM_PRODUCT_PAGE;
		// initWindowData uses this inflater to build checkbox items, so it must be set before any
		// sort click.
		inflayter = LayoutInflater.from(context);
		
	}

	/**
	 * Registers this fragment for the channel buttons, category tabs and sort button, and sets up
	 * row taps that open product details.
	 */
	private void initListenner() {
		//平台上的产品和内部产品的切换
		platformproduct.setOnClickListener(this);
		self_product.setOnClickListener(this);
		
		mTrustProductsTextView.setOnClickListener(this);
		mAssectProductsTextView.setOnClickListener(this);
		mP2pProductsTextView.setOnClickListener(this);
		lvSort.setOnClickListener(this);
		//点击产品列表，跳转到产品详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These defaults are sent to the detail screen if neither list nor cursor supplies
				// the row.
				int proId = 0;
				String title = null;
				String type = null;
				//如果是网络请求则拿到list集合中的数据
				if(list != null && list.size() > 0){
					// The cast has to match the bean type initList parsed for this same page
					// value.
					switch (page) {
					case 0:
						ProductTrustVO vo = (ProductTrustVO) list.get(position);
						proId = vo.getProTrustId();
						title = vo.getTrustName();
						incomeAdd = vo.getPreIncomeAdd();
						type = "PRO_TRUST";
						break;
					case 1:
						AssetManagementVO vo2 = (AssetManagementVO) list.get(position);
						proId = vo2.getAssetMId();
						title = vo2.getAssetMName();
						incomeAdd = vo2.getPreIncomeAdd();
						type = "PRO_ASS_M";
						break;
					case 2:
						P2pVO vo3 = (P2pVO) list.get(position);
						proId = vo3.getP2pMId();
						title = vo3.getP2pName();
						incomeAdd = vo3.getPreIncomeAdd();
						type = "PRO_P2P";
						break;
					default:
						break;
					}
				}else if(cursor != null){	//如果是数据库里的数据则拿cursor中的数据
					// moveToPosition returns false for a position outside the cursor, which leaves
					// the defaults in place.
					if(cursor.moveToPosition(position)){
						// pro_id is read as a string and parsed; a non-numeric value throws
						// NumberFormatException.
						proId = Integer.valueOf(CurSorUtils.cursor2String(cursor, "pro_id"));
						title = CurSorUtils.cursor2String(cursor,"pro_name");
						type = CurSorUtils.cursor2String(cursor,"pro_type");
						incomeAdd = CurSorUtils.cursor2String(cursor, "preIncomeAdd");
					}
				}
				// The connection is checked at tap time even when the list came from the cache,
				// since the details screen is opened only when connected.
				if(NetworkManager.isConnection(context)){
					Intent intent = new Intent(getActivity(),ProductDetailsActivity.class);
					intent.putExtra("id", proId);
					intent.putExtra("type", type);
					intent.putExtra("title", title);
					intent.putExtra("incomeAdd",incomeAdd);
					startActivity(intent);
				}else{
					Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
	}
	/**
	 * Posts empty parameters to url, or to NetworkManager.GETALLTRUST when page is 1, and hands
	 * the reply to initList.
	 */
	private void initData(String url) {
		if(NetworkManager.isConnection(getActivity())){
			RequestParams param = new RequestParams();
			url = page == 1 ? NetworkManager.GETALLTRUST : url;
			PostUtils.sendPost(url, param, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					initList(responseInfo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Closes popupWindow and posts orderType with a product type picked by page: 1 gives
	 * PRO_TRUST, 2 gives PRO_ASS_M, 3 gives PRO_P2P. Any other page sends a null productType.
	 */
	private void sort(String orderType) {
		popupWindow.dismiss();
		if(NetworkManager.isConnection(getActivity())){
			String type = null;
			switch (page) {
			case 1: 
				type = "PRO_TRUST";
				break;
			case 2:
				type = "PRO_ASS_M";
				break;
			case 3:
				type = "PRO_P2P";
				break;
			default:
				break;
			}
			RequestParams param = new RequestParams();
			param.addBodyParameter("orderType", orderType);
			param.addBodyParameter("productType",type);
			PostUtils.sendPost(NetworkManager.OREDERPRODUCT, param, new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					initList(responseInfo);
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LoaDingDialog.dissmiss();
					Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			LoaDingDialog.dissmiss();
			Toast.makeText(getActivity(), "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Handles every list response. It closes the loading dialog shown by setStatusChecked and
	 * drops the cached rows for the current productType and where, but only when the id saved
	 * under where in preferences is non-zero.
	 */
	private void initList(ResponseInfo responseInfo) {
		LoaDingDialog.dissmiss();
		// Opens the local "pro" database at version 1 to drop stale cached rows for this channel.
		ProductDBHelper helper = new ProductDBHelper(context, "pro", null, 1);
		ProductDao dao = new ProductDao(helper);
		// 0 is both the default and the "nothing saved" marker, so no delete happens when no id is
		// stored under where.
		long id = SharedPreferenceUtils.getValueFromSp(where, 0);
		if(id != 0){
			dao.delete(id, "pro", productType, where);
		}
		try {
			// A body that is not JSON, or one without returnedResult, throws JSONException and
			// lands in the catch below.
			JSONObject object = new JSONObject(responseInfo.result.toString());
			String data = object.getString("returnedResult");
			LogUtils.e("data---->", data);
			//先清空数据,再添加数据
			if(list != null){
				list.clear();
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			Gson gson = new Gson();
			// page picks both the Gson target type and the type string passed to the new adapter;
			// for example, page 1 parses AssetManagementVO items with "PRO_ASS_M".
			switch (page) {
			case 0:
				// On NO_DATA, hasData swaps in the empty-state text and the old adapter stays
				// bound to the cleared list.
				if(hasData(data)){
					list = gson.fromJson(data, new TypeToken<List<ProductTrustVO>>(){}.getType());	//信托
					adapter = new ProductsAdapter(list,"PRO_TRUST",getActivity(),where);
					listView.setAdapter(adapter);
				}
				break;
			case 1:
				if(hasData(data)){
					list = gson.fromJson(data, new TypeToken<List<AssetManagementVO>>(){}.getType());	//资管
					adapter = new ProductsAdapter(list,"PRO_ASS_M",getActivity(),where);
					listView.setAdapter(adapter);
				}
				break;
			case 2:
				if(hasData(data)){
					list = gson.fromJson(data, new TypeToken<List<P2pVO>>(){}.getType());	//P2P
					adapter = new ProductsAdapter(list,"PRO_P2P",getActivity(),where);
					listView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// Reached on malformed JSON; the dialog was already dismissed at the top, so this call
			// only repeats it.
			LoaDingDialog.dissmiss();
			Toast.makeText(getActivity(), "网络解析出错，请联系管理员", Toast.LENGTH_SHORT).show();
		}
	}
	/** 
	 * 判断请求回来的数据是否有内容，没有则显示无数据提示，有则显示列表
	 */
	private boolean hasData(String data) {
		boolean result = true;
		// A null value or the literal "NO_DATA" counts as empty. Besides returning the result, the
		// method toggles the list and the empty-state text.
		if(data == null || data.equals("NO_DATA")){
			listView.setVisibility(View.GONE);
			nodataTv.setVisibility(View.VISIBLE);
			result = false;
		}else{
			listView.setVisibility(View.VISIBLE);
			nodataTv.setVisibility(View.GONE);
			result = true;
		}
		return result;
	}
	private void initView() {
		home_new_product = getActivity().findViewById(R.id.home_new_product);
		// Same id as view[0], so the popup anchors under the platform indicator.
		above_window_view = getView().findViewById(R.id.view_platform_product);
		nodataTv = (TextView) getView().findViewById(R.id.nodata_tv);
		sortIv = (ImageView) getView().findViewById(R.id.sort_iv);
		tvList = new ArrayList<TextView>();
		lvSort = (LinearLayout) getView().findViewById(R.id.lv_sort);
		mTrustProductsTextView = (TextView) getView().findViewById(R.id.trust_products);
		// Insertion order fixes each tab's index, which page and R.array.product depend on.
		tvList.add(mTrustProductsTextView);
		mAssectProductsTextView = (TextView) getView().findViewById(R.id.assect_products);
		tvList.add(mAssectProductsTextView);
		mP2pProductsTextView = (TextView) getView().findViewById(R.id.p2p_products);
		tvList.add(mP2pProductsTextView);
		listView = (ListView) getView().findViewById(R.id.pl_products);
		view[0] = getView().findViewById(R.id.view_platform_product);
		view[1] = getView().findViewById(R.id.view_self_product);
		
		platformproduct = (TextView) getView().findViewById(R.id.platform_product);
		self_product = (TextView) getView().findViewById(R.id.self_product);

		//默认选中信托
		tvList.get(0).setSelected(true);
	
	}

	@Override
	public void onClick(View view) {
		// Popup buttons are routed here too, because initWindowListenner registers this fragment
		// on them.
		switch (view.getId()) {
		//点击排序按钮，弹出弹窗
		case R.id.lv_sort:
			// The loading dialog is closed by the tag request in initWindowData, on success or
			// failure, or at once when there is no network.
			showDialog();
			if(NetworkManager.isConnection(context)){
				sortWindow = new PopupWindow();
				// The focusable window needs a background drawable so that the back key can
				// dismiss it on older Android versions.
				sortWindow.setBackgroundDrawable(new BitmapDrawable());
				sortWindow.setFocusable(true);
				sortWindow.setOutsideTouchable(false);
				
				View windowView = View.inflate(context, R.layout.window_screing_product, null);
				sortWindow.setContentView(windowView);
				sortWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				sortWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				// Order matters: the views must be bound before initWindowData fills them, and the
				// fill completes asynchronously after the window is already showing.
				initWindowView(windowView);
				initWindowData();
				initWindowListenner();
				sortWindow.showAsDropDown(above_window_view);
				// Dismissing cancels the tag request so that a late reply does not add items to a
				// closed window; requestHandler was set just above by initWindowData.
				sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						requestHandler.cancel();
					}
				});
			}else{
				LoaDingDialog.dissmiss();
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
			//平台产品
		case R.id.platform_product:
			// changeProductPlatform resets page to 0 and reloads, so switching channel always
			// lands on the trust tab.
			productPage = PLATFORM_PRODUCT_PAGE;
			changeProductPlatform();
			break;
		case R.id.self_product:
			productPage = SELF_PRODUCT_PAGE;
			changeProductPlatform();
			break;
			//切换信托、资管、P2P
		case R.id.trust_products:
			// The page value must equal the tab's index in tvList for setStatusChecked to
			// highlight it.
			requestUrl = NetworkManager.GETALLTRUST;
			page = 0;
			setStatusChecked();
			break;
		case R.id.assect_products:
			requestUrl = NetworkManager.GETALLASSETMANAGEMENTS;
			page = 1;
			setStatusChecked();
			break;
		case R.id.p2p_products:
			requestUrl = NetworkManager.GETALLP2P;
			page = 2;
			setStatusChecked();
			break;
		//筛选框上的重置、确定、取消
		case R.id.screening_resume:
			// Reset clears every group except the product group, so the chosen category survives a
			// reset.
			paymentMethod.refuseAllStatus();
			sizeRatio.refuseAllStatus();
			investmentPeriod.refuseAllStatus();
			investmentDirection.refuseAllStatus();
			sortType.refuseAllStatus();
			break;
		case R.id.screening_confirm:
			// Each group returns its checked keys; splitting on '#' keeps them for re-checking,
			// e.g. "A#B" becomes {"A","B"}.
			productType = product.getChildValue(context);
			payInterestWay = paymentMethod.getChildValue(context);
			splitPayInterestWay = payInterestWay.split("#");
			saleWay = sizeRatio.getChildValue(context);
			splitSaleWay = saleWay.split("#");
			investLimited = investmentPeriod.getChildValue(context);
			splitInvestLimited = investLimited.split("#");
			investDomain = investmentDirection.getChildValue(context);
			splitInvestDomain = investDomain.split("#");
			orderType = sortType.getChildValue(context);
			// PRO_TRUST gives page 0, PRO_ASS_M gives page 1, and any other value, including no
			// choice, gives page 2.
			if("PRO_TRUST".equals(productType)){
				page = 0;
			}else if("PRO_ASS_M".equals(productType)){
				page = 1;
			}else{
				page = 2;
			}
			// setStatusChecked then sets productType again from R.array.product at the new page.
			setStatusChecked();
			// Dismissing also runs the onDismiss listener, which cancels any tag request still
			// running.
			if(sortWindow != null && sortWindow.isShowing()){
				sortWindow.dismiss();
			}
			break;
		case R.id.cancle_screing:
			// Cancel closes the window and reloads with the filters saved at the last confirm.
			sortWindow.dismiss();
			setStatusChecked();
			break;
		default:
			break;
		}
	}
	
	private void showDialog() {
		LoaDingDialog.show(context);
		
	}
	/**
	 * 改变产品类型
	 */
	private void changeProductType() {
		if(oldPage != page){
			tvList.get(page).setSelected(true);
			tvList.get(oldPage).setSelected(false);
			page = oldPage;
		}
	}
	
	/**
	 * Fetches filter tags and fills the six popup groups; the handler is kept so that dismissing
	 * the window can cancel it.
	 */
	private void initWindowData() {
		requestHandler = PostUtils.sendPost(NetworkManager.GETPRODUCTTAGINFO, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				LoaDingDialog.dissmiss();
				String data = JsonUtils.json2String(responseInfo);
				LogUtils.e("data--->", data);
				// On "NO_DATA" no items are added and the groups stay empty.
				if(!"NO_DATA".equals(data)){
					ProductTag productTag = JsonUtils.fromJson(data, ProductTag.class);
					List<Map<String, Object>> productType = productTag.getProductType();
					List<Map<String, Object>> investDomain = productTag.getInvestDomain();
					List<Map<String, Object>> investLimite = productTag.getInvestLimite();
					List<Map<String, Object>> orderType = productTag.getOrderType();
					List<Map<String, Object>> salWay = productTag.getSaleWay();
					List<Map<String, Object>> payInterestWay = productTag.getPayInterestWay();
				
					/*
					 * 产品
					 */
					if(productType != null && productType.size() > 0){
						for (int i = 0; i < productType.size(); i++) {
							// setTextAndHint reads the checkBox field, so each item must be
							// inflated before that call.
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = productType.get(i);
							// Product items are pre-checked when their index equals page, so the
							// current tab shows as chosen.
							setTextAndHint(map,i,product,i == page );
							product.addView(checkBox);
						}	
					}
					/*
					 * 投资方向
					 */
					if(investDomain != null && investDomain.size() > 0){
						for (int i = 0; i < investDomain.size(); i++) {
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = investDomain.get(i);
							// Items are pre-checked from the keys saved at the last confirm; the
							// first item is flagged as the group's "any" option.
							setTextAndHint(map,i == 0, investmentDirection,splitInvestDomain);
							investmentDirection.addView(checkBox);
						}	
					}
					/*
					 * 投资期限
					 */
					if(investLimite != null && investLimite.size() > 0){
						for (int i = 0; i < investLimite.size(); i++) {
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = investLimite.get(i);
							setTextAndHint(map,i == 0, investmentPeriod,splitInvestLimited);
							investmentPeriod.addView(checkBox);
						}	
					}
					/*
					 * 比例
					 */
					if(salWay != null && salWay.size() > 0){
						for (int i = 0; i < salWay.size(); i++) {
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = salWay.get(i);
							setTextAndHint(map,i == 0, sizeRatio,splitSaleWay);
							sizeRatio.addView(checkBox);
						}	
					}
					/*
					 * 支付方式
					 */
					if(payInterestWay != null && payInterestWay.size() > 0){
						for (int i = 0; i < payInterestWay.size(); i++) {
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = payInterestWay.get(i);
							setTextAndHint(map,i==0, paymentMethod,splitPayInterestWay);
							paymentMethod.addView(checkBox);
						}	
					}
					/*
					 * 排序
					 */
					if(orderType != null && orderType.size() > 0){
						for (int i = 0; i < orderType.size(); i++) {
							checkBox = (LinearLayout) inflayter.inflate(R.layout.item_checkbox, null);
							map = orderType.get(i);
							// Sort items start unchecked; setTextAndHint checks the one whose key
							// equals orderType.
							setTextAndHint(map,i, sortType,false);
							sortType.addView(checkBox);
						}	
					}
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LoaDingDialog.dissmiss();
				
			}
		});
	}
	/**
	 * Sets up the checkbox in checkBox for each map entry; a check calls refuseOtherStatus(index)
	 * so only one item in the group stays checked. The key becomes the hint and the value, with
	 * spaces removed, becomes the label. If a map holds several entries, the last one's text and
	 * hint win.
	 */
	private void setTextAndHint(Map<String, Object> map,int index,final FlowLayout parent, boolean defualtStatus) {
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()){
			final Map.Entry<String, Object> entry = iterator.next();
			ck = (CheckBox) checkBox.findViewById(R.id.ck);
			// The initial state is set before a listener exists, so pre-checking does not clear
			// the other items.
			ck.setChecked(defualtStatus);
			ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            if (isChecked) {
		            	parent.refuseOtherStatus(index);
		            }
		        }
		    });
			// Checked after the listener is attached, so a match with orderType also clears the
			// group's other items.
			if( String.valueOf(entry.getKey()).equals(orderType)){
				ck.setChecked(true);
			}
			ck.setText(String.valueOf(entry.getValue()).replaceAll(" ", ""));
			ck.setHint(String.valueOf(entry.getKey()));
		}
	}
	/**
	 * In these groups the first item acts as "any". Checking it clears the others through
	 * refuseOtherStatus(0), and checking any other item unchecks the first, so several non-first
	 * items may stay checked together.
	 */
	private void setTextAndHint(Map<String, Object> map, boolean isFirst, final FlowLayout parent,String[] checkedKeys) {
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()){
			final Map.Entry<String, Object> entry = iterator.next();
			ck = (CheckBox) checkBox.findViewById(R.id.ck);
			ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            if (isFirst) {
		            	if(isChecked){
		            		parent.refuseOtherStatus(0);		
		            	}
					}else{
						if(isChecked){
		            		// Relies on every child being an item_checkbox LinearLayout with its
		            		// CheckBox at index 0.
		            		LinearLayout lv = (LinearLayout) parent.getChildAt(0);
		            		CheckBox ck = (CheckBox) lv.getChildAt(0);
		            		ck.setChecked(false);
		            	}
					}
		        }
		    });
			// checkedKeys is null until the first confirm, and then nothing is pre-checked.
			if(checkedKeys != null){
				for (int i = 0; i < checkedKeys.length; i++) {
					if(entry.getKey().equals(checkedKeys[i])){
						ck.setChecked(true);
					}
					findIndex = i;
				}
			}
			// Unlike the sort overload, this label keeps its spaces.
			ck.setText(String.valueOf(entry.getValue()));
			ck.setHint(String.valueOf(entry.getKey()));
		}
		
	}
	/**
	 * Sets saleType and where for the current channel and shows its indicator. It makes only the
	 * other channel button clickable, then resets to the trust tab and reloads.
	 */
	private void changeProductPlatform() {
		if(productPage == PLATFORM_PRODUCT_PAGE){
			view[0].setVisibility(View.VISIBLE);
			view[1].setVisibility(View.INVISIBLE);
			saleType = "platformSale";
			platformproduct.setClickable(false);
			where = Constants.PLATFORM;
			self_product.setClickable(true);
		}else{
			platformproduct.setClickable(true);
			self_product.setClickable(false);
			saleType = "selfSale";
			where = Constants.PERSONNAL;
			view[1].setVisibility(View.VISIBLE);
			view[0].setVisibility(View.INVISIBLE);
		}
		page = 0;
		setStatusChecked();
	}
	
	/**
	 * Binds the popup's buttons and groups from the newly inflated layout; this has to run before
	 * initWindowData fills them.
	 */
	private void initWindowView(View windowView) {
		cancle_screing = windowView.findViewById(R.id.cancle_screing);
		screeningReset = (TextView) windowView.findViewById(R.id.screening_resume);
		screeningConfirm = (TextView) windowView.findViewById(R.id.screening_confirm);
		product = (FlowLayout) windowView.findViewById(R.id.product);
		paymentMethod = (FlowLayout) windowView.findViewById(R.id.payment_method);
		sizeRatio = (FlowLayout) windowView.findViewById(R.id.size_ratio);
		investmentPeriod = (FlowLayout) windowView.findViewById(R.id.investment_period);
		investmentDirection = (FlowLayout) windowView.findViewById(R.id.investment_direction);
		sortType = (FlowLayout) windowView.findViewById(R.id.sort_type);
		
		
	}
	/**
	 * Highlights the tab for page and reloads. It shows the loading dialog, which initList,
	 * onFailure or the offline branch closes.
	 */
	private void setStatusChecked() {
		showDialog();
		for (int i = 0; i < tvList.size(); i++) {
			if(page == i){
				// Here productType is taken from the tab index, which replaces any category chosen
				// in the popup.
				productType = getResources().getStringArray(R.array.product)[i];
				tvList.get(i).setSelected(true);
				// The active tab is made unclickable so that tapping it again does not start a
				// duplicate load.
				tvList.get(i).setClickable(false);
			}else{
				tvList.get(i).setClickable(true);
				tvList.get(i).setSelected(false);
			}
		
		}
		//开始请求网络之前需要把原先的数据先清空
		if(list != null){
			list.clear();
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		if(NetworkManager.isConnection(context)){
			RequestParams param = new RequestParams();
			param.addBodyParameter("productType", productType);
			// These filters are null until the popup has been confirmed once.
			param.addBodyParameter("payInterestWay", payInterestWay);
			param.addBodyParameter("investDomain", investDomain);
			param.addBodyParameter("investLimited", investLimited);
			param.addBodyParameter("saleWay", saleWay);
			param.addBodyParameter("orderType",orderType);
			param.addBodyParameter("saleType", saleType);
			handler = PostUtils.sendPost(NetworkManager.ORDERPRODUCTWITHPRASALE,param , new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					initList(responseInfo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoaDingDialog.dissmiss();
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onCancelled() {
					super.onCancelled();
				}
				
			});
		}else{
			// Offline branch: reads cached rows for this channel and category, and keeps the
			// cursor for row taps.
			ProductDBHelper dbHelper = new ProductDBHelper(context, "pro", null, 1);
			ProductDao dao = new ProductDao(dbHelper);
			cursor = dao.find(where,productType);
			// An empty result only shows a toast, leaving the list bound to whatever adapter it
			// had, whose list was just cleared.
			if(cursor.moveToFirst()){
				adapter = new SuperCurSorAdapter(context, cursor, productType,R.layout.item_list);
				listView.setAdapter(adapter);
				
			}else{
				Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}
			LoaDingDialog.dissmiss();
		}
	}
	/**
	 * Routes the popup's cancel, reset and confirm taps to onClick.
	 */
	private void initWindowListenner() {
		cancle_screing.setOnClickListener(this);
		screeningReset.setOnClickListener(this);
		screeningConfirm.setOnClickListener(this);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		//清除新产品提示标记
		SharedPreferenceUtils.removeValueByKey("newProduct");
		//隐藏首页的新产品提示
		if(getActivity() != null){
			home_new_product = getActivity().findViewById(R.id.home_new_product);	
		}
		if(home_new_product != null){
			home_new_product.setVisibility(View.GONE);
			LogUtils.e("gone------", "gone");
		}
		// Every resume resets the tab and fetches the list again.
		changeProductPlatform();
		// Starts analytics page tracking, which is closed by onPageEnd in onPause.
		MobclickAgent.onPageStart("ProductsFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductsFragment");
	}
}

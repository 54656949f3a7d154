/*
 * Builds the home screen: a rotating banner of local drawables, three product sections (trust,
 * asset management, P2P) and a row of shortcut tiles that open shop, verification, account,
 * discussion and upload pages. onViewCreated runs initView, initListenner, initData and initBanner
 * in that order, so the view fields are bound before listeners, adapters or the banner use them.
 * With a connection, initData posts to the server and fills the lists from the parsed reply.
 * Without one, it fills them from rows cached in the local product database through cursor
 * adapters. Item clicks go through startNewActivity, which reads the clicked product from either
 * the parsed lists or the cursor; onResume, onPause and onHiddenChanged start and stop the banner
 * and refresh badge views from shared preferences.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.activity.DiscussionAreaActivity;
import com.zenravex.renrenlicaishi.activity.FindShopActivity;
import com.zenravex.renrenlicaishi.activity.LoginActivity;
import com.zenravex.renrenlicaishi.activity.MoreActivity;
import com.zenravex.renrenlicaishi.activity.MyAccountActivity;
import com.zenravex.renrenlicaishi.activity.MyShopActivity;
import com.zenravex.renrenlicaishi.activity.ProductDetailsActivity;
import com.zenravex.renrenlicaishi.activity.StepShopActivity;
import com.zenravex.renrenlicaishi.activity.UserManaerActivity;
import com.zenravex.renrenlicaishi.activity.WebViewActivity;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.adapter.SuperCurSorAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.HomeInfoVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.db.dao.ProductDao;
import com.zenravex.renrenlicaishi.db.dao.helper.ProductDBHelper;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.CurSorUtils;
import com.zenravex.renrenlicaishi.utils.LocalImageHolderView;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;
import com.zenravex.renrenlicaishi.view.CustonDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because the class also has a constructor that takes an Activity,
 * besides the public no-argument one the framework needs when it re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Carousel fed with bannerList in initBanner; auto-scroll is started in onResume and
     * onHiddenChanged and stopped in onPause.
     */
    private ConvenientBanner vpHome;
    /**
     * Drawable resource ids for the banner pages, filled in initBanner and set to null on pause
     * and whenever the fragment is shown again.
     */
    private List<Integer> bannerList;
    private TextView homeTvLogin;
    private TextView homeTvSetupShop;
    private TextView homeTvToAuthenticate;
    private TextView homeTvMyproducts;
    private LinearLayout homeTvFindshop;
    private LinearLayout homeTvFindactivity;
    private LinearLayout homeLvDiscussion;
    //用户的id
    private String userId;
    //店铺的id
    private String shopId;
    private ListView homeTrustList;
    private LinearLayout homeTvTrust;
    private LinearLayout homeAssect;
    private LinearLayout homeFinancial;
    private ListView homeAssectList;
    private ListView homeFinancialList;
    /**
     * Parsed server reply. The three lists below come from it and stay null when the page was
     * filled from the cache, which is how startNewActivity tells the two sources apart.
     */
    private HomeInfoVO info;
    private List<ProductTrustVO> trustList;
    private List<P2pVO> p2ptList;
    private ProductsAdapter productsAdapter;
    private List<AssetManagementVO> assecttList;
    /**
     * Placeholder texts, one per section, hidden through handler messages 0, 1 and 2 once the
     * matching section has rows.
     */
    private TextView tvTrustGone;
    private TextView tvAssetGone;
    private TextView tvP2ptGone;
    private ImageView view;
    /**
     * Host activity used for toasts, adapters, intents and database helpers; onCreate sets it
     * again from getActivity.
     */
    private Activity context;
    private TextView confirm_btn;
    private SharedPreferences sp;
    private View homeLvSetupShop;
    private View homeLvToAuthenticate;
    private View homeLvMyproducts;
    private Dialog dialog;
    private ImageView home_iv_setup_shop;
    private ImageView home_iv_to_authenticate;
    private ImageView home_iv_myproducts;
    /**
     * These badge views are static so that code outside this fragment can reach them; initView
     * reassigns them, so they always point into the most recently created layout.
     */
    public static View new_user_commition;
    public static View new_user_message;
    public static View new_shop_message;
    public static View new_message;
    private View home_new_product;
    private boolean isUser;
    private boolean isVerified;
    private View dialogview;
    private CustonDialog custonDialog;
    private P2pVO p2p;
    /**
     * Income text of the clicked product, passed to the detail page as the incomeAdd extra.
     */
    private String incomeAdd;
    private ProductTrustVO trust;
    private String deviceId;
    private AssetManagementVO asset;
    private String verifiedTag;
    /**
     * Holds the last cursor opened by the offline branch of initData, and later the row cursor
     * taken from a cursor adapter in startNewActivity.
     */
    private Cursor cursor;

    /**
     * When the system re-creates this fragment it uses the no-argument constructor, so onCreate
     * takes context from the host activity.
     */
    public HomeFragment(Activity context) {
        this.context = context;
    }
    //创建实例
    public static final Fragment newInstance(Activity context) {
        // onCreate still overwrites context with getActivity, so this route and the no-argument
        // constructor end with the same host.
        return new HomeFragment(context);
    }
    /**
     * Used by the framework to re-create the fragment; context stays null until onCreate fills it.
     */
    public HomeFragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the no-argument constructor, where context would otherwise stay null.
        context = getActivity();
    }
    //加载布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root element's layout_ attributes are not resolved
        // against the container; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_home,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the listener, data and banner steps dereference the fields it
        // assigns, and getView only returns this layout from onViewCreated on.
        initView();
        initListenner();
        //得到首页列表数据
        initData();
        initBanner();
    }

	/* 得到首页列表数据 */
    private void initData() {
        // Online, the home data comes from a POST whose reply is handled in the callbacks below,
        // after initData has already returned; offline, cached rows are read at once.
        if (NetworkManager.isConnection(context)) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, NetworkManager.GETHOMEPRODUCTINFO, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //删除数据库中旧的首页数据
                    ProductDBHelper helper = new ProductDBHelper(context, "pro", null, 1);
                    ProductDao dao = new ProductDao(helper);
                    long id = SharedPreferenceUtils.getValueFromSp(Constants.HOME, 0);
                    if (id != 0) {
                        dao.delete(id, "pro", Constants.HOME);
                    }
                    //返回的json封装到javabean里
                    try {
                        // The reply is an envelope whose returnedResult string holds the
                        // HomeInfoVO JSON. A missing key throws JSONException before info or the
                        // lists are assigned, so they keep their earlier values.
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String returnedResult = jsonObject.getString("returnedResult");
                        Gson gson = new Gson();
                        info = gson.fromJson(returnedResult, HomeInfoVO.class);
                        trustList = info.getProTrust();
                        assecttList = info.getAssetManagents();
                        p2ptList = info.getP2pvos();
                        //如果返回的数据有值，则做显示
                        if (trustList != null && trustList.size() > 0 ) {
                            productsAdapter = new ProductsAdapter(trustList,
                                    "PRO_TRUST", context,Constants.HOME);
                            //设置ListView高度
                            setListHight(productsAdapter,homeTrustList);
                            homeTrustList.setAdapter(productsAdapter);
                            homeTrustList.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(0);
                        }else {
                            // An empty or missing section hides its list but leaves its
                            // placeholder text visible.
                            homeTrustList.setVisibility(View.GONE);
                        }
                        if (assecttList != null &&  assecttList.size()>0) {

                            productsAdapter = new ProductsAdapter(assecttList,
                                    "PRO_ASS_M", context,Constants.HOME);
                            //设置ListView高度
                            setListHight(productsAdapter,homeAssectList);
                            homeAssectList.setAdapter(productsAdapter);
                            homeAssectList.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(1);
                        }else {
                            homeAssectList.setVisibility(View.GONE);
                        }
                        if (p2ptList != null && p2ptList.size() > 0) {
                            productsAdapter = new ProductsAdapter(p2ptList,
                                    "PRO_P2P", context,Constants.HOME);
                            //设置ListView高度
                            setListHight(productsAdapter, homeFinancialList);
                            homeFinancialList.setAdapter(productsAdapter);
                            homeFinancialList.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(2);
                        }else {
                            homeFinancialList.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Shown through the application instance rather than the fragment's context,
                    // so it does not depend on the fragment still being attached.
                    Toast.makeText(RenRenLicaiApplication.getInstance(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Offline, each section is read from the cached rows for Constants.HOME. A section is
            // bound to a SuperCurSorAdapter only when its cursor has at least one row; sections
            // without rows keep whatever adapter and visibility they already had.
            ProductDBHelper helper = new ProductDBHelper(context, "pro", null, 1);
            SQLiteDatabase db = helper.getReadableDatabase();
            ProductDao dao = new ProductDao(helper);
            // cursor is reassigned for each query, so after the third one it holds only the P2P
            // rows.
            cursor = dao.find(Constants.HOME,"PRO_TRUST");
            if (cursor.moveToFirst()) {
                SuperCurSorAdapter superCurSorAdapter = new SuperCurSorAdapter(context, cursor, "PRO_TRUST",R.layout.item_list);
                homeTrustList.setAdapter(superCurSorAdapter);
            }
            cursor = dao.find(Constants.HOME,"PRO_ASS_M");
            if (cursor.moveToFirst()) {
                SuperCurSorAdapter superCurSorAdapter = new SuperCurSorAdapter(context, cursor, "PRO_ASS_M",R.layout.item_list);
                homeAssectList.setAdapter(superCurSorAdapter);
            }
            cursor = dao.find(Constants.HOME,"PRO_P2P");
            if (cursor.moveToFirst()) {
                SuperCurSorAdapter superCurSorAdapter = new SuperCurSorAdapter(context, cursor, "PRO_P2P",R.layout.item_list);
                homeFinancialList.setAdapter(superCurSorAdapter);
            }
            if (db != null) {
                db.close();
            }
            // Because cursor now holds the P2P query, this toast depends only on whether the P2P
            // section had cached rows, whatever the other two sections held.
            if (!cursor.moveToFirst()) {
                Toast.makeText(context,"网络未连接，请检查网络",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* 指定listview的高度 */
    private void setListHight(ProductsAdapter pradapter, ListView lv) {
        // Adds up the measured height of each row, plus one divider between each pair of rows, and
        // writes the total into the ListView's layout params. Example: 3 rows of 120 px with 1 px
        // dividers give 360 + 2 × 1 = 362 px. measure(0, 0) passes UNSPECIFIED specs, so each row
        // reports its natural height whatever the list's width.
        int totalHeight = 0;
        for (int i = 0; i < pradapter.getCount(); i++) {
            View listItem = pradapter.getView(i, null, lv);
            listItem.measure(0, 0);// 计算子项view 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // With zero rows the divider term would be negative, but both callers only reach here when
        // the list is non-empty.
        params.height = totalHeight
                + (lv.getDividerHeight() * (pradapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

    }

    /**
     * Bound to the looper of the thread that creates the fragment. The what codes 0, 1 and 2 map
     * to the trust, asset and P2P placeholders; any other code does nothing.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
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

    /**
     * 初始化轮播图的数据，通过bannerList集合装载本地图片的资源id
     */
    private void initBanner() {
        bannerList = new ArrayList<>();

        // Loads banner_2 and banner_3 (i runs 2, then 3) by reflection on R.drawable; a name that
        // is not found adds -1 to the list.
        int i = 2;
        while (i < 4) {
            bannerList.add(getResId("banner_" + i, R.drawable.class));
            i++;
        }

        // setPages takes a factory because the banner creates a LocalImageHolderView for its
        // pages; the holders show the resource ids from bannerList.
        vpHome.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerList)
                //设置小圆点的选中样式
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        //轮播动画
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
    }

    /**
     * 根据图片的名字得到ID，找不到时返回-1
     */
    public static int getResId(String variableName, Class<?> resClass) {
        // Reads the static int field named variableName from the given class, e.g.
        // getResId("banner_2", R.drawable.class) returns the value of R.drawable.banner_2.
        // getInt(null) works because resource fields are static, and getDeclaredField sees only
        // fields declared on resClass itself.
        try {
            Field idField = resClass.getDeclaredField(variableName);
            return idField.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Tiles and section headers all route to onClick through this; each ListView gets its own item
     * listener that tags the click with its section's product type.
     */
    private void initListenner() {
        homeLvMyproducts.setOnClickListener(this);
        homeLvSetupShop.setOnClickListener(this);
        homeLvToAuthenticate.setOnClickListener(this);
        homeTvLogin.setOnClickListener(this);
        homeTvTrust.setOnClickListener(this);
        homeAssect.setOnClickListener(this);
        homeFinancial.setOnClickListener(this);
        homeTvFindshop.setOnClickListener(this);
        homeTvFindactivity.setOnClickListener(this);
        homeLvDiscussion.setOnClickListener(this);
        homeFinancialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startNewActivity(position, "PRO_P2P");
            }
        });
        homeAssectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startNewActivity(position, "PRO_ASS_M");
            }
        });
        homeTrustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startNewActivity(position, "PRO_TRUST");
            }
        });
    }

    /**
     * 根据点击的位置和产品类型打开产品详情
     * @param position 点击的位置
     */
    private void startNewActivity(int position, String type) {
        // The detail page needs the network, so an offline click only shows a toast, even when
        // cached rows are listed.
        if (NetworkManager.isConnection(getActivity())) {
            // id 0 and a null title remain if neither a list nor a cursor supplies values.
            int id = 0;
            String title = null;
            if ("PRO_TRUST".equals(type)) {
                // If trustList is null, the rows came from the cache and are read from the cursor
                // below.
                if (trustList != null) {
                    trust = trustList.get(position);
                    id = trust.getProTrustId();
                    incomeAdd = trust.getPreIncomeAdd();
                    title = String.valueOf(trust.getTrustName());
                }
            } else if ("PRO_ASS_M".equals(type)) {
                // If assecttList is null, the rows came from the cache.
                if (assecttList != null) {
                    asset = assecttList.get(position);
                    incomeAdd = asset.getPreIncomeAdd();
                    id = asset.getAssetMId();
                    title = String.valueOf(asset.getAssetMName());
                }
            }else {
                // Every type other than PRO_TRUST and PRO_ASS_M lands here. If p2ptList is null,
                // the rows came from the cache.
                if (p2ptList != null) {
                    p2p = p2ptList.get(position);
                    incomeAdd = p2p.getPreIncomeAdd();
                    id = p2p.getP2pMId();
                    title = String.valueOf(p2p.getP2pName());
                }
            }
            // A list filled by the offline branch of initData shows its cached rows through a cursor
            // adapter. Its cursor, moved to the clicked row, then gives the cached id, name, type and
            // income, which replace the values read from the lists above.
            ListView list = "PRO_TRUST".equals(type) ? homeTrustList : "PRO_ASS_M".equals(type) ? homeAssectList : homeFinancialList;
            // Cached values arrive as strings, so pro_id is parsed with Integer.valueOf and a
            // non-numeric value throws NumberFormatException; type is also replaced by the row's
            // own pro_type.
            if (list.getAdapter() instanceof SuperCurSorAdapter && (cursor = (Cursor) list.getAdapter().getItem(position)) != null) {
                id = Integer.valueOf(CurSorUtils.cursor2String(cursor, "pro_id"));
                title = CurSorUtils.cursor2String(cursor, "pro_name");
                type = CurSorUtils.cursor2String(cursor, "pro_type");
                incomeAdd = CurSorUtils.cursor2String(cursor, "preIncomeAdd");
            }
            // The detail page gets id as an int extra, and title, type and incomeAdd as strings.
            Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("title",title);
            intent.putExtra("type",type);
            intent.putExtra("incomeAdd",incomeAdd);
            startActivity(intent);
        }else {
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     *  初始化布局
     */
    private void initView() {
        // Every lookup goes through getView, which is non-null here because initView is called
        // from onViewCreated.
        new_user_commition = getView().findViewById(R.id.new_user_commition);
        new_user_message = getView().findViewById(R.id.new_user_message);
        new_shop_message = getView().findViewById(R.id.new_shop_message);
        new_message = getView().findViewById(R.id.new_message);
        homeLvSetupShop = getView().findViewById(R.id.home_lv_setup_shop);
        homeLvToAuthenticate = getView().findViewById(R.id.home_lv_to_authenticate);
        homeLvMyproducts = getView().findViewById(R.id.home_lv_myproducts);
        homeTvLogin = (TextView) getView().findViewById(R.id.home_tv_login);
        vpHome = (ConvenientBanner) getView().findViewById(R.id.vp_home);
        homeTvSetupShop = (TextView) getView().findViewById(R.id.home_tv_setup_shop);
        home_iv_setup_shop = (ImageView) getView().findViewById(R.id.home_iv_setup_shop);
        homeTvToAuthenticate = (TextView) getView().findViewById(R.id.home_tv_to_authenticate);
        home_iv_to_authenticate = (ImageView) getView().findViewById(R.id.home_iv_to_authenticate);
        homeTvMyproducts = (TextView) getView().findViewById(R.id.home_tv_myproducts);
        home_iv_myproducts = (ImageView) getView().findViewById(R.id.home_iv_myproducts);

        homeTvFindshop = (LinearLayout) getView().findViewById(R.id.home_lv_findshop);
        homeTvFindactivity = (LinearLayout) getView().findViewById(R.id.home_lv_findactivity);
        homeLvDiscussion = (LinearLayout) getView().findViewById(R.id.home_);
        homeTrustList = (ListView) getView().findViewById(R.id.home_trust_list);
        homeTvTrust = (LinearLayout) getView().findViewById(R.id.home_lv_trust);
        homeAssect = (LinearLayout) getView().findViewById(R.id.home_lv_asset);
        homeFinancial = (LinearLayout) getView().findViewById(R.id.home_lv_p2p);
        homeAssectList = (ListView) getView().findViewById(R.id.home_assect_list);
        homeFinancialList = (ListView) getView().findViewById(R.id.home_financial_list);
        tvTrustGone = (TextView) getView().findViewById(R.id.tv_trust_gone);
        tvAssetGone = (TextView) getView().findViewById(R.id.tv_asset_gone);
        tvP2ptGone = (TextView) getView().findViewById(R.id.tv_p2p_gone);

        //根据店铺id设置,我的店铺
        if (RenRenLicaiApplication.getShopId() != null && !"null".equals(RenRenLicaiApplication.getShopId())) {
            homeTvSetupShop.setText("我的店铺");
            home_iv_setup_shop.setSelected(true);
        }
        // The authenticate and products icons are always shown as selected; only the shop icon
        // depends on the shop id.
        home_iv_to_authenticate.setSelected(true);
        home_iv_myproducts.setSelected(true);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The three section headers open MoreActivity with a listTitle extra naming the
            // section, and only when connected.
            case R.id.home_lv_trust://热销信托
                if (NetworkManager.isConnection(context)) {
                    startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle", "热销信托"));
                }else {
                    Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_lv_asset://热销资管
                if (NetworkManager.isConnection(context)) {
                    startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle", "热销资管"));
                }else {
                    Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_lv_p2p://热销小额理财
                if (NetworkManager.isConnection(context)) {
                    startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("listTitle", "热销小额理财"));
                }else {
                    Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_://讨论区点击

                //移除讨论区新消息标识
                SharedPreferenceUtils.removeValueByKey("newPost");
                if (RenRenLicaiApplication.getUser_2() != null) {
                    startNewPage(DiscussionAreaActivity.class);
                } else {
                    startActivity(new Intent(context,LoginActivity.class));
                }

                break;
            case R.id.home_tv_login:
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.home_lv_setup_shop://店铺的相关操作
                // A null or empty user id goes to login; a logged-in user goes to MyShopActivity
                // when a shop id exists and to StepShopActivity otherwise, again treating the text
                // "null" as no shop.
                userId = RenRenLicaiApplication.getUserid();
                if (userId != null && !userId.equals("")) {
                    shopId = RenRenLicaiApplication.getShopId();
                    if (shopId != null && !shopId.equals("null")) {
                        startActivity(new Intent(getActivity(), MyShopActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), StepShopActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.home_lv_to_authenticate://认证的相关操作
                // btn_tag records which tile was pressed and is read by showNodifyDialog;
                // ifLoginStartPage does not use it. Removing appointment hides the customer badge
                // on the next resume.
                btn_tag = RENZHENG;
                SharedPreferenceUtils.removeValueByKey("appointment");
                ifLoginStartPage(UserManaerActivity.class);
                break;
            case R.id.home_lv_myproducts://我的产品的相关操作
                btn_tag = PRODUCT;
                ifLoginStartPage(MyAccountActivity.class);
                break;
            case R.id.home_lv_findshop://发现好店
                SharedPreferenceUtils.removeValueByKey("newShop");
                startNewPage(FindShopActivity.class);
                break;
            case R.id.home_lv_findactivity://上传产品
                if (RenRenLicaiApplication.getUser_2() !=null) {
                    // Here only a Java null shop id sends the user to StepShopActivity. Otherwise
                    // the upload page opens with NetworkManager.UPLOADPRODUCT followed by the user
                    // id as its URL.
                    if (RenRenLicaiApplication.getShopId() != null) {
                        startActivity(new Intent(context,WebViewActivity.class).putExtra("url", NetworkManager.UPLOADPRODUCT+ RenRenLicaiApplication.getUserid()).putExtra("title","上传产品"));
                    } else {
                        startActivity(new Intent(getActivity(), StepShopActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.confirm_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // notice_confirm_btn is the button wired up by initDialogView; this case falls through
            // to default, which only breaks.
            case R.id.notice_confirm_btn:
                custonDialog.dismiss();
            default:
                break;
        }
    }

    /**
     * Starts the page from the stored context, with no login or network check.
     */
    private void startNewPage(Class openClass) {
        startActivity(new Intent(context, openClass));
    }
    /**
     * Tag values compared with btn_tag; btn_tag starts at 0, which equals RENZHENG, and any value
     * other than RENZHENG or PRODUCT takes the waiting-dialog branch.
     */
    private int RENZHENG=0;
    private int OTHERBTN=1;
    private int PRODUCT=2;

    /**
     * Picks the agenting layout for the verification and product tags, changing its message text
     * for PRODUCT, and the waiting layout otherwise. After CustonDialog shows the view, its
     * notice_confirm_btn is wired to onClick, which dismisses custonDialog.
     */
    private void showNodifyDialog() {
        if (btn_tag == RENZHENG||btn_tag == PRODUCT) {
            dialogview = View.inflate(context, R.layout.window_dialog_commany_agenting, null);
            if (btn_tag == PRODUCT) {
                TextView message = (TextView) dialogview.findViewById(R.id.message);
                message.setText("认证审核通过后，您才可以添加产品哦！");
            }
        }else{
            dialogview = View.inflate(context, R.layout.window_dialog_wating, null);
        }

        custonDialog = new CustonDialog(context);
        custonDialog.show(dialogview);
        initDialogView(dialogview);
    }

    /**
     * 已登录则打开指定页面，否则跳转到登录页
     * @param clazz
     */
    private void ifLoginStartPage(Class clazz) {

        // A null or empty user id counts as logged out and opens login instead of clazz.
        isVerified = RenRenLicaiApplication.isVerified();
        String id = RenRenLicaiApplication.getUserid();
        if (id != null && !id.equals("")) {
            startActivity(new Intent(getActivity(),clazz));
        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    /**
     * Must run after the dialog view is inflated, since it looks up the confirm button inside that
     * view.
     */
    private void initDialogView(View alertView) {
        confirm_btn = (TextView) alertView.findViewById(R.id.notice_confirm_btn);
        confirm_btn.setOnClickListener(this);
    }


    private int btn_tag;
    /**
     * 离开首页
     */

    @Override
    public void onPause() {
        // Stops auto-scroll while the page is not visible and ends the analytics page started in
        // onResume under the same name.
        super.onPause();
        view = null;
        bannerList = null;
        vpHome.stopTurning();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * 进入首页
     */

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        // Auto-scroll advances every 5000 ms.
        vpHome.startTurning(5000);
        //已登录则隐藏登录按钮
        if(RenRenLicaiApplication.getUserid()!=null){
            homeTvLogin.setVisibility(View.GONE);
        }else{
            homeTvLogin.setVisibility(View.VISIBLE);
        }
        //如果已认证字体改变
        if (RenRenLicaiApplication.isVerified()) {
            homeTvToAuthenticate.setText("我的客户");
            homeTvMyproducts.setText("我的佣金");
        }
        // For a logged-in user with a stored deviceId, PostUtils.confirmDevice is called on each
        // resume.
        if (RenRenLicaiApplication.getUser_2() != null) {
            deviceId = SharedPreferenceUtils.getValueFromSp("deviceId", null);
            if (deviceId != null) {
                PostUtils.confirmDevice(context, deviceId);
            }
        }

        // Each badge mirrors a boolean preference that defaults to false when its key is missing.
        // onClick removes appointment, newShop and newPost, so those badges disappear on the next
        // resume after their tile is tapped.
        if (new_user_message!=null&& SharedPreferenceUtils.getValueFromSp("appointment",false)) {
            new_user_message.setVisibility(View.VISIBLE);
        }else if (new_user_message!=null){
            new_user_message.setVisibility(View.GONE);
        }
        if (new_shop_message!=null&&SharedPreferenceUtils.getValueFromSp("newShop",false)) {
            new_shop_message.setVisibility(View.VISIBLE);
        }else if (new_shop_message!=null){
            new_shop_message.setVisibility(View.GONE);
        }
        if (new_message!=null&&SharedPreferenceUtils.getValueFromSp("newPost",false)) {
            new_message.setVisibility(View.VISIBLE);
        }else if (new_message!=null){
            new_message.setVisibility(View.GONE);
        }
        if (getActivity()!=null) {
            // home_new_product belongs to the activity's layout rather than this fragment's, so it
            // is looked up through getActivity.
            home_new_product = getActivity().findViewById(R.id.home_new_product);
        }
        if (home_new_product!=null&& SharedPreferenceUtils.getValueFromSp("newProduct",false)) {
            home_new_product.setVisibility(View.VISIBLE);
        }else if (home_new_product!=null){
            home_new_product.setVisibility(View.GONE);
        }
        if (new_user_commition!=null&&SharedPreferenceUtils.getValueFromSp("commission",false)) {
            new_user_commition.setVisibility(View.VISIBLE);
        }else if (new_user_commition!=null){
            new_user_commition.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            view = null;
            bannerList = null;
            vpHome.startTurning(5000);
        } else {
            vpHome.stopTurning();
        }
    }


}

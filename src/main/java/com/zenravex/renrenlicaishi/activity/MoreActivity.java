/*
 * Shows one category of financial products (trust, asset management or P2P) in a list. The
 * category comes from the "listTitle" intent extra, and the list can be re-sorted from a drop-down
 * popup. onCreate picks the request path. Shop-home launches go through sort, which filters out
 * rows not marked for the shop, and other launches go through initData. Both parse the
 * "returnedResult" JSON string with Gson into trustList, assetList or p2pList. The item click
 * handler reads back from whichever of those lists matches the title. The checkedId field is
 * shared between onClick and setStatusChecked, so that a reopened popup highlights the last chosen
 * sort.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView sortExpad;
    private TextView sortTime;
    private TextView sortNum;
    private ImageView back;
    private PopupWindow popupWindow;
    private TextView sortDefualt;
    private TextView rebateDesc;
    private PullToRefreshListView plMore;
    private ListView listView;
    private String listTitle;
    private List list;
    private LinearLayout lvSort;
    private TextView tvSort;
    /**
     * Values 0 and 1 match the two cases switched on in getMoreProductsTask.
     */
    private static int REFRESH_DOWN = 1, REFRESH_UP = 0;
    private int currentPage = 0;
    private ArrayList<TextView> textViewsList;
    private TextView nodataTv;
    private ImageView sortIv;
    /**
     * Set once in onCreate. Its value depends on the launch source and the title, and sort reuses
     * it for shop-home requests.
     */
    private String requestUrl = "";
    private String ownerUserId;
    private int id;
    private String proTitle = null;
    private String type = null;
    private int proId;
    private String sortUrl = "";
    private String reuestFrom, shopUserId;
    /**
     * Index into textViewsList of the selected sort option: 0 default, 1 rebate, 2 expected
     * return, 3 term, 4 minimum amount, in the order initWindowView adds them.
     */
    private int checkedId = 0;
    private String productType;

    private String incomeAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners must exist before the title is set and before any request can call
        // setListAdapter or initList, which touch listView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Intent intent = getIntent();
        listTitle = intent.getStringExtra("listTitle");
        reuestFrom = intent.getStringExtra("reqeustFrom");
        ownerUserId = intent.getStringExtra("userId");
        initView();
        initListenner();
        title.setText(listTitle);
        // When the launcher gives no shop user id, the application-wide shop id is used, so the
        // detail screen always receives a shopUserId extra.
        shopUserId = getIntent().getStringExtra("shopUserId");
        if (shopUserId == null) {
            shopUserId = RenRenLicaiApplication.getShopId();
        }
        // A shop-home launch loads through sort with an empty order type, meaning default order;
        // this applies the shop visibility filter in initList. Any other launch uses the plain
        // initData request.
        if (reuestFrom != null && reuestFrom.equals("shopHome")) {
            requestUrl = NetworkManager.OREDERMYPRODUCTINSHOP;
            sort("");
        } else {
            // The exact title text selects the endpoint; any title other than the trust or
            // asset-management ones falls through to P2P.
            if (listTitle.equals("热销信托")) {
                requestUrl = NetworkManager.GETALLTRUST;
            } else if (listTitle.equals("热销资管")) {
                requestUrl = NetworkManager.GETALLASSETMANAGEMENTS;
            } else {
                requestUrl = NetworkManager.GETALLP2P;
            }
            initData(requestUrl);
        }
    }

    private ProductsAdapter adapter;
    private List<ProductTrustVO> trustList;
    private List<AssetManagementVO> assetList;
    private List<P2pVO> p2pList;
    private ProductsAdapter trustAdapter;
    private ProductsAdapter assetAdapter;
    private ProductsAdapter p2pAdapter;

    /**
     * Builds the adapter for initData results, choosing the product-type code by the same title
     * test used elsewhere and adding the "PROSHOP" variant for shop-home launches.
     */
    private void setListAdapter(List list) {

        // With a null or empty list the previous adapter, if any, stays on the list view.
        if (list != null && list.size() > 0) {
            if (listTitle.equals("热销信托")) {

                if ("shopHome".equals(reuestFrom)) {
                    adapter = new ProductsAdapter(list, "PRO_TRUST", this, "PROSHOP");
                } else {
                    adapter = new ProductsAdapter(list, "PRO_TRUST", this);
                }

            } else if (listTitle.equals("热销资管")) {
                if ("shopHome".equals(reuestFrom)) {
                    adapter = new ProductsAdapter(list, "PRO_ASS_M", this, "PROSHOP");
                } else {
                    adapter = new ProductsAdapter(list, "PRO_ASS_M", this);
                }

            } else {
                if ("shopHome".equals(reuestFrom)) {
                    adapter = new ProductsAdapter(list, "PRO_P2P", this, "PROSHOP");
                } else {
                    adapter = new ProductsAdapter(list, "PRO_P2P", this);
                }

            }

            listView.setAdapter(adapter);
        }
    }

    private void initListenner() {
        lvSort.setOnClickListener(this);
        back.setOnClickListener(this);
        // The handler looks up the tapped product in the typed list matching the title, then opens
        // ProductDetailsActivity with its id, name, type code and income-add value plus the launch
        // source and shop id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listTitle.equals("热销信托")) {
                    // Subtracting one maps the list position to an index in the backing list,
                    // which assumes one header row sits before the items.
                    ProductTrustVO trustVO = trustList.get(position - 1);
                    proId = trustVO.getProTrustId();
                    proTitle = trustVO.getTrustName();
                    incomeAdd = trustVO.getPreIncomeAdd();
                    type = "PRO_TRUST";
                } else if (listTitle.equals("热销资管")) {
                    AssetManagementVO assetManagementVO = assetList.get(position - 1);
                    proId = assetManagementVO.getAssetMId();
                    proTitle = assetManagementVO.getAssetMName();
                    incomeAdd = assetManagementVO.getPreIncomeAdd();
                    type = "PRO_ASS_M";
                } else {
                    P2pVO p2pVO = p2pList.get(position - 1);
                    proId = p2pVO.getP2pMId();
                    incomeAdd = p2pVO.getPreIncomeAdd();
                    proTitle = p2pVO.getP2pName();
                    type = "PRO_P2P";
                }
                Intent intent = new Intent(MoreActivity.this, ProductDetailsActivity.class);
                intent.putExtra("id", proId);
                intent.putExtra("title", proTitle);
                intent.putExtra("type", type);
                intent.putExtra("requestFrom", reuestFrom);
                intent.putExtra("shopUserId", shopUserId);
                intent.putExtra("incomeAdd", incomeAdd);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts to requestUrl and refreshes the pull-to-refresh "last updated" label whether the call
     * succeeds or fails. On success both refresh directions take the same path, replacing list's
     * contents and notifying the adapter.
     */
    private void getMoreProductsTask(final int refreshStatus) {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, requestUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setLastUpdataTime();
                switch (refreshStatus) {
                    case 0:
                        changeList(refreshStatus, list);
                        break;
                    case 1:
                        changeList(refreshStatus, list);
                        break;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                setLastUpdataTime();
            }
        });
    }

    /**
     * The direction argument does not affect the result; the contents of list are replaced by
     * prolist either way.
     */
    private void changeList(int direction, List prolist) {
        if (list != null) {
            list.removeAll(list);
            list.addAll(prolist);
        } else {
            list.addAll(prolist);
        }

    }

    /**
     * Formats the current time with abbreviated date and time fields, and shows it as the
     * pull-to-refresh header's last-updated label.
     */
    private void setLastUpdataTime() {
        String text = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
        plMore.getLoadingLayoutProxy().setLastUpdatedLabel(text);
    }

    private void initView() {
        sortIv = (ImageView) findViewById(R.id.sort_iv);
        lvSort = (LinearLayout) findViewById(R.id.lv_sort);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        plMore = (PullToRefreshListView) findViewById(R.id.pl_more);


        // 不用下拉刷新和上啦加载
        plMore.setMode(PullToRefreshBase.Mode.DISABLED);
        // The inner ListView is the one that receives adapters and item clicks, not the
        // PullToRefreshListView wrapper.
        listView = plMore.getRefreshableView();
    }

    /**
     * Sends the unsorted request (empty orderType) with the owner's userId and a product type
     * taken from the title. It then parses "returnedResult" into the matching typed list and hands
     * it to setListAdapter. Failures are ignored and parse errors are only printed.
     */
    private void initData(final String url) {
        RequestParams params = new RequestParams();
        String productType;
        if (listTitle.equals("热销信托")) {
            productType = "PRO_TRUST";
        } else if (listTitle.equals("热销资管")) {
            productType = "PRO_ASS_M";
        } else {
            productType = "PRO_P2P";
        }
        params.addBodyParameter("orderType", "");
        params.addBodyParameter("userId", ownerUserId);
        params.addBodyParameter("productType", productType);
        PostUtils.sendPost(url, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result.toString());
                    String data = object.getString("returnedResult");
                    LogUtils.e("data---->", data);
                    Gson gson = new Gson();
                    String jsonResult = JsonUtils.json2String(responseInfo);
                    // The "NO_DATA" check runs on the JsonUtils conversion of the whole response,
                    // while Gson parses the "returnedResult" string.
                    if (!"NO_DATA".equals(jsonResult)) {
                        if (listTitle.equals("热销信托")) {
                            trustList = gson.fromJson(data, new TypeToken<List<ProductTrustVO>>() {
                            }.getType());
                            setListAdapter(trustList);
                        } else if (listTitle.equals("热销资管")) {
                            assetList = gson.fromJson(data, new TypeToken<List<AssetManagementVO>>() {
                            }.getType());
                            setListAdapter(assetList);
                        } else {
                            p2pList = gson.fromJson(data, new TypeToken<List<P2pVO>>() {
                            }.getType());
                            setListAdapter(p2pList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the activity's own views and the popup's sort items, because
        // initWindowListenner registers this activity on them too.
        switch (v.getId()) {

            case R.id.lv_sort:
                // A new popup and content view are made on every open, so initWindowView must
                // rebind the option views and reapply the selection each time.
                popupWindow = new PopupWindow();
                View viewPop = View.inflate(this, R.layout.view_screening_window, null);
                popupWindow.setContentView(viewPop);
                // Outside-touchable and focusable together with a background drawable let a tap
                // outside or the back key dismiss the popup.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.showAsDropDown(lvSort, 0, 0);
                // The arrow flips up in initWindowView and returns down here on any dismissal,
                // whether by an option click or an outside tap.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortIv.setImageResource(R.drawable.arrow_down);
                    }
                });
                initWindowView(viewPop);
                initWindowListenner();
                break;
            case R.id.back:
                finish();
                break;

            // Each option stores its index for setStatusChecked, shows its label in the sort bar
            // and requests the list with its order-type code.
            case R.id.sort_defualt:
                checkedId = 0;
                tvSort.setText("默认排序");
                sort("");
                break;
            case R.id.rebate_desc:
                checkedId = 1;
                tvSort.setText("返佣比例从高到低");
                sort("ODERBY_COMMTION_HL");
                break;
            case R.id.sort_expad:
                tvSort.setText("预期从高到低");
                checkedId = 2;
                sort("COMM_HL");
                break;
            case R.id.sort_time:
                tvSort.setText("投资期限从短到长");
                checkedId = 3;
                sort("TIME_SL");
                break;
            case R.id.sort_num:
                tvSort.setText("起投金额从低到高");
                checkedId = 4;
                sort("REQ_AM_LH");
                break;
        }
    }

    /**
     * Dismisses the popup first so it closes even when the device is offline. It then posts
     * orderType and productType, and on success hands the response to initList. A failed request
     * and a missing connection each show a toast and leave the list unchanged.
     */
    private void sort(String orderType) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (NetworkManager.isConnection(this)) {
            if (listTitle.equals("热销信托")) {
                productType = "PRO_TRUST";
            } else if (listTitle.equals("热销资管")) {
                productType = "PRO_ASS_M";
            } else {
                productType = "PRO_P2P";
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderType", orderType);
            params.addBodyParameter("productType", productType);
            // Shop-home requests reuse the shop endpoint chosen in onCreate and add the owner's
            // userId; other requests go to the general ordering endpoint without a user id.
            if (reuestFrom != null && reuestFrom.equals("shopHome")) {
                sortUrl = requestUrl;
                params.addBodyParameter("userId", ownerUserId);
            } else {
                sortUrl = NetworkManager.OREDERPRODUCT;
            }
            PostUtils.sendPost(sortUrl, params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    initList(responseInfo);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(MoreActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses "returnedResult" into the typed list for the title, applies the shop filter for
     * shop-home launches, and installs a fresh adapter. The shop variant of the adapter also
     * receives shopUserId. A JSON error shows a toast, and the current list stays.
     */
    private void initList(ResponseInfo responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo.result.toString());
            String data = object.getString("returnedResult");
            LogUtils.e("data---->", data);
            Gson gson = new Gson();
            if (listTitle.equals("热销信托")) {
                // When the result is "NO_DATA", hasData hides the list and no adapter is set.
                if(hasData(data)){
                    trustList = gson.fromJson(data, new TypeToken<List<ProductTrustVO>>() {
                    }.getType());
                    // Keeps only products whose isShowShop is exactly "Y". For example, [A(Y),
                    // null, B(N)] removes B through the iterator and leaves null in place, but
                    // collects only A. The clear and refill then make the list [A], so null
                    // entries are dropped as well.
                    if("shopHome".equals(reuestFrom)){
                        Iterator<ProductTrustVO> iterator1=trustList.iterator();
                        List<ProductTrustVO> listTemps = new ArrayList<>();
                        while(iterator1.hasNext()){
                            ProductTrustVO next = iterator1.next();
                            if(next!=null){
                                if(!"Y".equals(next.getIsShowShop())){
                                    iterator1.remove();
                                }else{
                                    listTemps.add(next);
                                }
                            }
                        }
                        // Rebuilding from listTemps, rather than keeping the iterator result, is
                        // what removes the skipped null entries.
                        trustList.clear();
                        trustList.addAll(listTemps);
                        trustAdapter = new ProductsAdapter(trustList, "PRO_TRUST", this, "PROSHOP", shopUserId);
                    }else{
                        trustAdapter = new ProductsAdapter(trustList, "PRO_TRUST", this);
                    }
                    listView.setAdapter(trustAdapter);
                }
            } else if (listTitle.equals("热销资管")) {
                if(hasData(data)){
                    assetList = gson.fromJson(data, new TypeToken<List<AssetManagementVO>>() {
                    }.getType());
                    if("shopHome".equals(reuestFrom)){
                        Iterator<AssetManagementVO> iterator2=assetList.iterator();
                        List<AssetManagementVO> listTemps = new ArrayList<>();
                        while(iterator2.hasNext()){
                            AssetManagementVO next = iterator2.next();
                            if(next!=null){
                                if(!"Y".equals(next.getIsShowShop())){
                                    iterator2.remove();
                                }else{
                                    listTemps.add(next);
                                }
                            }
                        }
                        assetList.clear();
                        assetList.addAll(listTemps);
                        assetAdapter = new ProductsAdapter(assetList, "PRO_ASS_M", this, "PROSHOP", shopUserId);
                    }else{
                        assetAdapter = new ProductsAdapter(assetList, "PRO_ASS_M", this);
                    }
                    listView.setAdapter(assetAdapter);
                }
            } else {
                if(hasData(data)){
                    p2pList = gson.fromJson(data, new TypeToken<List<P2pVO>>() {
                    }.getType());
                    if("shopHome".equals(reuestFrom)){
                        Iterator<P2pVO> iterator3=p2pList.iterator();
                        List<P2pVO> listTemps = new ArrayList<>();
                        while(iterator3.hasNext()){
                            P2pVO next = iterator3.next();
                            if(next!=null){
                                if(!"Y".equals(next.getIsShowShop())){
                                    iterator3.remove();
                                }else{
                                    listTemps.add(next);
                                }
                            }
                        }
                        p2pList.clear();
                        p2pList.addAll(listTemps);
                        p2pAdapter = new ProductsAdapter(p2pList, "PRO_P2P", this, "PROSHOP", shopUserId);
                    }else{
                        p2pAdapter = new ProductsAdapter(p2pList, "PRO_P2P", this);
                    }
                    listView.setAdapter(p2pAdapter);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(this, "网络解析出错，请联系管理员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false and hides the list for a null or "NO_DATA" result, and otherwise shows the
     * list and returns true. Any other string, including an empty JSON array, counts as data.
     */
    private boolean hasData(String data) {
        if (data != null&&!data.equals("NO_DATA")) {
            listView.setVisibility(View.VISIBLE);
        	return true;
        } else {
            listView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 初始化筛选窗口View
     *
     * @param viewPop
     */
    private void initWindowView(View viewPop) {
        // Binds the new popup's option views and flips the sort arrow up. The order in which the
        // views are added to textViewsList defines the checkedId indices.
        textViewsList = new ArrayList<TextView>();

        sortNum = (TextView) viewPop.findViewById(R.id.sort_num);
        sortIv.setImageResource(R.drawable.arrow_up);
        sortDefualt = (TextView) viewPop.findViewById(R.id.sort_defualt);
        sortExpad = (TextView) viewPop.findViewById(R.id.sort_expad);
        sortTime = (TextView) viewPop.findViewById(R.id.sort_time);
        rebateDesc = (TextView) viewPop.findViewById(R.id.rebate_desc);
        textViewsList.add(sortDefualt);
        textViewsList.add(rebateDesc);
        textViewsList.add(sortExpad);
        textViewsList.add(sortTime);
        textViewsList.add(sortNum);
        if (textViewsList != null) {
            setStatusChecked();
        }
    }

    /**
     * Selects only the option at index checkedId; an index outside 0 to 4 would leave all five
     * unselected.
     */
    private void setStatusChecked() {
        for (int i = 0; i < textViewsList.size(); i++) {
            if (checkedId == i) {
                textViewsList.get(i).setSelected(true);
            } else {
                textViewsList.get(i).setSelected(false);
            }
        }

    }

    /**
     * 初始化筛选窗口监听
     */
    private void initWindowListenner() {
        // Must run after initWindowView, because these views are looked up from the newly inflated
        // popup content.
        sortDefualt.setOnClickListener(this);
        sortExpad.setOnClickListener(this);
        sortTime.setOnClickListener(this);
        sortNum.setOnClickListener(this);
        rebateDesc.setOnClickListener(this);
    }

}

/*
 * Manages a shop's products under two tabs, products to add and products already in the shop, each
 * split into three product types. Every tab or type click updates tabIndex or typeIndex, marks the
 * matching TextViews as selected and reloads the list from the URL for that tab, cancelling an
 * unfinished earlier request. The loaded list is shared by the item-click handler, which opens
 * ProductDetailsActivity for the tapped row, and by a local broadcast receiver that drops a row by
 * position when the adapter reports a change.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.ProductsAdapter;
import com.zenravex.renrenlicaishi.bean.AssetManagementVO;
import com.zenravex.renrenlicaishi.bean.P2pVO;
import com.zenravex.renrenlicaishi.bean.ProductTrustVO;
import com.zenravex.renrenlicaishi.utils.Constants;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品管理: "添加产品" lists products to add to the shop, "我的产品" the shop's own products.
 */
public class ProductsManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] tabs = new TextView[2];
    private TextView[] typeTabs = new TextView[3];
    private ListView listView;
    /**
     * Holds ProductTrustVO, AssetManagementVO or P2pVO items, depending on the type that was
     * loaded; replaced wholesale on each successful load.
     */
    private List list;
    private ProductsAdapter adapter;
    /**
     * 0 is the add tab, 1 the own-products tab; both indices start at 0, so the first screen shows
     * trust products to add.
     */
    private int tabIndex;
    private int typeIndex;
    /**
     * The request in flight for the current list, kept so that the next load can cancel it.
     */
    private HttpHandler handler;

    // ProductsAdapter broadcasts the row position when its add/remove icon is tapped.
    private BroadcastReceiver proChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is absent; the bounds check then ignores it, and it also ignores a
            // position from a list that has since been replaced by a shorter one.
            int positon = intent.getIntExtra("positon", -1);
            if (list != null && positon >= 0 && positon < list.size()) {
                list.remove(positon);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_manager);
        initView();
        // Registered before the first load so no change broadcast is missed; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(proChangeReceiver,
                new IntentFilter(Constants.ACTION_PROCHANGE));
        changeChecked();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("产品管理");
        tabs[0] = (TextView) findViewById(R.id.tab_add);
        tabs[1] = (TextView) findViewById(R.id.tab_mine);
        typeTabs[0] = (TextView) findViewById(R.id.type_trust);
        typeTabs[1] = (TextView) findViewById(R.id.type_asset);
        typeTabs[2] = (TextView) findViewById(R.id.type_p2p);
        for (TextView tv : tabs) {
            tv.setOnClickListener(this);
        }
        for (TextView tv : typeTabs) {
            tv.setOnClickListener(this);
        }
        listView = (ListView) findViewById(R.id.lv_products);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the current adapter was built from, since both change
                // together in onSuccess.
                Object item = list.get(position);
                int proId;
                String proTitle;
                String type;
                if (item instanceof ProductTrustVO) {
                    proId = ((ProductTrustVO) item).getProTrustId();
                    proTitle = ((ProductTrustVO) item).getTrustName();
                    type = Constants.PRO_TRUST;
                } else if (item instanceof AssetManagementVO) {
                    proId = ((AssetManagementVO) item).getAssetMId();
                    proTitle = ((AssetManagementVO) item).getAssetMName();
                    type = Constants.PRO_ASS_M;
                } else {
                    proId = ((P2pVO) item).getP2pMId();
                    proTitle = ((P2pVO) item).getP2pName();
                    type = Constants.PRO_P2P;
                }
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("id", proId);
                intent.putExtra("type", type);
                intent.putExtra("title", proTitle);
                intent.putExtra("shopUserId", userId);
                // Tells the detail screen which tab the product was opened from.
                intent.putExtra("requestFrom", tabIndex == 0 ? "shopManager" : "MyProduct");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed leave both indices unchanged.
        switch (v.getId()) {
            case R.id.tab_add:
                tabIndex = 0;
                break;
            case R.id.tab_mine:
                tabIndex = 1;
                break;
            case R.id.type_trust:
                typeIndex = 0;
                break;
            case R.id.type_asset:
                typeIndex = 1;
                break;
            case R.id.type_p2p:
                typeIndex = 2;
                break;
        }
        // Every click reloads, including a tap on the tab that is already selected.
        changeChecked();
    }

    private void changeChecked() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tabIndex);
        }
        for (int i = 0; i < typeTabs.length; i++) {
            typeTabs[i].setSelected(i == typeIndex);
        }
        getList();
    }

    private void getList() {
        if (NetworkManager.isConnection(this)) {
            // typeIndex picks an entry of R.array.product, so that array must list the types in
            // the same order as typeTabs (trust, asset, P2P) for each tab to load its own type.
            final String productType = getResources().getStringArray(R.array.product)[typeIndex];
            // The tag tells ProductsAdapter which tab its rows belong to.
            final String itemTag = tabIndex == 0 ? Constants.PROMANAGERADD : Constants.PROMANAGERREDUCTION;
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderType", "");
            params.addBodyParameter("productType", productType);
            params.addBodyParameter("userId", userId);
            // Both the URL and the tag follow tabIndex, so the add tab queries all products and
            // the other tab only the user's own.
            String url = tabIndex == 0 ? NetworkManager.OREDERALLPRODUCTINSHOP : NetworkManager.OREDERMYPRODUCTINSHOP;
            // A list still loading for the tab left is cancelled, so its late answer can't replace this one.
            if (handler != null && handler.getState() != HttpHandler.State.SUCCESS) {
                handler.cancel();
            }
            handler = PostUtils.sendPost(url, params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String data = JsonUtils.json2String(responseInfo);
                    if ("NO_DATA".equals(data)) {
                        // An empty list gives an empty adapter, so item clicks and change
                        // broadcasts never reach the previous tab's items.
                        list = new ArrayList();
                    } else {
                        Type type;
                        // The element type is chosen from the productType captured when the
                        // request was sent, not from the current typeIndex, so the parsed items
                        // always match the type that was asked for.
                        if (Constants.PRO_TRUST.equals(productType)) {
                            type = new TypeToken<List<ProductTrustVO>>() {
                            }.getType();
                        } else if (Constants.PRO_ASS_M.equals(productType)) {
                            type = new TypeToken<List<AssetManagementVO>>() {
                            }.getType();
                        } else {
                            type = new TypeToken<List<P2pVO>>() {
                            }.getType();
                        }
                        list = JsonUtils.fromJson(data, type);
                    }
                    // A new adapter is built on every load, with the same list object the
                    // item-click handler and the receiver use.
                    adapter = new ProductsAdapter(list, productType, context, itemTag);
                    listView.setAdapter(adapter);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(proChangeReceiver);
    }

    public void back(View v) {
        finish();
    }
}

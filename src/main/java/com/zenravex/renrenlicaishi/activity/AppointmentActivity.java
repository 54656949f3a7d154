/*
 * Shows the current user's appointment customers in a pull-to-refresh list. initData posts the
 * user id and reads the "returnedResult" field of the reply. A JSON array there is turned into
 * ProductAppointmentVO items and shown through a new UserAdapter, while "NO_DATA" swaps the list
 * for an empty-state text. Pulling down repeats the same request, and every path, including no
 * network, ends the refresh animation.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.UserAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.ProductAppointmentVO;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity{
    /**
     * Replaced on each successful load, not appended to.
     */
    private List<ProductAppointmentVO> appointmentList;
    private ImageView back;
    private ListView listView;
    private TextView tvNodata;
    private PullToRefreshListView pl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initview();
        initData();
    }

    private void initview() {
        pl = (PullToRefreshListView) findViewById(R.id.pl);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        back = (ImageView) findViewById(R.id.back);
        // The inner ListView receives the adapter and visibility changes; pl itself only supplies
        // the pull gesture.
        listView = pl.getRefreshableView();
        ((TextView)findViewById(R.id.title)).setText("预约客户");
        //设置后退按钮监听点击事件
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新监听
        pl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull-down reloads the whole list from the server.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });
    }

    private void initData() {
        if(NetworkManager.isConnection(this)){
            RequestParams param = new RequestParams() ;
            param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());

            PostUtils.sendPost(NetworkManager.GETALLSELFAPPOINTS, param, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    // Called first so the refresh indicator stops even when the parsing below
                    // throws.
                    pl.onRefreshComplete();
                    try {
                        // getString throws JSONException if the field is missing or the body is
                        // not a JSON object. That case is only logged, and the list keeps what it
                        // showed before.
                        String json = new JSONObject(responseInfo.result.toString()).getString("returnedResult");
                        if(json!=null&&!json.equals("NO_DATA")){
                            Gson gson = new Gson();
                            // The TypeToken keeps the element type, so Gson builds a List of
                            // ProductAppointmentVO rather than of generic maps.
                            appointmentList = gson.fromJson(json,new TypeToken<List<ProductAppointmentVO>>(){}.getType());
                            listView.setAdapter(new UserAdapter(appointmentList, 0, AppointmentActivity.this));
                            listView.setVisibility(View.VISIBLE);
                            tvNodata.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    pl.onRefreshComplete();
                    Toast.makeText(AppointmentActivity.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // The pull indicator must be stopped here as well, because no callback will run.
            pl.onRefreshComplete();
            Toast.makeText(AppointmentActivity.this,"网络未连接，请检查网络",Toast.LENGTH_SHORT).show();
        }

    }
}

/*
 * Shows the signed-in user's income detail list, fetched from the server each time the fragment is
 * shown rather than when its view is built. onViewCreated binds the host activity and the list
 * view, and onHiddenChanged does the loading. That method cancels any request that has not
 * succeeded, posts the user id and passes the id kept under the "income" preference key to
 * AccountDao.delete. It then fills the ListView through InComeAdapter from the parsed reply.
 * onResume and onPause open and close the page for Umeng analytics.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenravex.renrenlicaishi.adapter.InComeAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.PayDeclareVO;
import com.zenravex.renrenlicaishi.db.dao.AccountDao;
import com.zenravex.renrenlicaishi.db.dao.helper.AccountDBHelper;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 收入明细
 */
public class IncomeFragment extends Fragment {


    public IncomeFragment() {
        // Required empty public constructor
    }

    private ListView incomeLv;
    private List list;
    private Activity context;
    /**
     * Sets context when the app builds the fragment itself; onViewCreated replaces it with
     * getActivity() in every case.
     */
    public IncomeFragment(Activity context){
        this.context=context;
    }
    private TextView icomeData;
    private TextView incomeNum;
    private TextView incomeName;
    private TextView incomeStatus;
    private HttpHandler handler;


    /**
     * Inflating with a null parent means the layout_ attributes on the root of fragment_income are
     * not resolved against container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_income,null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here too, for the fragment the system re-creates through the empty constructor.
        context = getActivity();
        initView();
    }

    private void initView() {
        incomeLv = (ListView) getView().findViewById(R.id.income_lv);
        icomeData = (TextView) getView().findViewById(R.id.icome_data);
        incomeNum = (TextView) getView().findViewById(R.id.income_num);
        incomeName = (TextView) getView().findViewById(R.id.income_name);
        incomeStatus = (TextView) getView().findViewById(R.id.income_status);
    }


    /**
     *隐藏或显示fragment时触发
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so a request from an earlier showing that has not reached
        // SUCCESS is cancelled before a new one may start.
        if(handler!=null&&handler.getState()!= HttpHandler.State.SUCCESS){
            handler.cancel();
        }
        //发送请求，请求明细列表
        if (!hidden) {
            // The detail list is requested only when the tab becomes visible, using the host
            // Activity.
            if (NetworkManager.isConnection(context)) {
                RequestParams param=new RequestParams();
                param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                // The handler is kept so the next visibility change can cancel this request.
                handler = PostUtils.sendPost(NetworkManager.GETUSERINCOMEDETAIL,param,new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // A new helper for the "account" database at version 1 is built on every
                        // successful reply.
                        AccountDBHelper dbhelper = new AccountDBHelper(context, "account", null, 1);
                        AccountDao dao = new AccountDao(dbhelper);
                        // A default of 0 stands for nothing stored, so delete is called only for a
                        // non-zero id.
                        long id = SharedPreferenceUtils.getValueFromSp("income", 0);
                        if(id != 0){
                            dao.delete(id,"account","income");
                        }
                        String s = JsonUtils.json2String(responseInfo);
                        // A null result or the literal "NO_DATA" reply skips parsing, so the list
                        // keeps whatever adapter it had.
                        if(s != null && !"NO_DATA".equals(s)){
                            // The anonymous TypeToken subclass keeps the List<PayDeclareVO>
                            // element type, which erasure would otherwise hide from Gson.
                            Type type = new TypeToken<List<PayDeclareVO>>() {}.getType();
                            list = JsonUtils.fromJson(responseInfo, type);
                            // An empty parsed list also leaves the existing adapter in place
                            // rather than clearing the rows.
                            if(list != null && list.size() > 0){
                                incomeLv.setAdapter(new InComeAdapter(list,getActivity()));
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } else {
                Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The start here pairs with onPageEnd in onPause, so the analytics page spans the time the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟页面
        MobclickAgent.onPageStart( "IncomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IncomeFragment");
    }

}

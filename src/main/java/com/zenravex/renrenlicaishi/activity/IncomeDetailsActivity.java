/*
 * Shows the commission screen: three tab labels, a list of withdrawal records and two commission
 * amounts. onCreate binds the views, wires the tabs and posts the user id to the
 * withdrawal-history endpoint. When the launching intent's requestFrom is history, it also hides
 * the user name header, marks the third tab selected and fills the two amounts from the intent.
 * The list is filled only in that history case and only when the reply holds records, and tapping
 * any tab hands off to MyAccountActivity with the matching page number.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.InComeAdapter;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.WithdrawMoneryVO;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.util.List;

/**
 * 我的收入的详情页面
 *
 */
public class IncomeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout listLayout;
    /**
     * Stays 0 unless the screen was opened from history, where it becomes 2.
     */
    private int pageindex;
    private TextView account_has_commission;
    private TextView account_wait_commission;
    /**
     * Indexed like the page numbers onClick sends, so btnGrop[pageindex] is the label for that
     * page.
     */
    private TextView[] btnGrop = new TextView[3];
    private View user_name_title;
    private String requestFrom;
    private ListView incomeLv;
    private TextView tvMyAccountAll;
    private TextView tvMyAccountDetails;
    private TextView tvMyAccountWithdrawals;
    private TextView title;
    private TextView mDetailsStatusTextView;
    private TextView mDetailsTimeTextView;
    private TextView mDetailsReservationCustomerTextView;
    private TextView mDetailsReservationAmountTextView;
    private TextView mDetailsReturnRatioTextView;
    private TextView mDetailsReturnAmountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        Intent intent=getIntent();
        requestFrom = intent.getStringExtra("requestFrom");
        // initView runs first because the listener, data and history steps all use the fields it
        // assigns.
        initView();
        initListenner();
        initData();
        // Comparing from the literal side keeps a missing requestFrom extra from throwing. Any
        // other value leaves the default layout with no tab selected.
        if ("history".equals(requestFrom)){
            user_name_title.setVisibility(View.GONE);
            // pageindex must be set before changeFragmentChecked, which reads it as the btnGrop
            // index.
            pageindex = 2;
            listLayout.setWeightSum(3f);
            changeFragmentChecked();
            account_has_commission.setText(intent.getStringExtra("paidComm"));
            account_wait_commission.setText(intent.getStringExtra("unPaidComm"));

        }
    }

    private void initListenner() {
        tvMyAccountAll.setOnClickListener(this);
        tvMyAccountDetails.setOnClickListener(this);
        tvMyAccountWithdrawals.setOnClickListener(this);
    }

    private void initData() {
        // With no connection nothing is requested and the list stays empty; only a toast is shown.
        if (NetworkManager.isConnection(this)) {
            RequestParams param = new RequestParams();
            param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
            PostUtils.sendPost(NetworkManager.WITHDRAWHISTORY, param, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String data = JsonUtils.json2String(responseInfo);
                    // The reply is used only when it has a body, is not the NO_DATA marker and
                    // this screen came from history. Otherwise it is dropped, even though the
                    // request was still sent.
                    if (data != null && !data.equals("NO_DATA") && "history".equals(requestFrom)) {
                        List<WithdrawMoneryVO> list = JsonUtils.fromJson(responseInfo, new TypeToken<List<WithdrawMoneryVO>>() {
                        }.getType());
                        // An empty or unparsed list leaves the ListView without an adapter rather
                        // than setting an empty one.
                        if (list != null && list.size() >0){
                            incomeLv.setAdapter(new InComeAdapter(list,context,requestFrom));
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        account_has_commission = (TextView) findViewById(R.id.account_has_commission);
        account_wait_commission = (TextView) findViewById(R.id.account_wait_commission);
        listLayout = (LinearLayout) findViewById(R.id.list);
        user_name_title = findViewById(R.id.user_name_title);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的佣金");
        mDetailsStatusTextView = (TextView) findViewById(R.id.income_details_status);
        mDetailsTimeTextView = (TextView) findViewById(R.id.income_details_time);
        mDetailsReservationCustomerTextView = (TextView) findViewById(R.id.income_details_reservation_customer);
        mDetailsReservationAmountTextView = (TextView) findViewById(R.id.income_details_reservation_amount);
        mDetailsReturnRatioTextView = (TextView) findViewById(R.id.income_details_return_ratio);
        mDetailsReturnAmountTextView = (TextView) findViewById(R.id.income_details_return_amount);
        tvMyAccountAll = (TextView) findViewById(R.id.tv_my_account_all);
        tvMyAccountDetails = (TextView) findViewById(R.id.tv_my_account_details);
        tvMyAccountWithdrawals = (TextView) findViewById(R.id.tv_my_account_withdrawals);
        incomeLv = (ListView) findViewById(R.id.income_lv);
        btnGrop[0] = tvMyAccountAll;
        btnGrop[1] = tvMyAccountDetails;
        btnGrop[2] = tvMyAccountWithdrawals;
    }

    /**
     * Public with a single View parameter, the shape an android:onClick layout attribute requires;
     * it closes the screen.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0, so a click from any other view would open the first page.
        int page = 0;
        switch (v.getId()) {
            case R.id.tv_my_account_all:
                page = 0;
                break;
            case R.id.tv_my_account_details:
                page = 1;
                break;
            case R.id.tv_my_account_withdrawals:
                page = 2;
                break;
        }
        // This activity is not finished, so back from MyAccountActivity returns here.
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putExtra("page", page);
        startActivity(intent);
    }
    private void changeFragmentChecked() {
        // Only sets one label selected and never clears the others, which is enough because it
        // runs once per onCreate.
        btnGrop[pageindex].setSelected(true);
    }
}

/*
 * Edits a user's profile. The screen reads its title, a mode flag and a target URL from the
 * starting intent. It then shows either a family-name and given-name form, or a nickname and
 * company form with a privacy checkbox. When the submit button is tapped, it checks the network
 * and validates the fields for the current mode. It then builds POST parameters with the stored
 * user id and sends them through PostUtils to the URL from the intent. A successful reply closes
 * the screen; any error is shown as a toast and the user stays on the form.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class RefusePersonnalActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mLastNameEditText;
    private EditText mShopDescEditText;
    /**
     * True puts the screen in real-name mode (family name plus given name); false gives the
     * nickname and company mode that initView sets up. It must be read from the intent before
     * initView runs.
     */
    private boolean isShowDesc;
    private String titleStr;
    private CheckBox mIsBaomiCheckBox;
    private RelativeLayout mUserPicRelativeLayout;
    private LinearLayout mShopDescLinearLayout;
    private String strFirstName;
    private String strLastName;
    private CheckBox mAgreeCheckBox;
    private TextView mOpenAgreementTextView;
    private TextView mBtnOpenShopTextView;
    private TextView title;
    private CircleImageView mUserPicCircleImageView;
    private EditText mShopNameEditText;
    /**
     * Rebuilt on each click that passes validation and then passed to PostUtils.sendPost; it is
     * left untouched when validation fails.
     */
    private RequestParams params;
    /**
     * Endpoint supplied by the caller through the intent; this screen posts to whatever URL it is
     * given.
     */
    private String requestUrl;
    private LinearLayout mLvIsprivateLinearLayout;
    private ImageView mBiaoImageView;
    private View mShopViewView;
    private View mVView;
    private RelativeLayout mRootRelativeLayout;
    /**
     * Holds the first validation error of the current click; null means the input passed and the
     * request may be sent.
     */
    private String toastStr;
    private LinearLayout mLvEtLinearLayout;
    private TextView tvFirstName;
    private TextView tvLastName;
    private TextView btn_open_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_personnal);
        // Order matters: initView reads titleStr and isShowDesc, so the intent data must be loaded
        // first, and the listeners need the views that initView binds.
        initIntentDate();
        initView();
        initListenner();
    }

    private void initIntentDate() {
        titleStr = getIntent().getStringExtra("title");
        // A missing extra defaults to false, which gives the nickname form.
        isShowDesc = getIntent().getBooleanExtra("isShowDesc",false);//是否显示简介
        requestUrl = getIntent().getStringExtra("requestUrl");//更新信息的具体url

    }

    private void initListenner() {
        mUserPicCircleImageView.setOnClickListener(this);
        btn_open_shop.setOnClickListener(this);

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        mUserPicCircleImageView = (CircleImageView) findViewById(R.id.iv_user_pic);
        mShopNameEditText = (EditText) findViewById(R.id.et_shop_name);
        mLastNameEditText = (EditText) findViewById(R.id.et_last_name);
        mShopDescEditText = (EditText) findViewById(R.id.et_shop_desc);
        tvFirstName = (TextView) findViewById(R.id.tv_firstName);
        tvLastName = (TextView) findViewById(R.id.tv_lastName);
        mShopDescLinearLayout = (LinearLayout) findViewById(R.id.refuse_shop_desc);
        mIsBaomiCheckBox = (CheckBox) findViewById(R.id.is_baomi);
        btn_open_shop = (TextView) findViewById(R.id.btn_open_shop);
        title.setText(titleStr);
        // In nickname mode the first field is relabelled as the nickname and the second as the
        // company; the description field is hidden.
        if (!isShowDesc) {
            mShopDescEditText.setVisibility(View.GONE);
            tvFirstName.setText("昵称");
            tvLastName.setText("所在单位");
            mShopNameEditText.setHint("请输入您的昵称(15个字符以内)");
            mShopDescEditText.setHint("请输入您所在单位名称(选填)");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_open_shop://开启店铺
                if(NetworkManager.isConnection(this)) {
                    // Cleared on every click so an error left from an earlier tap does not block
                    // this one.
                    toastStr = null;
                    if (isShowDesc) {
                        // In real-name mode both fields are required; the first field is sent
                        // trimmed as firstName and the second as givenName.
                        if (TextUtils.isEmpty(mShopNameEditText.getText())) {
                            toastStr = "姓氏不能为空";
                        } else if (TextUtils.isEmpty(mLastNameEditText.getText())) {
                            toastStr = "名字不能为空";
                        } else {
                            params = new RequestParams();
                            strFirstName = mShopNameEditText.getText().toString().trim();
                            strLastName = mLastNameEditText.getText().toString().trim();
                            params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                            params.addBodyParameter("firstName", strFirstName);
                            params.addBodyParameter("givenName", strLastName);
                        }
                    } else {
                        // Only the nickname is required. companyName may be sent empty, and
                        // isPrivate is Y when the checkbox is ticked and N otherwise.
                        if (TextUtils.isEmpty(mShopNameEditText.getText())) {
                            toastStr = "昵称不能为空";
                        } else {
                            params = new RequestParams();
                            params.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
                            params.addBodyParameter("firstName", mShopNameEditText.getText().toString().trim());
                            params.addBodyParameter("companyName", mLastNameEditText.getText().toString().trim());
                            params.addBodyParameter("isPrivate", mIsBaomiCheckBox.isChecked() ? "Y" : "N");
                        }
                    }
                    if (toastStr != null) {
                        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so no request is sent while a field is
                        // missing.
                        break;
                    }

                    // The screen closes only after a successful response; on failure it stays open
                    // with the input intact so the user can retry.
                    PostUtils.sendPost(requestUrl, params, new RequestCallBack() {

                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            Toast.makeText(RefusePersonnalActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(RefusePersonnalActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        }

                    });
                }else{
                    Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void back(View v) {
        finish();
    }

}

/*
 * Lets a user apply for a contract on one product by choosing a delivery address and posting it
 * with the product and user ids. The product id, type and name come from the launching intent.
 * When all three are missing they are read back from the "renren" preferences, which are then
 * cleared; save writes them there whenever name and type are present. initData asks the server for
 * the default address and its id, and the picker started from onClick, or a new intent, can
 * replace both. confirmTask sends the application, and handler hides the loading view when a
 * request ends.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.UserAddressVO;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

/**
 * 申请合同界面
 *
 */
public class ApplicationContractActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mChooseAddressRelativeLayout;
	/** 产品题目 */
	private TextView  mContractProductNameTextView,title ,defualtAdress,mContractConfirmTextView;
	/**
	 * adressId is sent with every request and is replaced by each address the server or the picker
	 * supplies; dfAdress holds address text passed in through a new intent.
	 */
	private String productId,productType,proName,adressId,dfAdress;
	private UserAddressVO addressVO;
	private ImageView mContractImageView;
	private SharedPreferences sp;

	private SharedPreferences.Editor edit;
    private LinearLayout progressBar;
    // 请求结束后隐藏加载进度
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_contract);
		sp = getSharedPreferences("renren", MODE_PRIVATE);
		edit = sp.edit();
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		productType = intent.getStringExtra("productType");
		proName = intent.getStringExtra("proName");
		// The stored copy is used only when none of the three extras are present, and the store is
		// emptied so the values are not reused unless save writes them again.
		if(proName == null&&productType == null&&productId == null) {
			productId = sp.getString("productId",null);
			productType = sp.getString("productType",null);
			proName = sp.getString("proName",null);
			edit.clear();
			edit.commit();
		}
		// Runs after the fallback, so a restored set is written back to preferences right after
		// being cleared, as long as name and type are non-null.
		save();
		initView();
		initListenner();
		LogUtils.e("oncreate----->", "");
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.e("onNewIntent----->","");
		// Replaces the stored intent so later getIntent calls see the new extras; the address text
		// set here is not checked for null.
		setIntent(intent);
		adressId = intent.getStringExtra("adressId");
		dfAdress = intent.getStringExtra("adress");
		defualtAdress.setText(dfAdress);

	}

	private void save() {
		if (proName != null && productType != null){
			edit.putString("productId",productId);
			edit.putString("productType",productType);
			edit.putString("proName",proName);
			edit.commit();
		}
	}

	private void initListenner() {
		mContractConfirmTextView.setOnClickListener(this);
		mChooseAddressRelativeLayout.setOnClickListener(this);
	}


	private void initData() {
		if(NetworkManager.isConnection(this)){//1.判断网络
			RequestParams param = new RequestParams() ;
			// userId is not declared in this class, so it comes from BaseActivity; adressId may
			// still be null on this first request.
			param.addBodyParameter("userId", userId);
			param.addBodyParameter("productId",productId);
			param.addBodyParameter("productType", productType);
			param.addBodyParameter("addresId", adressId) ;
			PostUtils.sendPost(NetworkManager.GETDEFAULTADDRESS, param, new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String data = JsonUtils.json2String(responseInfo);
					// "NO_DATA" means no address; anything else is parsed as a UserAddressVO.
					if(!"NO_DATA".equals(data)){
						UserAddressVO adress = JsonUtils.fromJson(responseInfo, UserAddressVO.class);
						if(adress != null){
							// Text passed in through a new intent wins over the server's default
							// and is used once, then cleared. The id below still comes from the
							// server reply in both branches.
							if(dfAdress !=null && !"".equals(dfAdress)){
								defualtAdress.setText(dfAdress);
								dfAdress = null;
							}else {
								if(adress.getDetaillAddress() != null)
									defualtAdress.setText(adress.getDetaillAddress());
							}
							adressId = String.valueOf(adress.getUserAddressId());
						}
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
		}else{
			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
        progressBar = (LinearLayout) findViewById(R.id.logding);
		title = (TextView) findViewById(R.id.title);
		defualtAdress = (TextView) findViewById(R.id.defualt_adress);
		mChooseAddressRelativeLayout = (RelativeLayout) findViewById(R.id.lv_choose_address);
		mContractProductNameTextView = (TextView) findViewById(R.id.contract_product_name);
		mContractConfirmTextView = (TextView) findViewById(R.id.contract_confirm);
		if(proName != null) {
			mContractProductNameTextView.setText(proName);
		}
		if(dfAdress != null){
			defualtAdress.setText(dfAdress);
		}
		title.setText("申请合同");
	}
	
	
	/**
	 * 点击左上角返回键返回上一页
	 * @param v
	 */
	public void back(View v){
		finish() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.contract_confirm:
			confirmTask();
			break;
		case R.id.lv_choose_address:
			startActivityForResult(new Intent(this, ChooseAdressActivity.class),1024);
			break;
		}
	}

	/**
	 * 确认签约
	 */
	private void confirmTask() {
		// The overlay is shown before the address check, so the empty-address path also has to
		// send a message to hide it.
		progressBar.setVisibility(View.VISIBLE);
		String adreess = defualtAdress.getText().toString().trim() ;
		// The check reads the displayed text, so any address shown by initData, onNewIntent or the
		// picker passes.
		if(!"".equals(adreess)){
			// Disabled while the request runs to stop duplicate submissions, and re-enabled only
			// on failure; on success the screen closes.
			mContractConfirmTextView.setClickable(false);
			HttpUtils post = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("productId",productId);
			params.addBodyParameter("productType",productType);
			params.addBodyParameter("addresId",adressId);
			params.addBodyParameter("userId",userId);
			post.send(HttpRequest.HttpMethod.POST, NetworkManager.APPLYCONTRAC, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Toast.makeText(ApplicationContractActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					ApplicationContractActivity.this.finish();
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onFailure(HttpException e, String s) {
					Toast.makeText(getApplicationContext(), "网络错误请重试", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(0);
					mContractConfirmTextView.setClickable(true);
				}
			});
		}else{
			handler.sendEmptyMessage(0);
			Toast.makeText(this,"请选择地址",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1024 matches the request code used when opening ChooseAdressActivity.
		case 1024: 
			// resultCode is not checked, so any returned data whose address has detail text
			// updates both the label and the id.
			if(data != null ){
				addressVO = (UserAddressVO) data.getSerializableExtra("addressVO");
				if(addressVO != null && addressVO.getDetaillAddress() != null) {
					defualtAdress.setText(addressVO.getDetaillAddress());
					adressId = String.valueOf(addressVO.getUserAddressId());
				}
			}
			break;
		default:
			break;
		}
	}
	
	
}

/*
 * Lists the signed-in user's saved delivery addresses from the server and hands the tapped one
 * back to the calling screen. onCreate looks up the views, wires the listeners, then posts userId
 * to fetch the list; a successful reply is parsed into adressList and shown through an
 * AdressAdapter. Tapping a row puts that UserAddressVO in the result Intent under "addressVO" with
 * result code 1024 and closes the screen. The "新增收货地址" row opens AddAdressActivity and closes this
 * screen without setting a result. The item listener reads adressList, which stays null until a
 * fetch succeeds.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.AdressAdapter;
import com.zenravex.renrenlicaishi.bean.UserAddressVO;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.util.List;

public class ChooseAdressActivity extends BaseActivity implements View.OnClickListener {

	private ListView adressListView;
	private List<UserAddressVO> adressList;
	private TextView title;
	private RelativeLayout lvChooseAddress;
	private ImageView ivContract;
	private TextView enterTvText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_adress);
		// initView must run first because initListenner and initData both use the views it looks
		// up.
		initView();
		initListenner();
		initData();
	}

	private void initData() {
		// Offline, only a toast is shown and the list stays empty.
		if (NetworkManager.isConnection(ChooseAdressActivity.this)) {
			//获取网络数据
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			PostUtils.sendPost(NetworkManager.GETALLADDRESS, params, new RequestCallBack() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String returnedResult = JsonUtils.json2String(responseInfo);
					// A literal "NO_DATA" reply means the user has no addresses, so the list keeps
					// no adapter.
					boolean noData = "NO_DATA".equals(returnedResult);
					if(!noData) {
						adressList = JsonUtils.fromJson(responseInfo, new TypeToken<List<UserAddressVO>>(){}.getType());
						if(adressList != null) {
							// A null parse result is skipped, so a reply that does not parse
							// leaves the list as it was.
							adressListView.setAdapter(new AdressAdapter(adressList,getApplicationContext()));
						}
					}
				}
			});
		}else {
			Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void initListenner() {
		lvChooseAddress.setOnClickListener(this);
		// 选择收货地址逻辑
		adressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView adress = (TextView) view.findViewById(R.id.adress);
				adress.setSelected(true);
				Intent intent = new Intent();
				// The position indexes adressList directly, the same list the adapter was built
				// from.
				UserAddressVO newAdress = adressList.get(position);
				if(newAdress != null) {
					intent.putExtra("addressVO", newAdress);
					// The caller receives the chosen address under "addressVO" and must check for
					// result code 1024.
					setResult(1024, intent);
					finish();
				}
			}
		});
		
	}

	private void initView() {
		ImageView ic_adress = (ImageView) findViewById(R.id.ic_adress);
		ic_adress.setVisibility(View.VISIBLE);
		adressListView = (ListView) findViewById(R.id.adress_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("地址管理");
		lvChooseAddress = (RelativeLayout) findViewById(R.id.lv_choose_address);
		ivContract = (ImageView) findViewById(R.id.iv_contract);
		enterTvText = (TextView) findViewById(R.id.enter_tv_text);
		enterTvText.setText("新增收货地址");
		// Focusing the "new address" text presses the address icon, so the two highlight together.
		enterTvText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ic_adress.setPressed(true);
				}

			}
		});
		

	}
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_choose_address:
			// This screen finishes as soon as the add screen opens, so the caller gets no address
			// on this path.
			startActivity(new Intent(this, AddAdressActivity.class));
			finish();
			break;

		default:
			break;
		}

	}

}

/*
 * Sends POST requests through one shared xUtils HttpUtils client and builds two flows on top of
 * it: logging in again with stored credentials, and registering a device id. LogTask reads the
 * phone and password from the "renrenConfig" preferences, posts them to LOGIN, and when the
 * reply's "returnedResult" holds user data, parses it with Gson and stores the user in the
 * application. confirmDevice posts the user id, device id and platform to UPDATEDEVICEINFO and
 * saves the user id to preferences on success. The static fields are shared by every call.
 */
package com.zenravex.renrenlicaishi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.bean.RenUserVO;

import org.json.JSONException;
import org.json.JSONObject;

public class PostUtils {

	private static HttpUtils client;
	private static SharedPreferences sp;
	private static String phone, pwd, userId;
	private static RenUserVO user;

	/**
	 * Making an instance replaces the shared client with a new one.
	 */
	public PostUtils() {
		client = new HttpUtils();
	}

	public static HttpHandler sendPost(String url, RequestParams params,
			RequestCallBack responseHandler) {
		// Created on first use, so the static methods work without an instance being made.
		if (client == null)
			client = new HttpUtils();
		return client.send(HttpRequest.HttpMethod.POST, url, params,
				responseHandler);
	}

	public static HttpHandler sendPost(String url, RequestCallBack responseHandler) {
		if (client == null)
			client = new HttpUtils();
		return client.send(HttpRequest.HttpMethod.POST, url, responseHandler);
	}

	public static RenUserVO LogTask(final Context context) {
		RenUserVO vo = null;
		sp = RenRenLicaiApplication.getInstance().getSharedPreferences(
				"renrenConfig", Context.MODE_PRIVATE);
		phone = sp.getString("phone", null);
		pwd = sp.getString("pwd", null);
		// When either stored value is missing, no request is sent, no toast is shown, and null is
		// returned.
		if (phone != null && pwd != null) {
			if (NetworkManager.isConnection(context)) {
				RequestParams requstParam = new RequestParams();
				requstParam.addBodyParameter("phoneNumber", phone);
				requstParam.addBodyParameter("password", pwd);
				PostUtils.sendPost(NetworkManager.LOGIN, requstParam,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								try {
									// The response body must be a JSON object; if it is not, or
									// the "returnedResult" key is missing, a JSONException lands
									// in the catch below.
									String data = new JSONObject(responseInfo.result
											.toString())
											.getString("returnedResult");
									// The server sends "NO_DATA" when the login is rejected; any
									// other value is parsed as a RenUserVO.
									if (data != null
											&& !data.equals("NO_DATA")) {
										Gson gson = new Gson();
										user = gson.fromJson(data,
												RenUserVO.class);
										// 封装User对象存储到全局变量
										RenRenLicaiApplication.setUser(user);
									} else {
										Toast.makeText(context, "登录失败,请检查账户和密码是否正确",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(context, "网络解析错误",
											Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(context, "网络错误，请重试：",
										Toast.LENGTH_SHORT).show();

							}

						});
				// The login answers later; until then the user the application holds is the one to use.
				vo = RenRenLicaiApplication.getUser_2();
			} else {
				Toast.makeText(context, "无网络连接，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Null when credentials are missing or there is no network; otherwise it is whatever user
		// the application held when the request was sent.
		return vo;
	}
	//上传设备信息
	public static void confirmDevice(final Activity context, String deviceId) {
		// The connectivity check uses the application context, not the activity passed in.
		if (NetworkManager.isConnection(RenRenLicaiApplication.getInstance())) {
			RequestParams param=new RequestParams();
			if (RenRenLicaiApplication.getUser_2()!=null) {
				param.addBodyParameter("userId", RenRenLicaiApplication.getUserid());
				param.addBodyParameter("deviceId", deviceId);
				// A fixed platform tag; only userId and deviceId change between calls.
				param.addBodyParameter("platform", "ANDROID");
				sendPost(NetworkManager.UPDATEDEVICEINFO, param, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						LogUtils.e("deviceIdConfirm", "success");
						// The user id is stored only after the server accepts the device, so a
						// failed call leaves the stored value as it was.
						SharedPreferenceUtils.saveValue2Sp("userId",RenRenLicaiApplication.getUserid());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("deviceIdConfirm", "faild");
					}
				});
			}else {
				Toast.makeText(RenRenLicaiApplication.getInstance(), "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			}

		}
	}
}

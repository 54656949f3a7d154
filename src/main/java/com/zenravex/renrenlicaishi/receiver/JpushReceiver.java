/*
 * Handles JPush broadcasts by action. A registration ID is saved to shared preferences under
 * "deviceId" and logged. A received custom message or notification has its JSON extras checked for
 * red-point flags. An opened notification starts HomeActivity. For each flag whose value is "1", a
 * true boolean is saved under its own preference key, and the matching static badge view on
 * HomeFragment or HomeActivity is made visible if it is non-null. Flags other than "1" leave both
 * the preference and the view untouched, so nothing here ever clears a badge.
 */
package com.zenravex.renrenlicaishi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zenravex.renrenlicaishi.activity.HomeActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.fragment.HomeFragment;
import com.zenravex.renrenlicaishi.utils.ActivityUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class JpushReceiver extends BroadcastReceiver {
	private String deviceId;
	private Context context = RenRenLicaiApplication.getInstance();
	private Class clazz;
	/**
	 * Last parsed extras and flag values; each showRedPoint call overwrites all of them.
	 */
	private String extras,authentication,newProduct,appointment,commission,newShop,newPost;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			deviceId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// A null registration ID is not saved, so any value stored earlier stays in place.
			if (deviceId != null) {
				SharedPreferenceUtils.saveValue2Sp("deviceId",deviceId);
			}
			LogUtils.e("deviceId--->",bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			showRedPoint(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			showRedPoint(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Started from the application context, which is why ActivityUtils adds the new-task
			// flag.
			ActivityUtils.startNewActivity(HomeActivity.class);
		}
	}

	/**
	 * A missing key or unparsable extras makes JsonUtils return Constants.JSONERROR, which never
	 * equals "1", so that flag is skipped.
	 */
	private void showRedPoint(Bundle bundle) {
		//json格式的消息,extras
		extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		//是否需要提供红点
		authentication = JsonUtils.json2String(extras, "Authentication");
		newProduct = JsonUtils.json2String(extras,"NewProduct");
		appointment = JsonUtils.json2String(extras,"Appointment");
		commission = JsonUtils.json2String(extras,"Commission");
		newShop = JsonUtils.json2String(extras, "newShop");
		newPost = JsonUtils.json2String(extras, "newPost");

		if("1".equals(authentication)){
			SharedPreferenceUtils.saveValue2Sp("authentication",true);
		}
		if("1".equals(commission)){
			SharedPreferenceUtils.saveValue2Sp("commission",true);
			if(HomeFragment.new_user_commition!=null)
				HomeFragment.new_user_commition.setVisibility(View.VISIBLE);
		}
		if("1".equals(appointment)){
			if(HomeFragment.new_user_message!=null)
				HomeFragment.new_user_message.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.saveValue2Sp("appointment",true);
		}
		if("1".equals(newProduct)){
			if(HomeActivity.home_new_product!=null)
				HomeActivity.home_new_product.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.saveValue2Sp("newProduct",true);
		}
		if("1".equals(newShop)){
			if(HomeFragment.new_shop_message!=null)
				HomeFragment.new_shop_message.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.saveValue2Sp("newShop",true);
		}
		if("1".equals(newPost)){
			if(HomeFragment.new_message!=null)
				HomeFragment.new_message.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.saveValue2Sp("newPost",true);
		}
	}

}

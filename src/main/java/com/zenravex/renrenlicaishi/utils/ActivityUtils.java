/*
 * Starts the given activity from the application context with FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when the starting context is not an activity.
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.Context;
import android.content.Intent;

import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

public class ActivityUtils {
	private static Context context=RenRenLicaiApplication.getInstance();

	public static void startNewActivity(Class pageClass){
		Intent intent=new Intent(context,pageClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

/*
 * Keeps app-wide state in static fields: the application context and a preferences handle, both
 * set in onCreate, and the signed-in user object, set through setUser. The user accessors read
 * that object and return null or false when no user is set. getInstance and getPhotoFile depend on
 * onCreate having already run. onCreate also starts the SMS and push SDKs and turns on debug
 * logging.
 */
package com.zenravex.renrenlicaishi.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.zenravex.renrenlicaishi.bean.RenUserVO;
import com.zenravex.renrenlicaishi.utils.LogUtils;

import java.io.File;

/**
 * Application基类
 */
public class RenRenLicaiApplication extends MultiDexApplication {

	/**
	 * Assigned in onCreate, so it is null until the platform has created the application.
	 */
	private static Context context;
	private static RenUserVO user;
	public static Context getInstance(){
		return context;
	}
    private static String isVerified;
    private static String userId;
    private static String shopId;
    private static SharedPreferences sp;
    public static boolean isVerified() {
        String verified = null;
        if (user != null) {
            verified = String.valueOf(user.getIsVerified());
        }
        // True only when a user is set and the text form of its verification value is exactly C, F
        // or Y. Any other value, or no user, gives false.
        return verified != null && (verified.equals("C") || "F".equals(verified) || "Y".equals(verified));
    }

    public static String getShopId() {
        if (user != null) {
            shopId = String.valueOf(user.getMyShop());
            // String.valueOf turns a null reference into the text "null", so that text and the
            // empty string both come back as null, meaning no shop. Each call also overwrites the
            // static shopId.
            if (shopId != null && !shopId.equals("") && !shopId.equals("null")) {
                return shopId;
            } else {
                return null;
            }
        } else
            return null;
    }

    public static String getUserid() {
        if (user != null) {
            userId = String.valueOf(user.getRenUserId());
            return userId;
        } else
            return null;
    }
	
    public static void setUser(RenUserVO user) {
    	RenRenLicaiApplication.user = user;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();

        //smssdk
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET", false);
        // Preferences are read from the private file renrenconfig and kept in sp for the life of
        // the process.
        sp = this.getSharedPreferences("renrenconfig", MODE_PRIVATE);
		context = this;
		//推送
         JPushInterface.init(this);
         JPushInterface.setDebugMode(true);
         LogUtils.setDebugable(true);
	}
	public static void changeWindowAlpha(Activity context,float alp) {
		Window window = context.getWindow();
		WindowManager.LayoutParams windowParam = window.getAttributes();
		windowParam.alpha = alp;
		window.setAttributes(windowParam);
    }
	
	/**
	 * 获取RenUserVO
	 * @return 返回null，表示未登录
	 */
	public  static RenUserVO getUser_2(){
		return user;
	}

    public static String getUserPhone() {
        if (user == null)
            return null;
        else
            return user.getPhone();
    }
	public static void setShopId(String shopId) {
		// Needs a user to be set, or a NullPointerException is thrown. shopId must parse as an
		// integer, or a NumberFormatException is thrown.
		user.setMyShop(Integer.valueOf(shopId));
	}

    public static File getPhotoFile() {
        // Returns null when external storage is not available. It reads context, so call it only
        // after onCreate.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

}

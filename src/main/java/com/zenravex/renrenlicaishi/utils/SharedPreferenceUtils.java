/*
 * Saves and reads boolean, string and long values in the app's private preferences file "renren".
 * The file is opened lazily through the application instance and cached in sp. Each write takes a
 * fresh editor from getEdit and commits synchronously. Reads with a null key return a fixed value
 * (null, false or 0) instead of the caller's default.
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.SharedPreferences;

import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

public class SharedPreferenceUtils {
	private static SharedPreferences sp;
	
	private static SharedPreferences getInstance(){
		// Always reopens the file by name and overwrites the cached sp; getSharedpreference calls
		// this only while sp is still null.
		sp = RenRenLicaiApplication.getInstance().getSharedPreferences("renren", android.content.Context.MODE_PRIVATE);
		return sp;
	}
	private SharedPreferenceUtils(){
		
	}
	public static  void saveValue2Sp(String key, boolean value) {
		if(key!=null||!"".equals(value)) {
			getEdit();
			edit.putBoolean(key, value);
			edit.commit();
		}
	}
	public static  void saveValue2Sp(String key, String value) {
		if(key!=null||!"".equals(value)) {
			getEdit();
			edit.putString(key, value);
			edit.commit();
		}
	
	}
	public static  void saveValue2Sp(String key, long value) {
		if(key!=null||!"".equals(value)) {
			getEdit();
			edit.putLong(key, value);
			edit.commit();
		}
	
	}
	public static  String getValueFromSp(String key, String defualtValue) {
		if(key == null) {
			return null;
		}
		getSharedpreference();
		return  sp.getString(key, defualtValue);
	}
	public static  boolean getValueFromSp(String key, boolean defualtValue) {
		if(key == null) {
			return false;
		}
		getSharedpreference();
		return  sp.getBoolean(key, defualtValue);
	}
	/**
	 * Takes an int default but reads and returns a long, so getValueFromSp(k, 5) returns 5L when k
	 * is absent.
	 */
	public static  long getValueFromSp(String key,  int defualt) {
		if(key == null) {
			return 0;
		}
		getSharedpreference();
		return  sp.getLong(key, defualt);
	}
	public static void removeValueByKey(String key) {
		if(key!=null) {
			getEdit();
			edit.remove(key);
			edit.commit();
		}
	}
	private static SharedPreferences.Editor edit;
	/**
	 * Each write gets its own editor, stored in the static edit field and committed by the caller
	 * right after.
	 */
	private static void getEdit(){
		getSharedpreference();
		edit = sp.edit();
	}
	private static void getSharedpreference() {
		if(sp==null)
		sp = getInstance();
	}
	

}

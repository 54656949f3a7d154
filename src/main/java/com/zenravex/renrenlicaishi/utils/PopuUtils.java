/*
 * Builds and shows a PopupWindow holding a given content view, in one of three placements: at the
 * bottom of the anchor's window, at a chosen gravity with the activity dimmed, or as a drop-down
 * below an anchor. Every overload makes a full-width, wrap-content-height window that is focusable
 * and closes when the user taps outside it. Each call stores the new window in one shared static
 * field, replacing the previous one, and also returns it.
 */
package com.zenravex.renrenlicaishi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

public class PopuUtils
{
	/**
	 * Holds only the window made by the most recent call to any overload.
	 */
	private static PopupWindow popupWindow;
	/**
	 * 显示PopuWindow，点击空白处PopuWindow消失
	 * @param context 当前Activity
	 * @param view
	 * @param pid
	 * @return
	 */
	public static PopupWindow showWindow(Context context,View view,View pid)
	{
		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Setting a background drawable lets outside touches dismiss the popup on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The anchor only supplies the window; the popup sits at the bottom of it with zero
		// offset.
		popupWindow.showAtLocation(pid, Gravity.BOTTOM, 0, 0);
		
		return popupWindow;
	}
	public static PopupWindow showWindow(final Activity activity, View windowView, View v, int gravity) {
		popupWindow = new PopupWindow();
		popupWindow.setContentView(windowView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The activity is dimmed to 0.7 alpha before the popup appears; this method does not undo
		// the dimming.
		RenRenLicaiApplication.changeWindowAlpha(activity, 0.7f);
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gravity argument chooses where the popup sits in the anchor's window, for example
		// Gravity.BOTTOM or Gravity.CENTER.
		popupWindow.showAtLocation(v, gravity, 0, 0);
		return popupWindow;

	}
	//左下
	public static PopupWindow showWindow(View view,ViewGroup pid)
	{
		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		 popupWindow.setOutsideTouchable(true);
		 popupWindow.setFocusable(true);
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		 popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		 popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 // Placed directly below the anchor, aligned to its left edge, with zero offset.
		 popupWindow.showAsDropDown(pid, 0, 0);
		 return popupWindow;

	}
	
}

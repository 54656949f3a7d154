/*
 * Converts between pixels and dp using display density, adding 0.5 so a caller truncating to int
 * gets a rounded value.
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class UnitConversionUtils
{

	/**
	 * px转为dp
	 */
	public static float px2dp(Context context, int pValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density; return pValue / scale + 0.5f;
	}

	/**
	 * dp转换为px
	 */
	public static float dp2px(Context context, int dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// With density 2, dp2px(10) gives 20.5, which truncates to 20.
		return dpValue * scale + 0.5f;
	}

}

/*
 * Reads named columns from a cursor's current row, mapping a null string to an empty one.
 */
package com.zenravex.renrenlicaishi.utils;

import android.database.Cursor;

public class CurSorUtils {
	
	public static String cursor2String(Cursor cursor, String str){
		return cursor.getString(cursor.getColumnIndex(str)) == null ? "" : cursor.getString(cursor.getColumnIndex(str));
	}
	
	/*************
	 * 返回Int类型的值*/
	public static int cursor2Int(Cursor cursor, String str,
			int _default) {
		int intNum = _default;
		try {
			// Only NullPointerException falls back to _default; any other exception propagates.
			intNum = cursor.getInt(cursor.getColumnIndex(str));
		} catch (NullPointerException e) {
		}
		return intNum;
	}

}

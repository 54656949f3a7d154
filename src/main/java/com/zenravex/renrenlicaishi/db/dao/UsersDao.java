/*
 * Access to an SQLite table named users, with rows grouped by a user_type column. find returns a
 * cursor over the rows of one type. add inserts a row and saves the new row id in shared
 * preferences under that type. delete removes every row of a type, with no id bound unlike the
 * other DAOs, and then writes a log line. Each call reopens the database into a shared field.
 */
package com.zenravex.renrenlicaishi.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenravex.renrenlicaishi.utils.LogUtils;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class UsersDao {
    private SQLiteOpenHelper helper;
    private SQLiteDatabase sqLiteDatabase;

    public UsersDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public Cursor find(String type) {
        sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from users where user_type=?;";
        String[] selectionArgs = new String[]{type};
        // The caller owns the returned cursor and must close it.
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * Inserts a user row and stores the new row id under the user type.
     */
    public void add(String proType, String userName, String tvNum, String appName, String data,
                    String time, String isPrivate, String phone, String appstatus, String investAmounted,
                    String user_type, String appointId, String productId, String investName, String isDegalte, String declStatus, int payId) {
        sqLiteDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("proType", proType);
        values.put("investAmounted", investAmounted);
        values.put("userName", userName);
        values.put("tvNum", tvNum);
        values.put("appName", appName);
        values.put("data", data);
        values.put("time", time);
        values.put("isPrivate", isPrivate);
        values.put("phone", phone);
        values.put("appointId", appointId);
        values.put("productId", productId);
        values.put("appstatus", appstatus);
        values.put("investName", investName);
        values.put("user_type", user_type);
        values.put("isDegalte", isDegalte);
        values.put("declStatus", declStatus);
        // payId is the only value stored as an integer; every other column receives the String it
        // was given.
        values.put("payId", payId);
        // Saves the row id returned by insert, or -1 if the insert failed, keyed by the row's
        // user_type.
        SharedPreferenceUtils.saveValue2Sp(user_type, sqLiteDatabase.insert("users", null, values));
    }

    /**
     * Deletes all rows of the given user type.
     */
    public void delete(String dbName, String userType) {
        sqLiteDatabase = helper.getWritableDatabase();
        // Matches on type alone, so every row of that type is removed regardless of _id.
        String whereClause = " user_type=?";
        String[] whereArgs = {userType};
        sqLiteDatabase.delete("users", whereClause, whereArgs);
        // Closes the handle; the next call reopens it through the helper.
        sqLiteDatabase.close();

        // Logs a fixed tag with an empty message and does not report how many rows were deleted.
        LogUtils.e("delete_____________________>","");
    }
}

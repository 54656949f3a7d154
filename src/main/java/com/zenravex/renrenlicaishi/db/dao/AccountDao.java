/*
 * Access to an SQLite table named account, with rows grouped by an account_type column. add
 * inserts a row and saves the new row id in shared preferences under the account type. delete
 * removes rows of one type whose _id is at or below a bound. find returns a cursor over all rows
 * of a type. Every method reopens the database through the helper into a shared field, and delete
 * closes it.
 */
package com.zenravex.renrenlicaishi.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class AccountDao {
    private SQLiteOpenHelper helper;
    /**
     * Overwritten by every call, so it always refers to the handle from the most recent method.
     */
    private SQLiteDatabase sqLiteDatabase;

    public AccountDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Inserts an account row and stores the new row id under the account type.
     */
    public void add(String incomeDataStr,String totalComm,String type, String investorName,String account_type) {
        sqLiteDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("incomeDataStr",incomeDataStr);
        values.put("totalComm",totalComm);
        values.put("type",type);
        values.put("investorName",investorName);
        values.put("account_type",account_type);
        // insert returns the new row id, or -1 if the insert failed, and that value is what gets
        // stored.
        SharedPreferenceUtils.saveValue2Sp(account_type, sqLiteDatabase.insert("account", null, values));
    }

    /**
     * Deletes all rows of the account type up to and including the given id.
     */
    public void delete(long id,String dbName,String account_type) {
        sqLiteDatabase = helper.getWritableDatabase();
        String whereClause = "_id<=? and account_type=?";
        // Example: id 5 with type "a" removes rows of type "a" with _id from 1 to 5, and leaves
        // rows of other types alone.
        String[] whereArgs = {String.valueOf(id),account_type};
        sqLiteDatabase.delete("account", whereClause, whereArgs);
        // Closes the handle after deleting; later calls reopen it through the helper.
        sqLiteDatabase.close();
    }

    public Cursor find(String type) {
        sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from account where account_type=?;";
        String[] selectionArgs = new String[]{type};
        // The caller owns the returned cursor and must close it.
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }
}

/*
 * Access to an SQLite table named shops. add inserts a shop row and saves the new row id in shared
 * preferences under the fixed key "shop". delete removes every row whose _id is at or below a
 * bound. find returns a cursor over the whole table. Each method reopens the database into a
 * shared field, and delete closes it afterwards.
 */
package com.zenravex.renrenlicaishi.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class ShopsDao {
    private SQLiteOpenHelper helper;
    private SQLiteDatabase sqLiteDatabase;

    public ShopsDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Inserts a shop row and stores the new row id under the "shop" key.
     */
    public void add(String boss_name,String is_verdify,String pro_num,String appoint_num,String user_pic,String company_desc,String position,String is_private,String shopUserId) {
        sqLiteDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("boss_name",boss_name);
        values.put("is_verdify",is_verdify);
        values.put("pro_num",pro_num);
        values.put("appoint_num",appoint_num);
        values.put("user_pic",user_pic);
        values.put("company_desc",company_desc);
        values.put("position",position);
        values.put("is_private",is_private);
        values.put("shopUserId",shopUserId);
        // The key is always "shop", unlike the other DAOs, which key by a type argument. The
        // stored value is the row id, or -1 if the insert failed.
        SharedPreferenceUtils.saveValue2Sp("shop",sqLiteDatabase.insert("shops", null, values));
    }

    public void delete(long id,String dbName) {
        sqLiteDatabase = helper.getWritableDatabase();
        // Filters on _id only. Example: id 3 removes rows 1 to 3 whatever their other columns
        // hold.
        String whereClause = "_id<=? ";
        String[] whereArgs = {String.valueOf(id)};
        sqLiteDatabase.delete("shops", whereClause, whereArgs);
        // Closes the handle; the next call reopens it through the helper.
        sqLiteDatabase.close();
    }
    /**
     * @function 先查询select的结果将返回一条指向一组记录的光标，可以逐条读取。
     * 光标移动方法（moveToFirst，moveToNext等）用于在查询的返回记录中导航。
     * 光标实例提供了许多方法（getColumnIndex，getLong，getString等）
     */
    public Cursor find() {
        sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from shops ;";
        // Passes null arguments because the query has no placeholders. The caller must close the
        // returned cursor.
        return sqLiteDatabase.rawQuery(sql, null);
    }
}

/*
 * Access to an SQLite table named pro that holds product rows. Rows are tagged by an is_where
 * column and a pro_type column. add inserts a row and saves the returned row id in shared
 * preferences under the where value. The two delete overloads remove rows with _id at or below a
 * bound, filtered either by is_where alone or by both columns. find returns a cursor over rows
 * matching both columns. The database handle is reopened into a shared field on each call.
 */
package com.zenravex.renrenlicaishi.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenravex.renrenlicaishi.db.dao.helper.ProductDBHelper;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class ProductDao {
    private ProductDBHelper helper;
    private SQLiteDatabase sqLiteDatabase;

    public ProductDao(ProductDBHelper helper) {
        this.helper = helper;
    }

    /**
     * Inserts a product row and stores the new row id under the "where" key.
     */
    public void add(String pro_name, String min_inst, String required_amount, String total_saled_de,
                    String sale_limt_amount, String commsion, String timeline, String where, String status, String preIncomeAdd, String type, String proId) {
        sqLiteDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pro_id", proId);
        values.put("pro_name", pro_name);
        values.put("min_inst", min_inst);
        values.put("required_amount", required_amount);
        values.put("total_saled_de", total_saled_de);
        values.put("sale_limt_amount", sale_limt_amount);
        values.put("commsion", commsion);
        values.put("timeline", timeline);
        // The where parameter is written to the is_where column and type to pro_type; find and
        // delete filter on those column names.
        values.put("is_where", where);
        values.put("pro_type", type);
        values.put("pro_status", status);
        values.put("preIncomeAdd", preIncomeAdd);
        // Stores the row id returned by insert, or -1 if the insert failed.
        SharedPreferenceUtils.saveValue2Sp(where, sqLiteDatabase.insert("pro", null, values));
    }

    /**
     * Ignores pro_type, so it removes rows of every type at or below the id within this is_where
     * group.
     */
    public void delete(long id, String dbName, String where) {
        sqLiteDatabase = helper.getWritableDatabase();
        String whereClause = "_id<=? and is_where=?";
        String[] whereArgs = {String.valueOf(id), where};
        sqLiteDatabase.delete("pro", whereClause, whereArgs);
        // Closes the handle; the next call reopens it through the helper.
        sqLiteDatabase.close();
    }

    /**
     * Narrower than the three-argument overload. Example: id 10, type "1", where "x" removes only
     * rows with _id ≤ 10, pro_type "1" and is_where "x".
     */
    public void delete(long id, String dbName, String type, String where) {
        sqLiteDatabase = helper.getWritableDatabase();
        String whereClause = "_id<=?  and pro_type=? and is_where=?";
        String[] whereArgs = {String.valueOf(id), type, where};
        sqLiteDatabase.delete("pro", whereClause, whereArgs);
        sqLiteDatabase.close();
    }

    /**
     * @function 先查询select的结果将返回一条指向一组记录的光标，可以逐条读取。
     * 光标移动方法（moveToFirst，moveToNext等）用于在查询的返回记录中导航。
     * 光标实例提供了许多方法（getColumnIndex，getLong，getString等）
     */
    public Cursor find(String where, String type) {
        sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from pro where is_where=? and pro_type=?";
        String[] selectionArgs = new String[]{where, type};
        // The arguments bind in order to the is_where and pro_type placeholders. The caller must
        // close the returned cursor.
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }
}

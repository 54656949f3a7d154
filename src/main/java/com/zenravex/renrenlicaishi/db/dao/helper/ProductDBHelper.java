/*
 * Creates the local cache table for product lists in a SQLite database whose file name is also the
 * table name. SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
 * the columns set here are the ones every later open sees.
 */
package com.zenravex.renrenlicaishi.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类: ProductDBHelper
 * <p/>
 * 功能 :创建缓存产品列表的数据库类（库名即表名，调用方传"pro"）
 */
public class ProductDBHelper extends SQLiteOpenHelper{

    private final String name;

    public ProductDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, null, version);
        this.name=name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // min_inst holds the commission rate and commsion the expected return (see ProductDao.add).
        String s = "create table " +name+
                "(_id integer primary key AUTOINCREMENT," +
                "pro_id varchar(20)," +
                "pro_name varchar(50)," +
                "min_inst varchar(20)," +
                "required_amount varchar(30)," +
                "total_saled_de varchar(30)," +
                "sale_limt_amount varchar(30)," +
                "commsion varchar(20)," +
                "timeline varchar(10)," +
                "is_where varchar(20)," +
                "pro_type varchar(15)," +
                "pro_status varchar(20)," +
                "preIncomeAdd varchar(20)" +
                ");";
        // All twelve data columns are text, so amounts, rates and statuses are stored and read
        // back as strings; SQLite does not enforce the varchar lengths.
        db.execSQL(s);
    }

    /**
     * A version change runs this method, which leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Opens a SQLite database with one table for shop rows, and the table takes the same name as the
 * database file. On first open, onCreate builds the table from an auto-increment _id and ten
 * varchar columns. onUpgrade does nothing, so raising the version number leaves the existing table
 * as it was.
 */
package com.zenravex.renrenlicaishi.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类: ShopsDBHelper
 * <p/>
 * 功能 :创建缓存Shops的数据库类
 */
public class ShopsDBHelper extends SQLiteOpenHelper{

    private final String name;

    public ShopsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        // The factory argument is not passed on; with null, SQLite uses its default cursors.
        super(context, name, null, version);
        this.name=name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
     	// The name is joined straight into the SQL, so it must be a valid SQLite identifier.
     	String s = "create table " +name+
                "(_id integer primary key AUTOINCREMENT," +
                "boss_name varchar(50)," +
                "is_private varchar(6)," +
                "shopUserId varchar(10)," +
                "is_verdify varchar(6)," +
                "pro_num varchar(16)," +
                "user_pic varchar(50)," +
                "company_desc varchar(20)," +
                "position varchar(20)," +
                "return_num varchar(20)," +
                "appoint_num varchar(16)" +
                ");";

        db.execSQL(s);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

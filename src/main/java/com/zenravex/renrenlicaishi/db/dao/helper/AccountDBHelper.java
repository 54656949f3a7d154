/*
 * Creates the local cache table for income and withdrawal records in a SQLite database whose file
 * name is also the table name. SQLiteOpenHelper calls onCreate only when the database file does
 * not exist yet, so this schema is set once and kept on every later open.
 */
package com.zenravex.renrenlicaishi.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类: AccountDBHelper
 * <p/>
 * 功能 :创建缓存收入明细/提现记录的数据库类（库名即表名，调用方传"account"）
 */
public class AccountDBHelper extends SQLiteOpenHelper{

    private final String name;

    public AccountDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, null, version);
        this.name=name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account_type is "income" or "details"; investorName is null for withdrawal rows.
        String s = "create table " +name+
                "(_id integer primary key AUTOINCREMENT," +
                "incomeDataStr varchar(20)," +
                "totalComm varchar(30)," +
                "type varchar(20)," +
                "investorName varchar(20)," +
                "account_type varchar(10)" +
                ");";
        // Besides _id, the five columns are text, and SQLite does not enforce varchar lengths, so
        // longer values are still stored.
        db.execSQL(s);
    }

    /**
     * A higher version number runs this method, which changes nothing, so an existing table keeps
     * its columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

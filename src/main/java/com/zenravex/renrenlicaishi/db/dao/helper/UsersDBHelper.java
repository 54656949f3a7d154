/*
 * Opens a SQLite database holding one table, named the same as the database file, with columns
 * such as userName, productId, appointId and user_type. On first open, onCreate creates it with an
 * auto-increment _id, sixteen varchar columns and one integer column, payId. onUpgrade is empty,
 * so changing the version keeps the old table unchanged.
 */
package com.zenravex.renrenlicaishi.db.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDBHelper extends SQLiteOpenHelper{

    private final String name;

    public UsersDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        // The factory argument is dropped, and null makes SQLite use its default cursors.
        super(context, name, null, version);
        this.name=name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because name is joined directly into the statement, it must be a valid SQLite table
        // identifier.
        String s = "create table " +name+
                "(_id integer primary key AUTOINCREMENT," +
                "proType varchar(15)," +
                "investAmounted varchar(30)," +
                "userName varchar(13)," +
                "tvNum varchar(30)," +
                "appName varchar(15)," +
                "data varchar(10)," +
                "time varchar(6)," +
                "isPrivate varchar(13)," +
                "phone varchar(10)," +
                "appointId varchar(20)," +
                "productId varchar(10)," +
                "appstatus varchar(10)," +
                "investName varchar(20)," +
                "isDegalte varchar(10)," +
                "payId integer," +
                "declStatus varchar(10)" +
                "," +
                "user_type varchar(20)" +
                ");";
        db.execSQL(s);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

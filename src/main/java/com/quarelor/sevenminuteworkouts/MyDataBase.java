/*
 * Creates and upgrades the app's SQLite schema of four tables (workoutcomplete, weighttrack,
 * fifteenchallenge, calories), each with an autoincrement integer id and VARCHAR columns apart
 * from dayid. Because every statement uses create table if not exists, onUpgrade just reruns
 * onCreate, which adds missing tables and leaves existing tables and their rows as they are.
 */
package com.quarelor.sevenminuteworkouts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBase extends SQLiteOpenHelper
{
    public static final int DATABASE_VERSION = 2;
    public MyDataBase(Context context, String dbname, SQLiteDatabase.CursorFactory factory,
                      int dbversion) {
        // The dbversion argument is not used; the helper always opens at DATABASE_VERSION, so
        // raising that constant triggers onUpgrade on existing databases.
        super(context, dbname, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table if not exists workoutcomplete(wdate VARCHAR, wduration VARCHAR, durinmilli VARCHAR, rating VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table if not exists weighttrack(weightdate VARCHAR, weightvalues VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table if not exists fifteenchallenge(dayname VARCHAR, datetoday VARCHAR, dayid INTEGER, duration VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");
        db.execSQL("create table if not exists calories(calorie VARCHAR, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int
            newVersion) {
        onCreate(db);
    }
}

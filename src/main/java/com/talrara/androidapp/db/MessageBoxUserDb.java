package com.talrara.androidapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The push user: the signed-in user's id and the device's push registration id. */
public class MessageBoxUserDb extends SQLiteOpenHelper {

    public MessageBoxUserDb(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user (userId text, regId text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored user id, or null when no row is stored. */
    public String getUserId() {
        Cursor cursor = getReadableDatabase().rawQuery("select userId from user", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void clear() {
        getWritableDatabase().execSQL("delete from user");
    }

    /** Adds a row of {userId, regId}. */
    public void insert(String[] values) {
        getWritableDatabase().execSQL("insert into user (userId, regId) values (?, ?)", values);
    }
}

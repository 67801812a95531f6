/*
 * An SQLite helper at schema version 1 that creates one message table on first open. Every column
 * holds text.
 */
package com.talrara.androidapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The message box: the mail pushed to each user. */
public class MessageBoxDb extends SQLiteOpenHelper {

    public MessageBoxDb(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table message (user text, title text, msg text, type text, time text, extra text, unread text)");
    }

    /**
     * Empty, so raising the version above 1 leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

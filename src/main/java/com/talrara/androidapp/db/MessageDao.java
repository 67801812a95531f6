package com.talrara.androidapp.db;

public class MessageDao {
    /** Stores a message: {user, title, msg, type, time, extra, unread}. */
    public static void insert(MessageBoxDb db, String[] values) {
        db.getWritableDatabase().execSQL("insert into message values (?, ?, ?, ?, ?, ?, ?)", values);
    }
}

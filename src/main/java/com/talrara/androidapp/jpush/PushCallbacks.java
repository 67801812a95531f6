package com.talrara.androidapp.jpush;

/** Where the push receiver hands messages to the screen showing them. */
public abstract class PushCallbacks {
    public static PushCallbacks listener;

    /** type is "refresh" when new mail was stored, "info" for a news message. */
    public abstract void onPush(String message, String type);
}

package com.talrara.androidapp.libs;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * Cordova's host interface for a web view activity.
 */
public class ActivityCordovaInterface extends CordovaInterfaceImpl {
    public ActivityCordovaInterface(Activity context, Activity activity) {
        super(activity);
    }
}

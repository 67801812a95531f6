package com.talrara.androidapp.libs;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * Cordova's host interface for an AGWebView: the activity it is shown in.
 */
public class WebViewCordovaInterface extends CordovaInterfaceImpl {
    public WebViewCordovaInterface(AGWebView webView, Activity activity) {
        super(activity);
    }
}

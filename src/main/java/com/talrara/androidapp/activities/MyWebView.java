package com.talrara.androidapp.activities;

// PLACEHOLDER until issue 10 lands: the screen's class, so that its callers compile.
public class MyWebView extends android.app.Activity {
}

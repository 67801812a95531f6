package com.talrara.androidapp.activities;

// PLACEHOLDER until issue 9 lands: the screen's class, so that its callers compile.
public class VideoActivity extends android.app.Activity {
}

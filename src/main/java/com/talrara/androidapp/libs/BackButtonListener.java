package com.talrara.androidapp.libs;

import android.app.Activity;
import android.view.View;

/**
 * The web view screen's back button: closes the screen.
 */
public class BackButtonListener implements View.OnClickListener {
    private final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

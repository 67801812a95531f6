/*
 * Click handler that forwards every tap to the VideoActivity's back-press handling.
 */
package com.talrara.androidapp.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final VideoActivity activity;

    BackClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}

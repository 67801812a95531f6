/*
 * A click listener for the tutorial's back control, which finishes the activity and returns to the
 * screen below it.
 */
package com.talrara.androidapp.activities;

import android.view.View;

/** Closes the tutorial. */
class TutorialBackClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    TutorialBackClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

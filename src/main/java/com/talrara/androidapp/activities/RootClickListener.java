package com.talrara.androidapp.activities;

import android.view.View;

/** A tap beside the fields hides the keyboard. */
class RootClickListener implements View.OnClickListener {
    private final TransferMoneyActivity activity;

    RootClickListener(TransferMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickBg(v);
    }
}

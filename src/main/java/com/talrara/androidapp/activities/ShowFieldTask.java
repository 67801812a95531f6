package com.talrara.androidapp.activities;

import android.view.View;

/** Shows the transfer fields once the screen is laid out. */
class ShowFieldTask implements Runnable {
    private final TransferMoneyActivity activity;

    ShowFieldTask(TransferMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.transferLayer.setVisibility(View.VISIBLE);
    }
}

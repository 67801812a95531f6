/*
 * Each click flips the shared tickImg of TransferMoneyActivity between VISIBLE and INVISIBLE, so
 * that view's visibility is the box's only state.
 */
package com.talrara.androidapp.activities;

import android.view.View;

/** Ticks or clears the remember-password box. */
class RememberClickListener implements View.OnClickListener {
    private final TransferMoneyActivity activity;

    RememberClickListener(TransferMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE, not GONE, keeps the tick's space, so the box does not shift when cleared.
        activity.tickImg.setVisibility(activity.tickImg.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
}

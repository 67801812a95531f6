/*
 * A click listener for the notice dialog's quit control. It only calls finish on the dialog and
 * returns nothing to it.
 */
package com.talrara.androidapp.customviews;

import android.view.View;

/** Closes the notice dialog. */
class QuitClickListener implements View.OnClickListener {
    private final ImgNoticeDialog dialog;

    QuitClickListener(ImgNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}

/*
 * Receives the transfer request's result, ends the loading state, then fills and shows the
 * activity's alert dialog.
 */
package com.talrara.androidapp.activities;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.HTTPLoginResponse;
import com.talrara.androidapp.util.MainAsyncTask.MainAsyncTaskListener;
import com.talrara.androidapp.util.Util;

/** Shows the answer to the transfer request: success, the server's refusal, or the connection error. */
class TransferCallback implements MainAsyncTaskListener {
    private final TransferMoneyActivity activity;

    TransferCallback(TransferMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleReceivedMsg(Object respObj, boolean failed) {
        // Loading stops before either branch, so neither outcome leaves it running.
        activity.stopLoading();
        if (failed) {
            activity.customAlertText.setText(R.string.connection_error);
        } else {
            // The response is read as an HTTPLoginResponse. Status 0 takes getErrorString's text
            // for code 0, and any other status is looked up with getHttpLoginErrorString.
            int status = ((HTTPLoginResponse) respObj).mHTTPLoginData.mStatus;
            activity.customAlertText.setText(status == 0 ? Util.getErrorString(activity, 0) : Util.getHttpLoginErrorString(activity, status));
        }
        activity.customAlert.show();
    }
}

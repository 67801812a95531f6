/*
 * Bound to the main looper, so any thread may send MSG_NETWORK_ERROR while the dialogs are still
 * touched on the UI thread; it ignores other codes and skips work once the activity is finishing.
 */
package com.talrara.yoplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the network error on the main thread. */
class UiHandler extends Handler {
	static final int MSG_NETWORK_ERROR = 1;
	private final YoPlayActivity activity;

	UiHandler(YoPlayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_NETWORK_ERROR && !activity.isFinishing()) {
			activity.dismissLoading();
			activity.showNetworkError();
		}
	}
}

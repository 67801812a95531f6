/*
 * Retry clears networkErrorShown, then hands the activity to YoPlayActivity.postDelayedTask for
 * the reconnect.
 */
package com.talrara.yoplay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	private final YoPlayActivity activity;

	RetryClickListener(YoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.networkErrorShown = false;
		YoPlayActivity.postDelayedTask(activity);
	}
}

/*
 * Button listener that finishes the YoPlayActivity it was built with, leaving the game screen.
 */
package com.talrara.yoplay;

import android.view.View;

class ExitGameClickListener implements View.OnClickListener {
	private final YoPlayActivity activity;

	ExitGameClickListener(YoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.talrara.yoplay;

import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.services.GameListener;

/** The screen's side of the connection: loading ends on connect, a lost connection is an error. */
class ActivityGameListener implements GameListener {
	private final YoPlayActivity activity;

	ActivityGameListener(YoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(DataResponseBase resp) {
	}

	@Override
	public void socketDidConnected() {
		activity.dismissLoading();
	}

	@Override
	public void socketDidDisconnected() {
		activity.uiHandler.sendEmptyMessage(UiHandler.MSG_NETWORK_ERROR);
	}
}

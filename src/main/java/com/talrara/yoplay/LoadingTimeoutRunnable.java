package com.talrara.yoplay;

/** The loading dialog ran out of time: the network is taken as down. */
class LoadingTimeoutRunnable implements Runnable {
	private final YoPlayActivity activity;

	LoadingTimeoutRunnable(YoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoading();
		activity.showNetworkError();
	}
}

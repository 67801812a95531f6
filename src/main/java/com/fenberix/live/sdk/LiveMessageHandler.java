package com.fenberix.live.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Takes the engine's messages on the main thread for the FenberixLive it serves.
 */
class LiveMessageHandler extends Handler {
	final FenberixLive live;

	LiveMessageHandler(FenberixLive live) {
		super(Looper.getMainLooper());
		this.live = live;
	}
}

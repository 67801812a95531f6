package com.fenberix.live.sdk.gift.queue;

import java.util.concurrent.ThreadFactory;

/** The gift queue's consumer thread: a daemon, so it never keeps the process alive. */
class GiftThreadFactory implements ThreadFactory {
	GiftThreadFactory(RevGifQueue queue) {
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, RevGifQueue.TAG);
		t.setDaemon(true);
		return t;
	}
}

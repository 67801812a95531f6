package com.talrara.yoplay;

import com.talrara.yoplay.game.GameManager;

/** Reconnects to the game, a second after Retry. */
class DelayedTask implements Runnable {
	private final YoPlayActivity activity;

	DelayedTask(YoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			GameManager.getInstance().connect();
	}
}

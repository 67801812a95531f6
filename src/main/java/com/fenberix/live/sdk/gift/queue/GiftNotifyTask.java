package com.fenberix.live.sdk.gift.queue;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

/** Takes gifts off the queue one at a time, hands each to the listener and waits out its animation. */
class GiftNotifyTask implements Runnable {
	private final RevGifQueue queue;

	GiftNotifyTask(RevGifQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		while (queue.isStart) {
			try {
				UserGiveGiftNotify notify = (UserGiveGiftNotify) queue.getGifDataQueue.take();
				if (queue.listener != null)
					queue.listener.onRoomGiftMessageNotify(notify);
				queue.dealGiftShowTime(notify);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Orders gift notifications by descending priority.
 */
package com.fenberix.live.sdk.gift.queue;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

import java.util.Comparator;

/** Higher priority gifts leave the queue first. */
class GiftPriorityComparator implements Comparator<UserGiveGiftNotify> {
	GiftPriorityComparator(RevGifQueue queue) {
	}

	@Override
	public int compare(UserGiveGiftNotify a, UserGiveGiftNotify b) {
		// Subtracting a from b reverses the natural order: a=5, b=2 gives -3, so 5 sorts first.
		return b.getPriority() - a.getPriority();
	}
}

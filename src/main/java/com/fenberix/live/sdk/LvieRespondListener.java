/*
 * Callback for room events. The gift queue's consumer thread calls onRoomGiftMessageNotify once
 * for each gift it takes.
 */
package com.fenberix.live.sdk;

import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

/**
 * 直播回调：房间礼物通知与座驾进场通知
 */
public interface LvieRespondListener {
	void onRoomGiftMessageNotify(UserGiveGiftNotify notify);

	void onShowComeCarNotify(ShowComeCarNotify notify);
}

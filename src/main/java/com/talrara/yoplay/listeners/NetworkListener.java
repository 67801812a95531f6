package com.talrara.yoplay.listeners;

import android.util.Log;

import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

/** The soccer screen's live-room listener: it shows no room, so it logs what the room sends. */
public class NetworkListener implements LvieRespondListener {
	@Override
	public void onRoomGiftMessageNotify(UserGiveGiftNotify notify) {
		Log.i("YoPlay", "gift " + notify.getGoodsName() + " x" + notify.getGoodsItems());
	}

	@Override
	public void onShowComeCarNotify(ShowComeCarNotify notify) {
		Log.i("YoPlay", "car " + notify.getCarName());
	}
}

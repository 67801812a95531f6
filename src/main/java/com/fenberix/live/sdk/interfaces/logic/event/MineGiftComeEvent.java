/*
 * Mutable holder for one UserGiveGiftNotify, set after construction. Reading it before the setter
 * is called returns null.
 */
package com.fenberix.live.sdk.interfaces.logic.event;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

/**
 * 自己赠送的礼物通知
 */
public class MineGiftComeEvent {
	private UserGiveGiftNotify userGiveGiftNotify;

	public UserGiveGiftNotify getUserGiveGiftNotify() {
		return userGiveGiftNotify;
	}

	public void setUserGiveGiftNotify(UserGiveGiftNotify userGiveGiftNotify) {
		this.userGiveGiftNotify = userGiveGiftNotify;
	}
}

/*
 * Immutable event carrying one gift id as a string.
 */
package com.fenberix.live.sdk.interfaces.logic.event;

/**
 * 获取礼物信息事件：礼物 id
 */
public class GetGiftInfoEvent {
	private final String id;

	public GetGiftInfoEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}

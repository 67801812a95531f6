/*
 * Wraps a raw list of system gift entries.
 */
package com.fenberix.live.sdk.interfaces.logic.model.vip;

import java.util.List;

/**
 * 系统礼物列表
 */
public class GiftInfoList {

	/** 系统全部礼物信息 */
	public List giftInfoList;

	/**
	 * The field is public, so code can read or replace it directly without going through these
	 * accessors.
	 */
	public List getGiftInfoList() {
		return giftInfoList;
	}

	public void setGiftInfoList(List giftInfoList) {
		this.giftInfoList = giftInfoList;
	}

	@Override
	public String toString() {
		return "GiftInfoList [giftInfoList=" + giftInfoList + "]";
	}
	
}

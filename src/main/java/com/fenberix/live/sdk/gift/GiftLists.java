/*
 * Process-wide caches of gift-type lists and the user's props, kept in static lists that start
 * empty.
 */
package com.fenberix.live.sdk.gift;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.prop.PropInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物、载具、装备、道具、座位、VIP 列表缓存
 */
public class GiftLists {
	/**
	 * These lists are public, non-final and not synchronized, so every caller shares one list
	 * object, and a reassignment or mutation is seen by all at once.
	 */
	public static List<GiftInfo> giftInfoList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> carGiftInfoList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> matInfoList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> propertyInfoList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> sofaInfoList = new ArrayList<GiftInfo>();
	public static List<GiftInfo> vipInfoList = new ArrayList<GiftInfo>();
	public static List<PropInfo> userPropList = new ArrayList<PropInfo>();
}

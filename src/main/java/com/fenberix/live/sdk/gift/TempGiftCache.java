/*
 * Keeps one TempGift list per integer type, with every access guarded by the class lock.
 */
package com.fenberix.live.sdk.gift;

import com.fenberix.live.sdk.gift.protocol.TempGift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 临时礼物使用次数缓存，按类型保存
 */
public class TempGiftCache {
	/**
	 * Each stored list is a private copy, and reads return another copy, so callers never hold the
	 * cached object.
	 */
	private static final Map<Integer, List<TempGift>> cache = new HashMap<Integer, List<TempGift>>();

	public static synchronized List<TempGift> getTempGifts(int type) {
		List<TempGift> list = cache.get(type);
		// An unknown type yields a new empty list rather than null.
		return list == null ? new ArrayList<TempGift>() : new ArrayList<TempGift>(list);
	}

	public static synchronized void saveTempGifts(int type, List list) {
		cache.put(type, new ArrayList<TempGift>(list));
	}

	public static synchronized void clearTempGifts(int type) {
		cache.remove(type);
	}
}

/*
 * Serializable holder for a gift id, its allowed use count, a used count and a time value, with
 * plain getters and setters and no checks.
 */
package com.fenberix.live.sdk.gift.protocol;

import java.io.Serializable;

/**
 * 临时礼物
 */
@SuppressWarnings("serial")
public class TempGift implements Serializable {
	
	/** 礼物ID */
	private Long id;
	/** 可使用次数 */
	private Integer useTimes;
	/** 已使用次数 */
	private Integer usedTimes = 0;
	/** 时间 */
	private long time;

	public Long getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Null until set, whereas getUsedTimes returns 0 for a new instance.
	 */
	public Integer getUseTimes() {
		return useTimes;
	}

	public Integer getUsedTimes() {
		return usedTimes;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUseTimes(Integer useTimes) {
		this.useTimes = useTimes;
	}

	public void setUsedTimes(Integer usedTimes) {
		this.usedTimes = usedTimes;
	}

	@Override
	public String toString() {
		return "TempGift [id=" + id + ", useTimes=" + useTimes + ", usedTimes="
				+ usedTimes + ", time=" + time + "]";
	}

}

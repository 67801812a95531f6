/*
 * Bundles the state of a room's mic queue: the mic-order time, the control and disable flags, a
 * list of member data, a list of on-mic users and an operation notice held in a WheatOper. All of
 * these are plain fields that stay null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

import java.util.List;

/**
 * 麦列表信息
 *
 */
public class WheatListNotify {
	/**
	 * 麦序时间
	 */
	private Short wheatTime;
	/**
	 * 控麦打开标志
	 */
	private Byte controlWheat;
	
	/**
	 * 禁麦打开标志
	 */
	private Byte disableWheat;
	
	/**
	 * 用户成员信息
	 */
	private List userDataList;
	
	/**
	 * 麦上用户信息
	 */
	private List wheatInfoList;
	
	/**
	 * 用户操作通知
	 */
	private WheatOper wheatOper;

	public Byte getControlWheat() {
		return controlWheat;
	}

	public Byte getDisableWheat() {
		return disableWheat;
	}

	/**
	 * This is a raw List, so element types are unchecked, and the list that was set is returned as
	 * is, not copied.
	 */
	public List getUserDataList() {
		return userDataList;
	}

	public List getWheatInfoList() {
		return wheatInfoList;
	}

	public WheatOper getWheatOper() {
		return wheatOper;
	}

	public Short getWheatTime() {
		// A Short holds values only up to 32767.
		return wheatTime;
	}

	public void setControlWheat(Byte controlWheat) {
		this.controlWheat = controlWheat;
	}

	public void setDisableWheat(Byte disableWheat) {
		this.disableWheat = disableWheat;
	}

	public void setUserDataList(List userDataList) {
		this.userDataList = userDataList;
	}

	public void setWheatInfoList(List wheatInfoList) {
		this.wheatInfoList = wheatInfoList;
	}

	public void setWheatOper(WheatOper wheatOper) {
		this.wheatOper = wheatOper;
	}

	public void setWheatTime(Short wheatTime) {
		this.wheatTime = wheatTime;
	}

	@Override
	public String toString() {
		// Prints both lists through their own toString, so each element's toString appears in
		// turn.
		return "WheatListNotify [wheatTime=" + wheatTime + ", controlWheat=" + controlWheat + ", disableWheat=" + disableWheat + ", userDataList=" + userDataList
				+ ", wheatInfoList=" + wheatInfoList + ", wheatOper=" + wheatOper + "]";
	}
}

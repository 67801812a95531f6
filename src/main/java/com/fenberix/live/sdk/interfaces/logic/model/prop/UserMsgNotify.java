/*
 * Carries a user message notice with a type string, a nickname and an Integer time. All three stay
 * null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model.prop;

public class UserMsgNotify {
	
	private String type;
	
	private String nickName;
	
	private Integer time;

	/**
	 * No toString override exists here, so printing an instance shows the Object default instead
	 * of the field values.
	 */
	public String getNickName() {
		return nickName;
	}

	public Integer getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

}

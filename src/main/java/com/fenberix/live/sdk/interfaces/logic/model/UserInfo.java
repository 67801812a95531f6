/*
 * Plain holder of user identity: nickName and thirdUserName are read and written, fenberixId can
 * only be read and iconUrl can only be written.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 登录用户信息
 */
public class UserInfo {
	/**
	 * Boxed, so getFenberixId can return null, and this class has no setter for it.
	 */
	private Long fenberixId;
	private String nickName;
	private String thirdUserName;
	private String iconUrl;

	public Long getFenberixId() {
		return fenberixId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getThirdUserName() {
		return thirdUserName;
	}

	public void setThirdUserName(String thirdUserName) {
		this.thirdUserName = thirdUserName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}

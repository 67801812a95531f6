/*
 * A notice that a user has come online, carrying their nickname and UserData profile.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 用户上线
 */
public class RoomUserLoginNotify {
	/**
	 * 用户的昵称	
	 */
	private String nickname;
	/**
	 * 用户成员信息
	 */
	private UserData userData;	
	public String getNickname() {
		return nickname;
	}
	
	public UserData getUserData() {
		return userData;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setUserData(UserData userData) {
		this.userData = userData;
	}
	@Override
	public String toString() {
		// Embeds the output of UserData's toString, and either field prints as null when unset.
		return "RoomUserLoginNotify [nickname=" + nickname + ", userData=" + userData + "]";
	}
}

/*
 * Describes one user in a room: a nickname, a gag flag, a role byte and a nested UserData profile,
 * each set and read as given.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 房间用户信息
 *
 */
public class RoomUserInfo {
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 禁言标志
	 */
	private Byte gag;
	/**
	 * 角色
	 */
	private Byte role;
	
	/**
	 * 用户成员信息
	 */
	private UserData userData;
	
	public Byte getGag() {
		return gag;
	}
	public String getNickname() {
		return nickname;
	}
	public Byte getRole() {
		return role;
	}
	public UserData getUserData() {
		return userData;
	}
	public void setGag(Byte gag) {
		this.gag = gag;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRole(Byte role) {
		this.role = role;
	}
	public void setUserData(UserData userData) {
		this.userData = userData;
	}
	
	@Override
	public String toString() {
		// Uses UserData's own toString for the nested part, and an unset profile prints as null.
		return "RoomUserInfo [nickname=" + nickname + ", gag=" + gag + ", role=" + role + ", userData=" + userData + "]";
	}
}

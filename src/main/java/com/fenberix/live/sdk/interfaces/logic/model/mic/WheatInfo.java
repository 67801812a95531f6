/*
 * Describes one user on the mic: user id, role, nickname, sex and an extension byte array. The
 * accessors store and return the array reference itself, so callers share the same bytes.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

import java.util.Arrays;

/**
 * 麦用户信息
 *
 */
public class WheatInfo {
	/**
	 * 用户yunva id
	 */
	private Long userId;
	
	/**
	 * 角色
	 */
	private Byte role;
	
	/**
	 * 昵称
	 */
	private String nickname;
	
	/**
	 * 性别
	 */
	private Byte sex;
	
	/**
	 * 用户的拓展信息
	 */
	private byte[] ext;
	
	public byte[] getExt() {
		return ext;
	}
	public String getNickname() {
		return nickname;
	}
	public Byte getRole() {
		return role;
	}
	public Byte getSex() {
		return sex;
	}
	public Long getUserId() {
		return userId;
	}
	public void setExt(byte[] ext) {
		this.ext = ext;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRole(Byte role) {
		this.role = role;
	}
	public void setSex(Byte sex) {
		this.sex = sex;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints the byte contents, or "null" when unset, rather than the array's
		// identity hash.
		return "WheatInfo [userId=" + userId + ", role=" + role + ", nickname=" + nickname + ", sex=" + sex + ", ext=" + Arrays.toString(ext) + "]";
	}
}

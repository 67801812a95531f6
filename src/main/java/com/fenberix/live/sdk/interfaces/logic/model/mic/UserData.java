package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * Profile data for one user: an avatar address, a sex code, an extension string and a CP id.
 * RoomUserInfo and the login and logout notices each nest one of these.
 */
public class UserData {
	/**
	 * 用户头像地址
	 */
	private String headUrl;
	/**
	 * 用户性别
	 */
	private Long sex;
	/**
	 * 用户拓展字段
	 */
	private String cp_ext1;
	/**
	 * CP号
	 */
	private String cp_id;	
	
	public String getCp_ext1() {
		return cp_ext1;
	}
	public String getCp_id() {
		return cp_id;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public Long getSex() {
		// Sex is held as a Long here, while WheatInfo keeps it as a Byte.
		return sex;
	}	
	public void setCp_ext1(String cp_ext1) {
		this.cp_ext1 = cp_ext1;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setSex(Long sex) {
		this.sex = sex;
	}	
	@Override
	public String toString() {
		return "UserData [headUrl=" + headUrl + ", sex=" + sex + ", cp_ext1=" + cp_ext1 + ", cp_id=" + cp_id  + "]";
	}

}

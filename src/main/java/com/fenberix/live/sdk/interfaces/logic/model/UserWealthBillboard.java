/*
 * Mutable holder for one user's entry on a wealth ranking. It holds an id, nickname, avatar URL,
 * wealth amount, medal, grade, and a background colour and car URL tied to the grade, each behind
 * a plain getter and setter. Alongside these sits a public iconDownloadState int, initially 0,
 * that has no accessors and is read and written directly.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class UserWealthBillboard {
	/**
	 * 用户id
	 */
	private Long fenberixId;
	
	/**
	 * 用户昵称
	 */
	private String nickname;
	
	/**
	 * 头像url
	 */
	private String iconUrl;
	
	/**
	 * 财富信息
	 */
	private Long wealth;
	
	/**
	 * 勋章名
	 */
	private String medalName;	
	
	/**
	 * 勋章图标URL
	 */
	private String medalIconUrl;
	
	/**
	 * 财富等级
	 */
	private Integer grade;
	
	/**
	 * 等级对应背景色
	 */
	private String levelBgColor;
	
	/**
	 * 等级对应座驾URL
	 */
	private String levelCarUrl;
	
	/**
	 * 头像图片下载状态
	 */
	public int iconDownloadState = 0;

	/**
	 * grade is an Integer, so it is null until set, and code comparing grades must handle that
	 * before unboxing.
	 */
	public Integer getGrade() {
		return grade;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLevelBgColor() {
		return levelBgColor;
	}

	public String getLevelCarUrl() {
		return levelCarUrl;
	}

	public String getMedalIconUrl() {
		return medalIconUrl;
	}

	public String getMedalName() {
		return medalName;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * wealth is a boxed Long that may be null, so ordering entries by it needs a null check first.
	 */
	public Long getWealth() {
		return wealth;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLevelBgColor(String levelBgColor) {
		this.levelBgColor = levelBgColor;
	}

	public void setLevelCarUrl(String levelCarUrl) {
		this.levelCarUrl = levelCarUrl;
	}

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setWealth(Long wealth) {
		this.wealth = wealth;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	/**
	 * Covers the nine private fields but not iconDownloadState, so that state never appears in the
	 * printed form.
	 */
	@Override
	public String toString() {
		return "UserWealthBillboard [fenberixId=" + fenberixId + ", nickname="
				+ nickname + ", iconUrl=" + iconUrl + ", wealth=" + wealth
				+ ", medalName=" + medalName + ", medalIconUrl=" + medalIconUrl
				+ ", grade=" + grade + ", levelBgColor=" + levelBgColor
				+ ", levelCarUrl=" + levelCarUrl + "]";
	}
}

/*
 * Plain mutable data holder for a gift notification. Every field is private and reached only
 * through its matching getter and setter, with no validation, copying or cross-field checks, so
 * callers fill it field by field and it keeps whatever was last set. It groups ids and nicknames
 * for two users, goods details, a room id, optional chat, picture, animation and voice content,
 * and several display icon URLs. toString prints every field, so the whole notification can be
 * logged in one line.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 送礼物通知
 */
public class UserGiveGiftNotify {
	/**
	 * The Long and Integer fields, like this one and roomId, stay null until set, so callers
	 * unboxing a getter result must check for null first.
	 */
	private Long fenberixId;
	private Long recevierFenberixId;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	/**
	 * goodsItems and recharge are Integer rather than int, so they can be null and unboxing them
	 * unchecked throws NullPointerException.
	 */
	private Integer goodsItems;
	private Long roomId;
	private String chatMsg;
	private String chatPicUrl;
	private String cartoonType;
	private String cartoonUrl;
	private String voiceUrl;
	private Integer recharge;
	private String nickname;
	private String recevierNickname;
	private String osType;
	private String appId;
	/**
	 * times and priority are primitive ints, so a notification built without calling their setters
	 * reports 0 for them rather than null.
	 */
	private int times;
	private int priority;
	// 椅子魅力值
	private int chairCharm = 0;
	/**
	 * ext is a free-form string passed through unchanged, and nothing here parses or checks its
	 * contents.
	 */
	private String ext;
	/**
	 * 头像地址
	 */
	private String iconUrl;
	/**
	 * 用户vip信息图标地址
	 */
	private String vipIconUrl;
	/**
	 * 用户勋章图标地址
	 */
	private String medalIconUrl;
	
	public String getAppId() {
		return appId;
	}
	public String getCartoonType() {
		return cartoonType;
	}
	public String getCartoonUrl() {
		return cartoonUrl;
	}
	/**
	 * Returns the primitive value, so a notification built without setChairCharm yields the
	 * explicit initial 0.
	 */
	public int getChairCharm() {
		return chairCharm;
	}
	public String getChatMsg() {
		return chatMsg;
	}
	public String getChatPicUrl() {
		return chatPicUrl;
	}
	public String getExt() {
		return ext;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public Integer getGoodsItems() {
		return goodsItems;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getMedalIconUrl() {
		return medalIconUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOsType() {
		return osType;
	}
	public int getPriority() {
		return priority;
	}
	public String getRecevierNickname() {
		return recevierNickname;
	}
	public Long getRecevierFenberixId() {
		return recevierFenberixId;
	}
	public Integer getRecharge() {
		return recharge;
	}
	public Long getRoomId() {
		return roomId;
	}
	public int getTimes() {
		return times;
	}
	public String getVipIconUrl() {
		return vipIconUrl;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setCartoonType(String cartoonType) {
		this.cartoonType = cartoonType;
	}
	public void setCartoonUrl(String cartoonUrl) {
		this.cartoonUrl = cartoonUrl;
	}
	public void setChairCharm(int chairCharm) {
		this.chairCharm = chairCharm;
	}
	public void setChatMsg(String chatMsg) {
		this.chatMsg = chatMsg;
	}
	public void setChatPicUrl(String chatPicUrl) {
		this.chatPicUrl = chatPicUrl;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsItems(Integer goodsItems) {
		this.goodsItems = goodsItems;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setRecevierNickname(String recevierNickname) {
		this.recevierNickname = recevierNickname;
	}
	public void setRecevierFenberixId(Long recevierFenberixId) {
		this.recevierFenberixId = recevierFenberixId;
	}
	public void setRecharge(Integer recharge) {
		this.recharge = recharge;
	}
	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public void setVipIconUrl(String vipIconUrl) {
		this.vipIconUrl = vipIconUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	@Override
	public String toString() {
		// Concatenates all 24 fields in declaration order. Null fields print as the text null, and
		// URLs and chat text appear verbatim in the output.
		return "UserGiveGiftNotify [fenberixId=" + fenberixId + ", recevierFenberixId="
				+ recevierFenberixId + ", goodsId=" + goodsId + ", goodsName="
				+ goodsName + ", goodsType=" + goodsType + ", goodsItems="
				+ goodsItems + ", roomId=" + roomId + ", chatMsg=" + chatMsg
				+ ", chatPicUrl=" + chatPicUrl + ", cartoonType=" + cartoonType
				+ ", cartoonUrl=" + cartoonUrl + ", voiceUrl=" + voiceUrl
				+ ", recharge=" + recharge + ", nickname=" + nickname
				+ ", recevierNickname=" + recevierNickname + ", osType="
				+ osType + ", appId=" + appId + ", times=" + times
				+ ", priority=" + priority + ", chairCharm=" + chairCharm
				+ ", ext=" + ext + ", iconUrl=" + iconUrl + ", vipIconUrl="
				+ vipIconUrl + ", medalIconUrl=" + medalIconUrl + "]";
	}

}

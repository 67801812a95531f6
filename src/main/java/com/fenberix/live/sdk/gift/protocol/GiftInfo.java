package com.fenberix.live.sdk.gift.protocol;

import java.util.List;

/**
 * Plain holder for one gift's data. Wrapper fields stay null until set, so unboxing price,
 * charmValue and the like needs a null check.
 */
public class GiftInfo {
	/**
	 * 购买请求
	 */
	private String buyRequest;
	/**
	 * 动画类型
	 */
	private String cartoonType;
	/**
	 * 动画url
	 */
	private String cartoonUrl;
	/**
	 * 魅力值
	 */
	private Integer charmValue;
	/**
	 * 魅力值开关
	 */
	private String charmValueSwitch;
	/**
	 * 聊天消息
	 */
	private String chatMsg;
	/**
	 * 聊天图像Url
	 */
	private String chatPicUrl;
	/**
	 * 校验码
	 */
	private String checkCode;
	/**
	 * 货币名称
	 */
	private String currencyName;
	/**
	 * 货币类型
	 */
	private String currencyType;
	/**
	 * 描述
	 */
	private String describe;
	/**
	 * 扩展
	 */
	private String ext;
	/**
	 * 扩展字段1
	 */
	private String extOne;
	/**
	 * 图标下载状态
	 */
	public int iconDownloadState;
	/**
	 * 图标url
	 */
	private String iconUrl;
	/**
	 * 礼物Id
	 */
	private Long id;
	/**
	 * 初始价格
	 */
	private Integer initialPrice;
	/**
	 * 动画下载类型
	 */
	private String loadType;
	/**
	 * 礼物名称
	 */
	private String name;
	/**
	 * 节点ID
	 */
	private String node;
	/**
	 * 通知类型
	 */
	private String noticeType;
	/**
	 * 礼物价格
	 */
	private Integer price;
	/**
	 * 对应关联礼物信息list
	 */
	private List<GiftInfo> sonGiftInfoList;
	/**
	 * 礼物类型
	 */
	private String type;
	/**
	 * 可使用次数
	 */
	private Integer useTimes;
	/**
	 * 有效时间
	 */
	private Integer validTime;
	/**
	 * 版本号
	 */
	private Long versionId;
	/**
	 * 语音url
	 */
	private String voiceUrl;
	/**
	 * 祝福语
	 */
	private String wishMsg;
	/**
	 * 祝福语类型
	 */
	private String wishType;

	/**
	 * get 购买请求
	 */
	public String getBuyRequest() {
		return buyRequest;
	}

	/**
	 * get 动画类型
	 */
	public String getCartoonType() {
		return cartoonType;
	}

	/**
	 * get 动画url
	 */
	public String getCartoonUrl() {
		return cartoonUrl;
	}

	/**
	 * get 魅力值
	 */
	public Integer getCharmValue() {
		return charmValue;
	}

	/**
	 * get 魅力值开关
	 */
	public String getCharmValueSwitch() {
		return charmValueSwitch;
	}

	/**
	 * get 聊天消息
	 */
	public String getChatMsg() {
		return chatMsg;
	}

	/**
	 * get 聊天图像Url
	 */
	public String getChatPicUrl() {
		return chatPicUrl;
	}

	/**
	 * get 校验码
	 */
	public String getCheckCode() {
		return checkCode;
	}

	/**
	 * get 货币名称
	 */
	public String getCurrencyName() {
		return currencyName;
	}

	/**
	 * get 货币类型
	 */
	public String getCurrencyType() {
		return currencyType;
	}

	/**
	 * get 描述
	 */
	public String getDescribe() {
		return describe;
	}

	/**
	 * get 扩展
	 */
	public String getExt() {
		return ext;
	}

	/**
	 * get 扩展字段1
	 */
	public String getExtOne() {
		return extOne;
	}

	/**
	 * get 图标下载状态
	 */
	public int getIconDownloadState() {
		// iconDownloadState is a public int that starts at 0. Code can write it directly without
		// going through the setter.
		return iconDownloadState;
	}

	/**
	 * get 图标url
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * get 礼物Id
	 */
	public Long getId() {
		// The id is a Long, so compare ids with equals rather than ==. Values outside the small
		// cached range are separate objects.
		return id;
	}

	/**
	 * get 初始价格
	 */
	public Integer getInitialPrice() {
		return initialPrice;
	}

	/**
	 * get 动画下载类型
	 */
	public String getLoadType() {
		return loadType;
	}

	/**
	 * get 礼物名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * get 节点ID
	 */
	public String getNode() {
		return node;
	}

	/**
	 * get 通知类型
	 */
	public String getNoticeType() {
		return noticeType;
	}

	/**
	 * get 礼物价格
	 */
	public Integer getPrice() {
		// Returns null if price was never set. Assigning it to an int then throws
		// NullPointerException.
		return price;
	}

	/**
	 * get 对应关联礼物信息list
	 */
	public List<GiftInfo> getSonGiftInfoList() {
		// Returns the stored list itself, not a copy, so edits by the caller change this gift.
		return sonGiftInfoList;
	}

	/**
	 * get 礼物类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * get 可使用次数
	 */
	public Integer getUseTimes() {
		// Null when the server sends no limit. Treat it with care before comparing it to a
		// TempGift usedTimes count.
		return useTimes;
	}

	/**
	 * get 有效时间
	 */
	public Integer getValidTime() {
		return validTime;
	}

	/**
	 * get 版本号
	 */
	public Long getVersionId() {
		return versionId;
	}

	/**
	 * get 语音url
	 */
	public String getVoiceUrl() {
		return voiceUrl;
	}

	/**
	 * get 祝福语
	 */
	public String getWishMsg() {
		return wishMsg;
	}

	/**
	 * get 祝福语类型
	 */
	public String getWishType() {
		return wishType;
	}

	/**
	 * set 购买请求
	 */
	public void setBuyRequest(String argBuyRequest) {
		buyRequest = argBuyRequest;
	}

	/**
	 * set 动画类型
	 */
	public void setCartoonType(String argCartoonType) {
		cartoonType = argCartoonType;
	}

	/**
	 * set 动画url
	 */
	public void setCartoonUrl(String argCartoonUrl) {
		cartoonUrl = argCartoonUrl;
	}

	/**
	 * set 魅力值
	 */
	public void setCharmValue(Integer argCharmValue) {
		charmValue = argCharmValue;
	}

	/**
	 * set 魅力值开关
	 */
	public void setCharmValueSwitch(String argCharmValueSwitch) {
		charmValueSwitch = argCharmValueSwitch;
	}

	/**
	 * set 聊天消息
	 */
	public void setChatMsg(String argChatMsg) {
		chatMsg = argChatMsg;
	}

	/**
	 * set 聊天图像Url
	 */
	public void setChatPicUrl(String argChatPicUrl) {
		chatPicUrl = argChatPicUrl;
	}

	/**
	 * set 校验码
	 */
	public void setCheckCode(String argCheckCode) {
		checkCode = argCheckCode;
	}

	/**
	 * set 货币名称
	 */
	public void setCurrencyName(String argCurrencyName) {
		currencyName = argCurrencyName;
	}

	/**
	 * set 货币类型
	 */
	public void setCurrencyType(String argCurrencyType) {
		currencyType = argCurrencyType;
	}

	/**
	 * set 描述
	 */
	public void setDescribe(String argDescribe) {
		describe = argDescribe;
	}

	/**
	 * set 扩展
	 */
	public void setExt(String argExt) {
		ext = argExt;
	}

	/**
	 * set 扩展字段1
	 */
	public void setExtOne(String argExtOne) {
		extOne = argExtOne;
	}

	/**
	 * set 图标下载状态
	 */
	public void setIconDownloadState(int argIconDownloadState) {
		// The setter and direct writes to the public field have the same effect.
		iconDownloadState = argIconDownloadState;
	}

	/**
	 * set 图标url
	 */
	public void setIconUrl(String argIconUrl) {
		iconUrl = argIconUrl;
	}

	/**
	 * set 礼物Id
	 */
	public void setId(Long argId) {
		id = argId;
	}

	/**
	 * set 初始价格
	 */
	public void setInitialPrice(Integer argInitialPrice) {
		initialPrice = argInitialPrice;
	}

	/**
	 * set 动画下载类型
	 */
	public void setLoadType(String argLoadType) {
		loadType = argLoadType;
	}

	/**
	 * set 礼物名称
	 */
	public void setName(String argName) {
		name = argName;
	}

	/**
	 * set 节点ID
	 */
	public void setNode(String argNode) {
		node = argNode;
	}

	/**
	 * set 通知类型
	 */
	public void setNoticeType(String argNoticeType) {
		noticeType = argNoticeType;
	}

	/**
	 * set 礼物价格
	 */
	public void setPrice(Integer argPrice) {
		price = argPrice;
	}

	/**
	 * set 对应关联礼物信息list
	 */
	public void setSonGiftInfoList(List<GiftInfo> argSonGiftInfoList) {
		// Keeps the caller's list by reference, and null is accepted.
		sonGiftInfoList = argSonGiftInfoList;
	}

	/**
	 * set 礼物类型
	 */
	public void setType(String argType) {
		type = argType;
	}

	/**
	 * set 可使用次数
	 */
	public void setUseTimes(Integer argUseTimes) {
		useTimes = argUseTimes;
	}

	/**
	 * set 有效时间
	 */
	public void setValidTime(Integer argValidTime) {
		validTime = argValidTime;
	}

	/**
	 * set 版本号
	 */
	public void setVersionId(Long argVersionId) {
		versionId = argVersionId;
	}

	/**
	 * set 语音url
	 */
	public void setVoiceUrl(String argVoiceUrl) {
		voiceUrl = argVoiceUrl;
	}

	/**
	 * set 祝福语
	 */
	public void setWishMsg(String argWishMsg) {
		wishMsg = argWishMsg;
	}

	/**
	 * set 祝福语类型
	 */
	public void setWishType(String argWishType) {
		wishType = argWishType;
	}

	@Override
	public String toString() {
		// Nested gifts are printed through the list's own toString. extOne is not part of this
		// string, and a new field appears here only if it is added by hand.
		return "GiftInfo [id=" + id + ", name=" + name + ", node=" + node
				+ ", type=" + type + ", iconUrl=" + iconUrl + ", price="
				+ price + ", checkCode=" + checkCode + ", versionId="
				+ versionId + ", loadType=" + loadType + ", describe="
				+ describe + ", chatMsg=" + chatMsg + ", chatPicUrl="
				+ chatPicUrl + ", cartoonType=" + cartoonType
				+ ", cartoonUrl=" + cartoonUrl + ", voiceUrl=" + voiceUrl
				+ ", sonGiftInfoList=" + sonGiftInfoList + ", currencyType="
				+ currencyType + ", currencyName=" + currencyName
				+ ", useTimes=" + useTimes + ", validTime=" + validTime
				+ ", noticeType=" + noticeType + ", charmValue=" + charmValue
				+ ", charmValueSwitch=" + charmValueSwitch + ", initialPrice="
				+ initialPrice + ", buyRequest=" + buyRequest + ", wishType="
				+ wishType + ", wishMsg=" + wishMsg + ", ext=" + ext
				+ ", iconDownloadState=" + iconDownloadState + "]";
	}

}

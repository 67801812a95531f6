package com.fenberix.live.sdk.gift.protocol;

import java.util.List;

/**
 * Holds the gift info reply. A result of 0 means success. The list is stored and returned by
 * reference, so changes made by a caller show up here.
 */
public class GetGiftInfoResp {
	/**
	 * 礼物信息列表
	 */
	private List giftInfoList;
	/**
	 * 返回消息
	 */
	private String msg;
	/**
	 * 返回结果 0表示成功，非0表示失败
	 */
	private Integer result;
	/**
	 * 礼物版本号
	 */
	private Long versionId;

	/**
	 * get 礼物信息列表
	 */
	public List getGiftInfoList() {
		return giftInfoList;
	}

	/**
	 * get 返回消息
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * get 返回结果 0表示成功，非0表示失败
	 */
	public Integer getResult() {
		return result;
	}

	/**
	 * get 礼物版本号
	 */
	public Long getVersionId() {
		return versionId;
	}

	/**
	 * set 礼物信息列表
	 */
	public void setGiftInfoList(List argInfoList) {
		giftInfoList = argInfoList;
	}

	/**
	 * set 返回消息
	 */
	public void setMsg(String argMsg) {
		msg = argMsg;
	}

	/**
	 * set 返回结果 0表示成功，非0表示失败
	 */
	public void setResult(Integer argResult) {
		result = argResult;
	}

	/**
	 * set 礼物版本号
	 */
	public void setVersionId(Long argVersionId) {
		versionId = argVersionId;
	}

}

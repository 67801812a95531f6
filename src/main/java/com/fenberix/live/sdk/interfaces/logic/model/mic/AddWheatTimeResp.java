/*
 * Holds the reply to a request that adds mic time: a result code, a message and the id of the
 * affected user. Each field is set and read through plain accessors.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 增加上麦时间应答
 *
 */
public class AddWheatTimeResp {
	/**
	 * 应答码
	 */
	private Long result = 0L;
	/**
	 * 提示信息
	 */
	private String msg;
	/**
	 * 被设置用户的语音sdk user id
	 */
	private Long fenberixId;
	
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Starts at 0L, not null, and only setResult(null) clears it.
		return result;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Long result) {
		this.result = result;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	@Override
	public String toString() {
		return "AddWheatTimeResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + "]";
	}
}

/*
 * Holds the reply to a mic-disable request: a result code, a message, the affected user's id and a
 * disable byte. Each is stored as given through plain accessors.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 禁麦应答
 *
 */
public class DisableWheatResp {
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
	
	/**
	 * 和客户端协定好的指令
	 */
	private Byte disable;
	
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Only this field has a default, 0L, and the others read null until set.
		return result;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Long result)    {
		this.result = result;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	public Byte getDisable() {
		// Null until set, and no range is checked.
		return disable;
	}
	public void setDisable(Byte disable) {
		this.disable = disable;
	}
	@Override
	public String toString() {
		return "DisableWheatResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + ", disable=" + disable + "]";
	}
}

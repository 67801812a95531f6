/*
 * Holds the reply to a mic-control request: a result code, a message, the affected user's id and a
 * control byte. All of them are read and written through plain accessors with no checks.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 控麦应答
 *
 */
public class ControlWheatResp {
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
	private Byte control;
	
	public Byte getControl() {
		// Null until set, and any byte value is stored as given.
		return control;
	}
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Starts at 0L rather than null.
		return result;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setControl(Byte control) {
		this.control = control;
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
		return "ControlWheatResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + ", control=" + control + "]";
	}
}

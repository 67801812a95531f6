/*
 * Holds the reply to a put-on-mic request, which has only a result code and a message.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 上麦应答
 *
 */
public class PutWheatResp {
	/**
	 * 应答码
	 */
	private Long result = 0L;
	/**
	 * 提示信息
	 */
	private String msg;
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Defaults to 0L, while msg reads null until set.
		return result;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Long result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "PutWheatResp [result=" + result + ", msg=" + msg + "]";
	}
}

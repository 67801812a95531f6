/*
 * Holds the result of opening a line mic, as a message plus a Long result code.
 */
package com.fenberix.live.sdk.interfaces.logic.model.zline;

public class OpenLineMicResp {

	private String msg;

	/**
	 * The result starts at 0L, so it reads non-null until setResult(null) is called. The message
	 * starts as null.
	 */
	private Long result = 0L;

	public String getMsg() {
		return msg;
	}

	public Long getResult() {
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
		return "OpenLineMicResp [result=" + result + ", msg=" + msg + "]";
	}

}

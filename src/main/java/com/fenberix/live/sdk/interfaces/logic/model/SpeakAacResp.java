/*
 * Mutable response holder pairing a text message with a Long result, where result starts at 0L and
 * msg starts null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class SpeakAacResp {
	private String msg;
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
		return "SpeakAacResp [result=" + result + ", msg=" + msg + "]";
	}
	
}

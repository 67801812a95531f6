/*
 * Holds the result of a user-prop query: a Long result code, a message and a raw list of prop
 * entries.
 */
package com.fenberix.live.sdk.interfaces.logic.model.prop;

import java.util.List;

public class QueryUserPropResp {
	/**
	 * 操作结果
	 */
	private Long result;
	
	private String msg;
	
	/**
	 * The list is raw and untyped and is stored and returned as the same reference.
	 */
	private List propInfos;

	public String getMsg() {
		return msg;
	}

	public List getPropInfos() {
		return propInfos;
	}

	public Long getResult() {
		return result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPropInfos(List propInfos) {
		this.propInfos = propInfos;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Produces a pipe-separated line. For example, result 0, msg "ok" and an empty list give
		// "result:0|msg:ok|propInfos:[]", and null fields print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(result);
		builder.append("|msg:").append(msg);
		builder.append("|propInfos:").append(propInfos);
		return builder.toString();
	}
	
}

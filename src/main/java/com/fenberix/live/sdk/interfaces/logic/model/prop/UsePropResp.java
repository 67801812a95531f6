/*
 * Holds the result of using a prop: a Long result code, a message and an operate-auth string.
 */
package com.fenberix.live.sdk.interfaces.logic.model.prop;

public class UsePropResp {
	/**
	 * 操作结果
	 */
	private Long result;
	
	private String msg;
	
	private String operateAuth;

	public String getMsg() {
		return msg;
	}

	public String getOperateAuth() {
		return operateAuth;
	}

	public Long getResult() {
		return result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOperateAuth(String operateAuth) {
		this.operateAuth = operateAuth;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Only result and msg are printed; operateAuth is left out. With nothing set, the output
		// is "result:null|msg:null".
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(result);
		builder.append("|msg:").append(msg);
		return builder.toString();
	}
	
}

package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 下麦应答
 *
 */
public class DelWheatResp {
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
		// Defaults to 0L, so an unset response reads 0 here. fenberixId has no default and stays
		// null.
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
		return "DelWheatResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + "]";
	}
}

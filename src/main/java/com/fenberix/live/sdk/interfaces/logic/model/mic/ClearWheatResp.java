package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 清麦应答
 *
 */
public class ClearWheatResp {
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
	/**
	 * Returns 0L by default, not null. Only setResult(null) makes it null, and fenberixId stays null
	 * until set.
	 */
	public Long getResult() {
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
		return "ClearWheatResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + "]";
	}
}

package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 置顶麦应答
 *
 */
public class SetTopWheatResp {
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
	 * Defaults to 0L, so this is not null until setResult(null). fenberixId stays null until set.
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
		return "SetTopWheatResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + "]";
	}
}

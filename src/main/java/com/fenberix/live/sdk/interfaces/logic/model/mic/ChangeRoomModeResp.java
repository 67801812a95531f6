/*
 * Holds the reply to a room-mode change: a result code, a message and the resulting room mode,
 * with plain getters and setters.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 改变房间模式应答
 *
 */
public class ChangeRoomModeResp {
	/**
	 * 应答码
	 */
	private Long result = 0L;
	/**
	 * 提示信息
	 */
	private String msg;
	/**
	 * 房间模式
	 */
	private Long roomMode;
	
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Defaults to 0L, while roomMode and msg have no default and read null until set.
		return result;
	}
	public Long getRoomMode() {
		return roomMode;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Long result) {
		this.result = result;
	}
	public void setRoomMode(Long roomMode) {
		this.roomMode = roomMode;
	}
	@Override
	public String toString() {
		return "ChangeRoomModeResp [result=" + result + ", msg=" + msg + ", roomMode=" + roomMode + "]";
	}
}

/*
 * Holds the reply to a mix-open request: a result code, a message, a room number and a master
 * byte. They are stored as given through plain getters and setters.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * 开启混合应答
 *
 */
public class OpenMixResp {
	/**
	 * 应答码
	 */
	private Long result = 0L;
	/**
	 * 提示信息
	 */
	private String msg;
	/**
	 * 房间号
	 */
	private Long roomId;
	
	/**
	 * Reads null until set, like roomId, and toString lists it last.
	 */
	private Byte master;
	public String getMsg() {
		return msg;
	}
	public Long getResult() {
		// Defaults to 0L.
		return result;
	}
	public Long getRoomId() {
		return roomId;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Long result) {
		this.result = result;
	}
	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}
	public Byte getMaster() {
		return master;
	}
	public void setMaster(Byte master) {
		this.master = master;
	}
	@Override
	public String toString() {
		return "OpenMixResp [result=" + result + ", msg=" + msg + ", roomId=" + roomId + ", master=" + master + "]";
	}
}

/*
 * Carries a role-change notice with the room id, the operating user's id and the current role
 * byte.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

/**
 * 功能描述 : 角色设置通知类
 */
public class SetRoleNotify {

	/**房间id**/
	private Long roomid;
	/**操作者id**/
	private Long op_userId;
	/**当前角色标识**/
	private byte role;
	
	public Long getOp_userId() {
		return op_userId;
	}
	
	public byte getRole() {
		return role;
	}
	
	/**
	 * The ids are boxed Longs and stay null until set, so assigning them to a long unboxes and
	 * throws NullPointerException when null. The role field is a primitive that defaults to 0.
	 */
	public Long getRoomid() {
		return roomid;
	}

	public void setOp_userId(Long op_userId) {
		this.op_userId = op_userId;
	}

	public void setRole(byte role) {
		this.role = role;
	}

	public void setRoomid(Long roomid) {
		this.roomid = roomid;
	}

	@Override
	public String toString() {
		return "SetRoleNotify [roomid=" + roomid + ", op_userId=" + op_userId
				+ ", role=" + role + "]";
	}
	
}

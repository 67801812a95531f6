package com.fenberix.live.sdk.interfaces.logic.model.mic;

/**
 * Describes one mic operation: who performed it (operator id, role and nickname), whom it targeted
 * (user id and nickname) and an operation type byte. WheatListNotify carries one of these.
 */
public class WheatOper {

	/**
	 * 管理员yunva userid
	 */
	private Long opUserId;
	
	/**
	 * 管理员角色
	 */
	private Byte opRole;
	
	/**
	 * 管理员昵称
	 */
	private String opNickname;
	
	/**
	 * 用户yunva userid
	 */
	private Long userId;
	
	/**
	 * 用户昵称
	 */
	private String nickname;
	
	/**
	 * 操作类型
	 */
	private Byte opType; 
	
	public String getOpNickname() {
		return opNickname;
	}
	public Byte getOpRole() {
		return opRole;
	}
	public Byte getOpType() {
		// Operation types are plain bytes, and no values are defined or checked here.
		return opType;
	}
	public Long getOpUserId() {
		return opUserId;
	}
	public String getNickname() {
		return nickname;
	}
	public Long getUserId() {
		return userId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpNickname(String opNickname) {
		this.opNickname = opNickname;
	}
	
	public void setOpRole(Byte opRole) {
		this.opRole = opRole;
	}
	public void setOpType(Byte opType) {
		this.opType = opType;
	}
	public void setOpUserId(Long opUserId) {
		this.opUserId = opUserId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// Prints opType first, ahead of the operator and target fields, which differs from the
		// order the fields are declared in.
		return "WheatOper [opType=" + opType + ", opUserId=" + opUserId + ", opRole=" + opRole + ", opNickname=" + opNickname + ", userId=" + userId + ", nickname=" + nickname + "]";
	}


}

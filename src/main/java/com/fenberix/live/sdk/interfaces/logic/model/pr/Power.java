/*
 * Holds one permission entry as four ints: a power id, the role it acts on, an allow flag and a
 * level type.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

/**
 * 功能描述 : 角色等级
 */
public class Power {
	
	/**权限编号**/
	private int powerid;
	
	/**操作对象角色**/
	private int role;
	
	/**是否允许**/
	private int yes_no;
	
	/**等级类型**/
	private int by_role;

	/**
	 * Because the fields are primitive ints, an unset field reads 0, and a fresh Power cannot be
	 * told apart from one whose fields were set to 0.
	 */
	public int getBy_role() {
		return by_role;
	}

	public int getPowerid() {
		return powerid;
	}

	public int getRole() {
		return role;
	}

	public int getYes_no() {
		return yes_no;
	}

	public void setBy_role(int by_role) {
		this.by_role = by_role;
	}

	public void setPowerid(int powerid) {
		this.powerid = powerid;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setYes_no(int yes_no) {
		this.yes_no = yes_no;
	}

	@Override
	public String toString() {
		return "Power [powerid=" + powerid + ", role=" + role + ", yes_no="
				+ yes_no + ", by_role=" + by_role + "]";
	}
	
}

/*
 * Holds a role-permission response as three values: an int command word, an int return code and an
 * XPowerList payload, each written and read through plain accessors.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

/**
 * 功能描述 : 获取角色权限响应
 */
public class GetPowerListResp {

	/**命令字**/
	private int CMD;
	
	/**返回码**/
	private int CODE;
	
	/**请求信息对象**/
	private XPowerList OBJ;

	public int getCMD() {
		return CMD;
	}

	public int getCODE() {
		return CODE;
	}

	public XPowerList getOBJ() {
		return OBJ;
	}

	public void setCMD(int cMD) {
		CMD = cMD;
	}

	public void setCODE(int cODE) {
		CODE = cODE;
	}

	public void setOBJ(XPowerList oBJ) {
		OBJ = oBJ;
	}

	@Override
	public String toString() {
		// Unset CMD and CODE print as 0. OBJ prints through XPowerList's inherited Object
		// toString, so the output shows its class name and hash, not the list.
		return "GetPowerListResp [CMD=" + CMD + ", CODE=" + CODE + ", OBJ="
				+ OBJ + "]";
	}
	
}

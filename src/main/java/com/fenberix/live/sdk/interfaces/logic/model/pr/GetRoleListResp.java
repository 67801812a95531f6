/*
 * Holds a role-list response with a command word, a return code and an XRoleList payload.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

/**
* 功能描述: 角色列表类 <br>
 */
public class GetRoleListResp {
	
	/**
	 * These differ from GetPowerListResp: CMD is a nullable Integer and CODE is a String, so
	 * compare CODE with equals rather than as a number.
	 */
	private Integer CMD;
	
	private String CODE;
	
	private XRoleList OBJ;

	public Integer getCMD() {
		return CMD;
	}

	public String getCODE() {
		return CODE;
	}

	public XRoleList getOBJ() {
		return OBJ;
	}

	public void setCMD(Integer cMD) {
		CMD = cMD;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public void setOBJ(XRoleList oBJ) {
		OBJ = oBJ;
	}

	@Override
	public String toString() {
		return "GetRoleListResp [CMD=" + CMD + ", CODE=" + CODE + ", OBJ="
				+ OBJ + "]";
	}

}

/*
 * Wraps a raw, untyped ArrayList of roles.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

import java.util.ArrayList;

/**
* 功能描述: 角色列表 <br>
 */
public class XRoleList {

	/**角色列表**/
	private ArrayList xRole;

	/**
	 * The accessors use a lowercase x in getxRole and setxRole. The getter returns the stored list
	 * itself, not a copy.
	 */
	public ArrayList getxRole() {
		return xRole;
	}

	public void setxRole(ArrayList xRole) {
		this.xRole = xRole;
	}
}

/*
 * Wraps a raw, untyped ArrayList of permission data.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

import java.util.ArrayList;

/**
 * 功能描述 : 角色权限表
 */
public class XPowerList {

	/**角色权限信息**/
	private ArrayList power;

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public ArrayList getPower() {
		return power;
	}

	public void setPower(ArrayList power) {
		this.power = power;
	}
}

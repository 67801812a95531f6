/*
 * Describes one role: a byte identifier, a display name, separate icons for female and male users,
 * and a name color, all shown by toString.
 */
package com.fenberix.live.sdk.interfaces.logic.model.pr;

/**
* 功能描述: 角色类 <br>
 */
public class Role {
	
	/**角色标识**/
	private byte role;

	/**角色名称**/
	private String role_name;
	
	/** 女用户图标 **/
	private String woman_icon;

	/** 男用户图标 **/
	private String man_icon;
	
	/**用户名字颜色**/
	private String color;

	public String getColor() {
		return color;
	}

	public String getMan_icon() {
		return man_icon;
	}

	/**
	 * The identifier is a signed byte limited to -128 to 127, and it reads 0 until set. Callers
	 * holding an int must cast it, and values above 127 wrap around, for example (byte) 200
	 * becomes -56.
	 */
	public byte getRole() {
		return role;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getWoman_icon() {
		return woman_icon;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setMan_icon(String man_icon) {
		this.man_icon = man_icon;
	}

	public void setRole(byte role) {
		this.role = role;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setWoman_icon(String woman_icon) {
		this.woman_icon = woman_icon;
	}

	@Override
	public String toString() {
		return "Role [role=" + role + ", role_name=" + role_name + ", woman_icon=" + woman_icon + ", man_icon=" + man_icon
				+ ", color=" + color + "]";
	}
}

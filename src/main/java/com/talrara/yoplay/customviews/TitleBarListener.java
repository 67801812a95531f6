/*
 * Callbacks for the title bar's icon, its menu back and function buttons, and its two tabs.
 */
package com.talrara.yoplay.customviews;

public interface TitleBarListener {
	void onTitleIconClick();

	void onMenuBackClick();

	void onMenuFuncClick();

	void onLeftTabClick();

	void onRightTabClick();
}

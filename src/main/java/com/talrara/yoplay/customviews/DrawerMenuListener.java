/*
 * Receives the position of the function tapped in the drawer menu's list.
 */
package com.talrara.yoplay.customviews;

public interface DrawerMenuListener {
	void onFunctionClick(int position);
}

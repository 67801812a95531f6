package com.talrara.yoplay.customviews;

import android.view.View;

/** A tap beside the menu closes it. */
class MenuClickListener implements View.OnClickListener {
	private final YoPlayDrawerMenu menu;

	MenuClickListener(YoPlayDrawerMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.hideMenu();
	}
}

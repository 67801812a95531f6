package com.talrara.yoplay.customviews;

import com.talrara.yoplay.adapter.FunctionListAdapter;

/** A function picked in the menu closes it and goes to the menu's listener. */
class ItemClickListener implements FunctionListAdapter.OnItemClickListener {
	private final YoPlayDrawerMenu menu;

	ItemClickListener(YoPlayDrawerMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(int position) {
		menu.hideMenu();
		if (menu.menuListener != null)
			menu.menuListener.onFunctionClick(position);
	}
}

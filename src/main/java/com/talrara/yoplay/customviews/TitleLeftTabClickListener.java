/*
 * Selects the left record tab and unselects the right before telling the listener, so the tab
 * state changes even when no listener is set.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

class TitleLeftTabClickListener implements View.OnClickListener {
	private final YoPlayTitleBar bar;

	TitleLeftTabClickListener(YoPlayTitleBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.recordLeftTabBtn.setSelected(true);
		bar.recordRightTabBtn.setSelected(false);
		if (bar.titleBarListener != null)
			bar.titleBarListener.onLeftTabClick();
	}
}

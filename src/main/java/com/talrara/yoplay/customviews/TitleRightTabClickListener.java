/*
 * Mirrors the left tab: selects the right record tab and unselects the left, then tells the
 * listener if one is set.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

class TitleRightTabClickListener implements View.OnClickListener {
	private final YoPlayTitleBar bar;

	TitleRightTabClickListener(YoPlayTitleBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.recordLeftTabBtn.setSelected(false);
		bar.recordRightTabBtn.setSelected(true);
		if (bar.titleBarListener != null)
			bar.titleBarListener.onRightTabClick();
	}
}

/*
 * Passes a menu back tap to the bar's listener, read at tap time; with none set, the tap does
 * nothing.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

class TitleMenuBackClickListener implements View.OnClickListener {
	private final YoPlayTitleBar bar;

	TitleMenuBackClickListener(YoPlayTitleBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.titleBarListener != null)
			bar.titleBarListener.onMenuBackClick();
	}
}

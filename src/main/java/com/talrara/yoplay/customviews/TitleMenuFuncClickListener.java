/*
 * Passes a menu function tap to the bar's listener, read at tap time; with none set, the tap does
 * nothing.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

class TitleMenuFuncClickListener implements View.OnClickListener {
	private final YoPlayTitleBar bar;

	TitleMenuFuncClickListener(YoPlayTitleBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.titleBarListener != null)
			bar.titleBarListener.onMenuFuncClick();
	}
}

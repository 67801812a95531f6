package com.talrara.yoplay.customviews;

import android.view.View;

/** Confirming a bet answer clears the panel for the next bet. */
class ConfirmClickListener implements View.OnClickListener {
	private BottomSliderContentView bottom;
	private TopSliderContentView top;

	ConfirmClickListener(BottomSliderContentView bottom) {
		this.bottom = bottom;
	}

	ConfirmClickListener(TopSliderContentView top) {
		this.top = top;
	}

	@Override
	public void onClick(View v) {
		if (bottom != null)
			bottom.reset();
		else
			top.resetSelection();
	}
}

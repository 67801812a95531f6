package com.talrara.yoplay.customviews;

import android.view.View;

/** Cancel on a bet panel clears the pick and the chip. */
class CancelClickListener implements View.OnClickListener {
	private BottomSliderContentView bottom;
	private TopSliderContentView top;

	CancelClickListener(BottomSliderContentView bottom) {
		this.bottom = bottom;
	}

	CancelClickListener(TopSliderContentView top) {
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

/*
 * Moves the odds slider one step left; SeekBar clamps progress at zero, so at the begin odds a tap
 * changes nothing.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

/** Takes the odds down a hundredth. */
class MinusClickListener implements View.OnClickListener {
	private final BottomSliderContentView view;

	MinusClickListener(BottomSliderContentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.oddsSeekBar.setProgress(view.oddsSeekBar.getProgress() - 1);
	}
}

/*
 * Moves the odds slider one step right; SeekBar clamps progress at its maximum, so at the top a
 * tap changes nothing.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

/** Takes the odds up a hundredth. */
class PlusClickListener implements View.OnClickListener {
	private final BottomSliderContentView view;

	PlusClickListener(BottomSliderContentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.oddsSeekBar.setProgress(view.oddsSeekBar.getProgress() + 1);
	}
}

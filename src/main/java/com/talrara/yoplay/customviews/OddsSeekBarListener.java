/*
 * Recomputes the panel's current odds from the slider and rewrites the odds, handicap and
 * frozen-amount labels. fromUser is ignored, so changes made in code update the labels as well.
 */
package com.talrara.yoplay.customviews;

import android.widget.SeekBar;

import com.talrara.androidapp.R;

/** The slider counts hundredths of odds from the begin odds; the labels follow it. */
class OddsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final BottomSliderContentView view;

	OddsSeekBarListener(BottomSliderContentView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// E.g. begin odds of 1.50 and progress 25 give 1.75.
		view.currentOdds = view.beginOdds + progress / 100f;
		String odds = String.format("%.2f", view.currentOdds);
		view.oddsText.setText(view.getContext().getString(R.string.yoplay_odds) + ":" + odds);
		view.handicapText.setText(view.handicapLabel + "@" + odds);
		// The frozen amount is the chip times the odds; a chip of 100 at 1.75 shows 175.00.
		view.freezeBetAmountText.setText(view.getContext().getString(R.string.yoplay_freeze) + ":" + String.format("%.2f", view.chipAmount * view.currentOdds));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

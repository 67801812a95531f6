/*
 * Built for exactly one panel: a non-null bottom selects the handicap panel, and otherwise the top
 * panel is used.
 */
package com.talrara.yoplay.customviews;

import android.view.View;

/** Enter on a bet panel hands a picked and staked bet to the panel's listener. */
class EnterClickListener implements View.OnClickListener {
	private BottomSliderContentView bottom;
	private TopSliderContentView top;

	EnterClickListener(BottomSliderContentView bottom) {
		this.bottom = bottom;
	}

	EnterClickListener(TopSliderContentView top) {
		this.top = top;
	}

	@Override
	public void onClick(View v) {
		// The panel's fields are read at tap time; with no pick (0), no positive stake or no
		// listener set, the tap does nothing.
		if (bottom != null) {
			if (bottom.selectedTeam != 0 && bottom.chipAmount > 0 && bottom.listener != null)
				bottom.listener.onBet(bottom.selectedTeam, bottom.currentOdds, bottom.chipAmount);
		} else if (top.betTypeCode != 0 && top.betAmount > 0 && top.selectionListener != null) {
			top.selectionListener.onSelectionBet(top.betTypeCode, top.currentOdds, top.betAmount);
		}
	}
}

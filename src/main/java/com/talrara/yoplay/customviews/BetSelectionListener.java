package com.talrara.yoplay.customviews;

/** The top panel's bet: pick (190-196), its odds and the amount. */
public interface BetSelectionListener {
	void onSelectionBet(int betType, float odds, int amount);
}

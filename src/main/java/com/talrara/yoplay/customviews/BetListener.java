package com.talrara.yoplay.customviews;

/** The handicap panel's bet: pick (201 home, 202 away, 203 tie), odds taken and amount. */
public interface BetListener {
	void onBet(int betType, float odds, int amount);
}

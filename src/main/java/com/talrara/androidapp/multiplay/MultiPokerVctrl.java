/*
 * Shows a compact baccarat table: three card slots per side, a score image for each side, and a
 * flashing highlight on the winning side. Card bytes come in all at once through setupPokerData or
 * one at a time through appendPoker. Both paths write into the shared card, deal-index and
 * visibility arrays and then call setupPokers(). setupPokers() parses each byte into a
 * PockerValue, loads its image from assets and sums the visible points. shineCardsArea reads the
 * winner from a result code and starts a Handler loop that toggles that side's background.
 */
package com.talrara.androidapp.multiplay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.game.PokerVctrl;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

/**
 * Small baccarat card table for multi-table play, holding up to maxCardNum cards per side.
 * setupPokers skips its redraw while the container is not VISIBLE.
 */
public class MultiPokerVctrl extends PokerVctrl {
	static int maxCardNum = 3;
	byte[] mPCards = new byte[maxCardNum];
	/**
	 * A deal index is kept for each slot: 0 means the slot is empty, -1 means it was filled by
	 * setupPokerData, and any other value is the index of the card that appendPoker placed there.
	 */
	byte[] mPIndex = new byte[maxCardNum];
	byte[] mBCards = new byte[maxCardNum];
	byte[] mBIndex = new byte[maxCardNum];

	/**
	 * Each entry is 0 or 1. Only slots marked 1 are shown on screen and counted toward the score.
	 */
	byte[] pCardsVisible = new byte[maxCardNum];
	byte[] bCardsVisible = new byte[maxCardNum];

	public boolean playerSupplement = false;
	public boolean bankerSupplement = false;

	int playerScore = 0;
	int bankerScore = 0;

	int[] playerScoreImgs = { R.drawable.player_0, R.drawable.player_1,
			R.drawable.player_2, R.drawable.player_3, R.drawable.player_4,
			R.drawable.player_5, R.drawable.player_6, R.drawable.player_7,
			R.drawable.player_8, R.drawable.player_9 };

	int[] bankerScoreImgs = { R.drawable.bank_0, R.drawable.bank_1,
			R.drawable.bank_2, R.drawable.bank_3, R.drawable.bank_4,
			R.drawable.bank_5, R.drawable.bank_6, R.drawable.bank_7,
			R.drawable.bank_8, R.drawable.bank_9 };

	boolean refreshLock = false;
	boolean opening = false;

	public String whoWin = ""; // banker or player ,empty not win nor lose

	Activity context;
	ViewGroup container;
	XMLOutlet outlet = new XMLOutlet();

	public MultiPokerVctrl(Activity ctx, ViewGroup vg) {
		context = ctx;
		container = vg;
		outlet.viewGroup = (ViewGroup) ctx.getLayoutInflater().inflate(
				R.layout.view_poker_table_small, null);

		outlet.playerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.playerCardsArea);
		outlet.playerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard1);
		outlet.playerCards[1] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard2);
		outlet.playerCards[2] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard3);

		outlet.bankerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.bankerCardsArea);
		outlet.bankerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard1);
		outlet.bankerCards[1] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard2);
		outlet.bankerCards[2] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard3);
		// All slots start transparent, so nothing appears until card data arrives.
		for (int i = 0; i < maxCardNum; i++) {
			outlet.playerCards[i].setImageResource(R.color.transparent);
			outlet.bankerCards[i].setImageResource(R.color.transparent);
		}
		outlet.playerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerResult);
		outlet.bankerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerResult);

		// Every touch is consumed, so touches on the table never reach the views beneath it.
		outlet.viewGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public ViewGroup getViewGroup() {
		return outlet.viewGroup;
	}

	@Override
	public void clearPokers() {
		for (int i = 0; i < maxCardNum; i++) {
			outlet.playerCards[i].setImageResource(R.color.transparent);
			outlet.bankerCards[i].setImageResource(R.color.transparent);
			mPCards[i] = 0;
			mPIndex[i] = 0;
			mBCards[i] = 0;
			mBIndex[i] = 0;
			pCardsVisible[i] = 0;
			bCardsVisible[i] = 0;
		}
		outlet.playerResult.setImageResource(R.drawable.player_0);
		outlet.bankerResult.setImageResource(R.drawable.bank_0);
		playerSupplement = false;
		bankerSupplement = false;
		opening = false;

		playerScore = 0;
		bankerScore = 0;
	}

	// maps the suit type to the card asset file suffix
	private String getPokerTypeStr(int type) {
		// Suit codes other than 0, 16, 32 and 48 give the "not_define" suffix.
		String typeString = "not_define";
		switch (type) {
		case 0:
			typeString = "_1";
			break;
		case 16:
			typeString = "_2";
			break;
		case 32:
			typeString = "_4";
			break;
		case 48:
			typeString = "_3";
			break;
		}

		return typeString;
	}

	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs) {
		playerScore = 0;
		bankerScore = 0;
		for (int i = 0; i < maxCardNum; i++) {
			// Only values from 1 to 13 are drawn. Any other value, such as the 0 of an empty slot,
			// makes the slot transparent.
			if (playerPvs[i].mValue >= 1 && playerPvs[i].mValue <= 13) {
				String pokerStr = "poker_small/card_" + playerPvs[i].mValue
						+ getPokerTypeStr(playerPvs[i].mType) + ".png";
				outlet.playerCards[i].setImageBitmap(Util.getBitmapFromAsset(
						context, pokerStr));
				// Values of 10 and above (10, J, Q, K) add nothing to the score. For example, a
				// visible 7 and K give 7.
				if (playerPvs[i].mValue < 10 && pCardsVisible[i] == 1) {
					playerScore += playerPvs[i].mValue;
				}
			} else {
				outlet.playerCards[i].setImageResource(R.color.transparent);
			}

			// Visibility is set apart from the image, so a card can be loaded but stay hidden
			// until its flag is 1.
			if (pCardsVisible[i] == 0)
				outlet.playerCards[i].setVisibility(View.INVISIBLE);
			else
				outlet.playerCards[i].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < maxCardNum; i++) {
			if (bankerPvs[i].mValue >= 1 && bankerPvs[i].mValue <= 13) {
				String pokerStr = "poker_small/card_" + bankerPvs[i].mValue
						+ getPokerTypeStr(bankerPvs[i].mType) + ".png";
				outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(
						context, pokerStr));

				if (bankerPvs[i].mValue < 10 && bCardsVisible[i] == 1) {
					bankerScore += bankerPvs[i].mValue;
				}
			} else {
				outlet.bankerCards[i].setImageResource(R.color.transparent);
			}
			if (bCardsVisible[i] == 0)
				outlet.bankerCards[i].setVisibility(View.INVISIBLE);
			else
				outlet.bankerCards[i].setVisibility(View.VISIBLE);
		}

		// Baccarat keeps only the last digit: a visible 9 and 8 make 17, so 17 % 10 = 7 picks
		// player_7.
		outlet.playerResult.setImageResource(playerScoreImgs[playerScore % 10]);
		outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore % 10]);
	}

	/**
	 * The given arrays replace the stored ones by reference. Both must hold at least maxCardNum
	 * entries, or the loop below goes out of bounds.
	 */
	public void setupPokers(byte[] mPCards, byte[] mBCards) {
		this.mPCards = mPCards;
		this.mBCards = mBCards;
		PockerValue[] playerPvs = new PockerValue[maxCardNum];
		PockerValue[] bankerPvs = new PockerValue[maxCardNum];
		for (int i = 0; i < maxCardNum; i++) {
			playerPvs[i] = PockerValue.parsePockerValue(mPCards[i]);
			bankerPvs[i] = PockerValue.parsePockerValue(mBCards[i]);
		}

		setupPokers(playerPvs, bankerPvs);
	}

	@Override
	public void setupPokers() {

		// While the container is not VISIBLE the stored data is left as it is, so a later call can
		// redraw it.
		if (!isVisible()) {
			return;
		}
		setupPokers(mPCards, mBCards);
	}

	@Override
	public void initPokers() {
		for (int i = 0; i < maxCardNum; i++) {
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}

		setupPokers();
	}

	@Override
	public void setupPokerData(byte[] mPCards, byte[] mBCards) {
		this.mPCards = mPCards;
		this.mBCards = mBCards;
		// Only non-zero bytes mark a slot as received and visible. Zero bytes leave that slot's
		// index and visibility unchanged.
		for (int i = 0; i < maxCardNum; i++) {
			if (this.mPCards[i] != 0) {
				mPIndex[i] = -1; // received
				pCardsVisible[i] = 1;
			}
			if (this.mBCards[i] != 0) {
				mBIndex[i] = -1; // received
				bCardsVisible[i] = 1;
			}
		}
		setupPokers();
	}

	@Override
	public void appendPoker(CMDDealerDealInfoResponse resp) {
		int i;

		// An mWho other than 0 or 1 stores nothing, but the table is still redrawn below.
		if (resp.mWho == 0) { // player
			// The search stops at the first empty slot or at a slot that already holds the same
			// deal index, so a repeated index replaces its card. The bound is maxCardNum - 1, so
			// if the first two slots hold other indices, i ends at 2. For example, indices {1, 2,
			// 0} with a new index 3 give i = 2, and so do {1, 2, 3} with index 4, which overwrites
			// the third slot.
			for (i = 0; i < maxCardNum - 1; i++) {
				if (mPIndex[i] == 0 || mPIndex[i] == resp.mIndex)
					break;
			}
			mPCards[i] = resp.mCard;
			mPIndex[i] = resp.mIndex;
			pCardsVisible[i] = 1;
		} else if (resp.mWho == 1) { // banker
			for (i = 0; i < maxCardNum - 1; i++) {
				if (mBIndex[i] == 0 || mBIndex[i] == resp.mIndex)
					break;
			}
			mBCards[i] = resp.mCard;
			mBIndex[i] = resp.mIndex;
			bCardsVisible[i] = 1;
		}
		setupPokers();
	}

	@Override
	public void shineCardsArea(DataResponseBase resp) {
		// Any response that is not a CMDBACResultResponse makes this cast throw
		// ClassCastException.
		CMDBACResultResponse rsp = (CMDBACResultResponse) resp;
		shineCardsArea(rsp);
	}

	public void shineCardsArea(CMDBACResultResponse resp) {
		// Any running flash is cancelled and both highlights are cleared, so the previous winner's
		// frame does not stay lit or keep toggling.
		shine_timer.removeCallbacks(shineRunnable);
		outlet.bankerCardsArea.setBackgroundDrawable(null);
		outlet.playerCardsArea.setBackgroundDrawable(null);
		whoWin = "";
		// Tracing 6 at 500 ms per step: the highlight is on at 0 ms, then off, on, off, on, off
		// from 500 to 2500 ms. At 3000 ms the count is 1, so the final branch clears the highlight
		// and resets whoWin. That makes about three seconds of flashing.
		shineCount = 6;
		Log.e("resp.mResult", "resp.mResult is:" + (int) resp.mResult);
		// Other result codes leave whoWin empty, so no area lights up.
		switch (resp.mResult) {
		case 3:
			whoWin = "banker";
			break;
		case 4:
			whoWin = "player";
			break;
		}
		// When whoWin is still empty, no highlight is set, but the timer below still runs and does
		// nothing visible.
		if (whoWin.equalsIgnoreCase("banker")) {
			outlet.bankerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));

		} else if (whoWin.equalsIgnoreCase("player")) {
			outlet.playerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));
		}
		shine_timer.postDelayed(shineRunnable, 500);
	}

	/**
	 * Counts down the flash steps left. Even values turn the highlight on and odd values turn it
	 * off.
	 */
	private int shineCount = 6;
	private Handler shine_timer = new Handler();
	private Runnable shineRunnable = new Runnable() {
		@Override
		public void run() {
			if (shineCount > 1) {
				shineCount--;
				// The runnable is reposted before the background is toggled, so the loop continues
				// until shineCount reaches 1.
				shine_timer.postDelayed(shineRunnable, 500);
				if (shineCount % 2 == 0) {
					if (whoWin.equalsIgnoreCase("banker")) {
						outlet.bankerCardsArea
								.setBackgroundDrawable(context.getResources()
										.getDrawable(R.drawable.shinebound));

					} else if (whoWin.equalsIgnoreCase("player")) {
						outlet.playerCardsArea
								.setBackgroundDrawable(context.getResources()
										.getDrawable(R.drawable.shinebound));
					}
				} else {
					if (whoWin.equalsIgnoreCase("banker")) {
						outlet.bankerCardsArea.setBackgroundDrawable(null);
					} else if (whoWin.equalsIgnoreCase("player")) {
						outlet.playerCardsArea.setBackgroundDrawable(null);
					}
				}
			} else {
				if (whoWin.equalsIgnoreCase("banker")) {
					outlet.bankerCardsArea.setBackgroundDrawable(null);
				} else if (whoWin.equalsIgnoreCase("player")) {
					outlet.playerCardsArea.setBackgroundDrawable(null);
				}
				// Clearing whoWin here marks the flash as finished.
				whoWin = "";
			}
		}
	};

	@Override
	public void showPokers() {
		// This shows or hides the container given to the constructor, not the inflated view group,
		// and it is the same container that isVisible checks.
		if (!isVisible()) {
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hidePokers() {
		if (isVisible()) {
			container.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return container.getVisibility() == View.VISIBLE;
	}

	static class XMLOutlet {
		ViewGroup viewGroup;
		RelativeLayout playerCardsArea;
		RelativeLayout bankerCardsArea;
		ImageView playerResult;
		ImageView bankerResult;

		/**
		 * These array sizes are written as 3 and must stay equal to maxCardNum, or the constructor
		 * and the loops go out of bounds.
		 */
		ImageView[] playerCards = new ImageView[3];
		ImageView[] bankerCards = new ImageView[3];
	}
}

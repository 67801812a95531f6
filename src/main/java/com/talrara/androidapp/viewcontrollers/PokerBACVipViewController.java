/*
 * Shows one table of two three-card sides, player and banker, and the reveal flow around it. Each
 * side keeps card bytes, deal-order indices and face-up flags, and setupPokers redraws faces,
 * backs, labels and score images from them. Cards arrive through appendPoker or setupPokerData.
 * Reveals come from card clicks, from showCard, and from a MiPai view placed in the activity's
 * MiPai area. That view reports back through miHandler, which marks cards face up, tells the
 * activity through vipShowCard and uses timers to open the next card. After a result,
 * shineCardsArea flashes the winning side's area.
 */
package com.talrara.androidapp.viewcontrollers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.GameBavipActivity;
import com.talrara.androidapp.customviews.MiPai;
import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.game.PokerVctrl;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;

public class PokerBACVipViewController extends PokerVctrl {
	/**
	 * Cards per side. It sizes every per-side array here and every view array in XMLOutlet.
	 */
	static int maxCardNum = 3;
	/**
	 * Picks the small or big layout and asset naming. turnSmallMode changes it and then rebuilds
	 * the views.
	 */
	private boolean isSmall = false;
	GameBavipActivity context;
	ViewGroup container;
	SoundPlayer soundPlayer;
	private Handler timer = new Handler();
	/**
	 * Index last passed to miCard or showMiCard. contineShowMiCard and switchMiCard do nothing
	 * when asked for this same index, and clearPokers resets it to 0.
	 */
	private int miCount = 0;

	/**
	 * Raw card bytes decoded by PockerValue.parsePockerValue. A 0 byte counts as an empty slot in
	 * setupPokerData and in appendPoker's sound check.
	 */
	byte[] mPCards = new byte[maxCardNum];
	/**
	 * Deal index per slot. In appendPoker, 0 marks a free slot, and setupPokerData writes -1 into
	 * every slot it fills.
	 */
	byte[] mPIndex = new byte[maxCardNum];
	/**
	 * Face-up flags: 1 draws the face, 0 draws the back. setupPokerVisible can swap in the
	 * caller's array.
	 */
	byte[] pCardsVisible = new byte[maxCardNum];

	byte[] mBCards = new byte[maxCardNum];
	byte[] mBIndex = new byte[maxCardNum];
	byte[] bCardsVisible = new byte[maxCardNum];

	/**
	 * Side being squeezed: 1 selects the player arrays and 2 the banker arrays, as the switches
	 * below do.
	 */
	public byte whoMiCard = 1;
	/**
	 * When true, face-down cards show their labels, and the flag is passed on to each MiPai view.
	 */
	public boolean isMeMiCard = false;

	/**
	 * Holds "banker", "player" or empty. shineCardsArea sets it and shineRunnable clears it when
	 * flashing ends.
	 */
	public String whoWin = "";
	/**
	 * Set for the whole redraw, so a nested setupPokers call made during a redraw is dropped.
	 */
	boolean refreshLock = false;
	/**
	 * Indexed by the side's total mod 10, so entry n is the image for score n.
	 */
	int[] playerScoreImgs = { R.drawable.player_0,
			R.drawable.player_1, R.drawable.player_2, R.drawable.player_3,
			R.drawable.player_4, R.drawable.player_5, R.drawable.player_6,
			R.drawable.player_7, R.drawable.player_8, R.drawable.player_9 };
	int[] bankerScoreImgs = { R.drawable.bank_0,
			R.drawable.bank_1, R.drawable.bank_2, R.drawable.bank_3,
			R.drawable.bank_4, R.drawable.bank_5, R.drawable.bank_6,
			R.drawable.bank_7, R.drawable.bank_8, R.drawable.bank_9 };

	public XMLOutlet outlet = new XMLOutlet();
	int playerScore = 0;
	int bankerScore = 0;
	/**
	 * Flash countdown, reset to 6 by shineCardsArea.
	 */
	private int shineCount = 6;
	private Handler shine_timer = new Handler();

	/**
	 * Runs every 500 ms and toggles the winner's border. Starting from 6 with the border on, the
	 * count goes 5 (off), 4 (on), 3 (off), 2 (on), 1 (off). The next run finds 1, leaves the
	 * border off, clears whoWin and stops rescheduling.
	 */
	private Runnable shineRunnable = new Runnable() {

		@Override
		public void run() {
			if (shineCount > 1) {
				shineCount--;
				shine_timer.postDelayed(shineRunnable, 500);

				if (shineCount % 2 == 0) {
					if (whoWin.equalsIgnoreCase("banker")) {
						outlet.bankerCardsArea.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.shinebound));
					} else if (whoWin.equalsIgnoreCase("player")) {
						outlet.playerCardsArea.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.shinebound));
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
				whoWin = "";
			}
		}

	};

	/**
	 * miCard posts miFirstMsg + index, so 110, 111 and 112 stand for card slots 0, 1 and 2.
	 */
	static final int miFirstMsg = 110;
	static final int miSecondMsg = 111;
	static final int miThirdMsg = 112;
	static final int showMiCardMsg = 201;

	public MiPai miPai;
	/**
	 * Carries an ArrayList of MouseObject in msg.obj, which is forwarded to the activity.
	 */
	final int moveMessage = 14;
	Handler miHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Stays -1 for showMiCardMsg and moveMessage, so neither one reveals or schedules
			// anything below.
			int clickIndex = -1;
			switch (msg.what) {
			case miFirstMsg:
				clickIndex = 0;
				// Moves miCardIndex to the card the timer opens next, so later movement messages
				// are tagged with that card.
				miCardIndex = 1;
				break;
			case miSecondMsg:
				clickIndex = 1;
				miCardIndex = 2;
				break;
			case miThirdMsg:
				clickIndex = 2;
				break;
			case showMiCardMsg:
				break;
			case moveMessage:
				@SuppressWarnings("unchecked")
				ArrayList<MouseObject> data = (ArrayList<MouseObject>) msg.obj;
				if (data != null && data.size() > 0) {
					// One-based card number sent with movement. For example, miCardIndex 0 gives
					// 1, so each object's mRot2 is zeroed.
					byte cardindex = (byte) (miCardIndex + 1);
					// cards 1 and 3 keep only the first rotation, card 2 only the second
					boolean isRot1 = false;
					if (cardindex == 1 || cardindex == 3) {
						isRot1 = true;
					}
					for (MouseObject mo : data) {
						if (isRot1) {
							mo.mRot2 = 0;
						} else {
							mo.mRot1 = 0;
						}
					}
					context.sendMouseObject(cardindex, data);
				}
				break;
			}

			// Completion of a squeeze on slot clickIndex: mark it face up on the squeezed side and
			// report its one-based index to the activity.
			if (clickIndex >= 0) {
				// Stays 1 when whoMiCard is neither 1 nor 2; in that case no flag is set.
				byte forWho = 1;
				// Removes the MiPai view 2 s after the reveal.
				timer.postDelayed(hideMiPai, 2000);
				switch (whoMiCard) {
				case 1:
					pCardsVisible[clickIndex] = 1;
					forWho = 1;
					break;
				case 2:
					bCardsVisible[clickIndex] = 1;
					forWho = 2;
					break;
				}

				try {
					context.vipShowCard((byte) (clickIndex + 1), forWho);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// After slot 0, miNext opens slot 1 2.5 s later. After slot 1, miPrev returns to slot
			// 0. Each runnable first checks that its card is still face down, and slot 2 schedules
			// nothing.
			if (clickIndex == 0) {
				timer.postDelayed(miNext, 2500);
			}
			if (clickIndex == 1) {
				timer.postDelayed(miPrev, 2500);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Exceptions are swallowed, including the NullPointerException thrown while miPai is still
	 * null.
	 */
	private Runnable hideMiPai = new Runnable() {

		@Override
		public void run() {
			try {
				context.getMiPaiArea().removeView(miPai.getView());
			} catch (Exception e) {
			}
		}
	};
	private int miCardIndex = 0;
	private Runnable miNext = new Runnable() {

		@Override
		public void run() {
			if ((whoMiCard == 1 && pCardsVisible[1] == 0)
					|| (whoMiCard == 2 && bCardsVisible[1] == 0)) {
				miCard(1);
			}
		}
	};

	private Runnable miPrev = new Runnable() {

		@Override
		public void run() {
			if ((whoMiCard == 1 && pCardsVisible[0] == 0)
					|| (whoMiCard == 2 && bCardsVisible[0] == 0)) {
				miCard(0);
			}
		}
	};

	/**
	 * Builds the views but does not add them to container. turnSmallMode adds them.
	 */
	public PokerBACVipViewController(GameBavipActivity context,
			ViewGroup container) {
		this.context = context;
		this.container = container;
		this.soundPlayer = context.soundPlayer;
		buildUI();
	}

	/**
	 * Each call inflates a fresh layout, looks up every view into outlet again and reattaches the
	 * click listeners. The touch listener returns true, so touches on the table go no further.
	 */
	public void buildUI() {
		if (isSmall) {
			outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.view_poker_table_vip_small, null);
		} else {
			outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.view_poker_table_vip, null);
		}
		// Init player cards area
		outlet.playerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.playerCardsArea);

		// Init player 3 cards
		outlet.playerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard1);
		outlet.playerCards[1] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard2);
		outlet.playerCards[2] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard3);

		// Init banker cards area
		outlet.bankerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.bankerCardsArea);

		// Init banker 3 cards
		outlet.bankerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard1);
		outlet.bankerCards[1] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard2);
		outlet.bankerCards[2] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard3);

		outlet.playerLabels[0] = (TextView) outlet.viewGroup
				.findViewById(R.id.playerLabel1);
		outlet.playerLabels[1] = (TextView) outlet.viewGroup
				.findViewById(R.id.playerLabel2);
		outlet.playerLabels[2] = (TextView) outlet.viewGroup
				.findViewById(R.id.playerLabel3);

		outlet.bankerLabels[0] = (TextView) outlet.viewGroup
				.findViewById(R.id.bankerLabel1);
		outlet.bankerLabels[1] = (TextView) outlet.viewGroup
				.findViewById(R.id.bankerLabel2);
		outlet.bankerLabels[2] = (TextView) outlet.viewGroup
				.findViewById(R.id.bankerLabel3);

		outlet.playerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerResult);
		outlet.bankerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerResult);

		outlet.viewGroup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		setupListener();
	}

	/**
	 * Order matters: the old views come off the container, new ones are built and added, then the
	 * stored card arrays are redrawn into them.
	 */
	public void turnSmallMode(boolean isSmall) {
		container.removeAllViews();

		this.isSmall = isSmall;
		buildUI();
		container.addView(this.getViewGroup());
		setupPokers();
	}

	/**
	 * Views from the inflated layout. Array slot i matches card slot i of the data arrays.
	 */
	static class XMLOutlet {
		public ViewGroup viewGroup;
		RelativeLayout playerCardsArea;
		public ImageView[] playerCards = new ImageView[maxCardNum];

		RelativeLayout bankerCardsArea;
		public ImageView[] bankerCards = new ImageView[maxCardNum];

		public TextView[] playerLabels = new TextView[maxCardNum];
		public TextView[] bankerLabels = new TextView[maxCardNum];

		public ImageView playerResult;
		public ImageView bankerResult;
	}

	/**
	 * Clicking a card marks it face up and reports its one-based index and side (1 player, 2
	 * banker) to the activity. If that side is being squeezed, it opens the other of the first two
	 * cards, or closes the MiPai view on the third. Nothing is redrawn here; the face appears on
	 * the next setupPokers.
	 */
	public void setupListener() {
		for (int i = 0; i < maxCardNum; i++) {
			outlet.playerCards[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					byte forWho = 1, index = 1;
					switch (v.getId()) {
					case R.id.playerCard1:
						pCardsVisible[0] = 1;
						index = 1;
						if (whoMiCard == 1)
							miCard(1);
						break;
					case R.id.playerCard2:
						pCardsVisible[1] = 1;
						index = 2;
						if (whoMiCard == 1)
							miCard(0);
						break;
					case R.id.playerCard3:
						pCardsVisible[2] = 1;
						index = 3;
						if (whoMiCard == 1)
							hideMiPaiAtOnce();
						break;
					}

					try {
						context.vipShowCard(index, forWho);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			outlet.bankerCards[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					byte forWho = 2, index = 1;
					switch (v.getId()) {
					case R.id.bankerCard1:
						bCardsVisible[0] = 1;
						index = 1;
						if (whoMiCard == 2)
							miCard(1);
						break;
					case R.id.bankerCard2:
						bCardsVisible[1] = 1;
						index = 2;
						if (whoMiCard == 2)
							miCard(0);
						break;
					case R.id.bankerCard3:
						bCardsVisible[2] = 1;
						index = 3;
						if (whoMiCard == 2)
							hideMiPaiAtOnce();
						break;
					}

					try {
						context.vipShowCard(index, forWho);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public ViewGroup getViewGroup() {
		return outlet.viewGroup;
	}

	/**
	 * Resets every slot to empty and face down, shows zero scores and sets miCount back to 0.
	 */
	public void clearPokers() {
		for (int i = 0; i < maxCardNum; i++) {
			outlet.playerCards[i].setImageResource(R.color.transparent);
			outlet.bankerCards[i].setImageResource(R.color.transparent);

			mPCards[i] = 0;
			mPIndex[i] = 0;
			pCardsVisible[i] = 0;

			mBCards[i] = 0;
			mBIndex[i] = 0;
			bCardsVisible[i] = 0;
		}

		outlet.playerResult.setImageResource(R.drawable.player_0);
		outlet.bankerResult.setImageResource(R.drawable.bank_0);

		miCount = 0;
	}

	/**
	 * Maps the suit values 0x00, 0x10, 0x20 and 0x30 to name prefixes. Any other value gives
	 * "not_define".
	 */
	private String getPokerTypeStr(int type) {
		String typeString = "not_define";
		switch (type) {
		// 0x00-黑桃 0x10-方块 0x20-樱花 0x30-红心
		case 0:
			typeString = "black_spade_";
			break;
		case 0x10:
			typeString = "red_diamond_";
			break;
		case 0x20:
			typeString = "black_club_";
			break;
		case 0x30:
			typeString = "red_heart_";
			break;
		}

		return typeString;
	}

	private String getPokerTypeStrSmall(int type) {
		String typeString = "not_define";
		switch (type) {
		// 0x00-黑桃 0x10-方块 0x20-樱花 0x30-红心
		case 0:
			typeString = "_1";
			break;
		case 0x10:
			typeString = "_2";
			break;
		case 0x20:
			typeString = "_4";
			break;
		case 0x30:
			typeString = "_3";
			break;
		}

		return typeString;
	}

	/**
	 * For example, type 0x10 and value 12 give "poker_big/red_diamond_12.png" in big mode and
	 * "poker_small/card_12_2.png" in small mode.
	 */
	private String getPokerFileName(int type, int value) {
		return isSmall ? "poker_small/card_" + value
				+ getPokerTypeStrSmall(type) + ".png" : "poker_big/"
				+ getPokerTypeStr(type) + value + ".png";
	}

	/**
	 * Both arrays need at least maxCardNum entries. Only face-up cards add to a score.
	 */
	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs) {
		if (!refreshLock) {
			refreshLock = true;
			playerScore = 0;
			bankerScore = 0;

			for (int i = 0; i < maxCardNum; i++) {
				outlet.playerLabels[i].setVisibility(View.INVISIBLE);

				// Only values 1 to 13 are drawn; any other value hides the slot.
				if (playerPvs[i].mValue >= 1 && playerPvs[i].mValue <= 13) {
					outlet.playerCards[i].setVisibility(View.VISIBLE);
					if (pCardsVisible[i] == 1) {
						String pokerStr = getPokerFileName(playerPvs[i].mType,
								playerPvs[i].mValue);
						outlet.playerCards[i].setImageBitmap(Util
								.getBitmapFromAsset(context, pokerStr));
						// Values 10 to 13 add nothing to the total.
						if (playerPvs[i].mValue < 10) {
							playerScore += playerPvs[i].mValue;
						}
					} else {
						outlet.playerCards[i]
								.setImageResource(R.drawable.red_skin);
						if (isMeMiCard) {
							outlet.playerLabels[i].setVisibility(View.VISIBLE);
						}
					}
				} else {
					outlet.playerCards[i].setVisibility(View.INVISIBLE);
				}
			}

			for (int i = 0; i < maxCardNum; i++) {
				outlet.bankerLabels[i].setVisibility(View.INVISIBLE);

				if (bankerPvs[i].mValue >= 1 && bankerPvs[i].mValue <= 13) {
					outlet.bankerCards[i].setVisibility(View.VISIBLE);
					if (bCardsVisible[i] == 1) {
						String pokerStr = getPokerFileName(bankerPvs[i].mType,
								bankerPvs[i].mValue);
						outlet.bankerCards[i].setImageBitmap(Util
								.getBitmapFromAsset(context, pokerStr));
						if (bankerPvs[i].mValue < 10) {
							bankerScore += bankerPvs[i].mValue;
						}
					} else {
						outlet.bankerCards[i]
								.setImageResource(R.drawable.red_skin);
						if (isMeMiCard) {
							outlet.bankerLabels[i].setVisibility(View.VISIBLE);
						}
					}
				} else {
					outlet.bankerCards[i].setVisibility(View.INVISIBLE);
				}
			}

			// For example, face-up 7 and 5 give 12, and 12 % 10 = 2 selects player_2. A face-down
			// card counts once it is revealed.
			outlet.playerResult
					.setImageResource(playerScoreImgs[playerScore % 10]);
			outlet.bankerResult
					.setImageResource(bankerScoreImgs[bankerScore % 10]);

			refreshLock = false;
		}
	}

	/**
	 * Keeps the caller's arrays by reference, so later appendPoker writes go into them.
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

	public void setupPokers() {
		if (isVisible()) {
			setupPokers(mPCards, mBCards);
		}
	}

	/**
	 * Tags filled slots with -1 so appendPoker does not treat them as free. Slots holding 0 keep
	 * their old index.
	 */
	public void setupPokerData(byte[] mPCards, byte[] mBCards) {
		this.mPCards = mPCards;
		this.mBCards = mBCards;

		for (int i = 0; i < maxCardNum; i++) {
			if (mPCards[i] != 0) {
				mPIndex[i] = -1;
			}

			if (mBCards[i] != 0) {
				mBIndex[i] = -1;
			}
		}
		setupPokers();
	}

	public void setupPokerVisible(byte[] pCardsVisible, byte[] bCardsVisible) {
		this.pCardsVisible = pCardsVisible;
		this.bCardsVisible = bCardsVisible;
	}

	/**
	 * An mWho of 0 fills a player slot and 1 a banker slot. Any other value changes no data but
	 * still redraws and may play the deal sound.
	 */
	public void appendPoker(CMDDealerDealInfoResponse resp) {
		if (resp.mWho == 0) {
			int i = 0;
			// Stops at the first free slot or the slot that already holds this deal index, so a
			// repeated message overwrites its own slot. The scan is capped at maxCardNum - 1: with
			// indices {-1, -1, 0} and a new index 5, the card lands in slot 2.
			for (; i < maxCardNum - 1; i++) {
				if (mPIndex[i] == 0 || mPIndex[i] == resp.mIndex) {
					break;
				}
			}

			mPCards[i] = resp.mCard;
			mPIndex[i] = resp.mIndex;
			pCardsVisible[i] = resp.mShow;

			// Plays on every later append once slot 2 holds a card, not only on the one that
			// filled it.
			if (mPCards[2] != 0) {
				soundPlayer.bacSupplement((byte) 0);
			}
		} else if (resp.mWho == 1) {
			int i = 0;
			for (; i < maxCardNum - 1; i++) {
				if (mBIndex[i] == 0 || mBIndex[i] == resp.mIndex) {
					break;
				}
			}

			mBCards[i] = resp.mCard;
			mBIndex[i] = resp.mIndex;
			bCardsVisible[i] = resp.mShow;

			if (mBCards[2] != 0) {
				soundPlayer.bacSupplement((byte) 1);
			}
		}

		setupPokers();
		// The deal sound plays only while the activity reports running.
		if (this.context.running) {
			soundPlayer.cardsDeal();
		}
	}

	/**
	 * Cancels any pending flash and clears both borders first, so a new result never interleaves
	 * with older ticks.
	 */
	public void shineCardsArea(CMDBACResultResponse resp) {
		shine_timer.removeCallbacks(shineRunnable);
		outlet.bankerCardsArea.setBackgroundDrawable(null);
		outlet.playerCardsArea.setBackgroundDrawable(null);
		whoWin = "";
		this.shineCount = 6;
		Log.e("resp.mResult", "resp.mResult is:" + resp.mResult);
		// Only 3 (banker) and 4 (player) set whoWin. Any other result leaves it empty.
		switch (resp.mResult) {
		case 3:
			whoWin = "banker";
			break;
		case 4:
			whoWin = "player";
			break;
		}
		if (whoWin.equalsIgnoreCase("banker")) {
			outlet.bankerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));
		} else if (whoWin.equalsIgnoreCase("player")) {
			outlet.playerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));
		}
		// First toggle comes 500 ms after the initial highlight.
		shine_timer.postDelayed(shineRunnable, 500);
	}

	public void initPokers() {
	}

	public void shineCardsArea(DataResponseBase data) {
		// Any other DataResponseBase subtype throws ClassCastException here.
		shineCardsArea((CMDBACResultResponse) data);
	}

	/**
	 * Changes only container visibility. Drawing happens on the next setupPokers call made while
	 * visible.
	 */
	public void showPokers() {
		if (!isVisible()) {
			container.setVisibility(View.VISIBLE);
		}
	}

	public void hidePokers() {
		if (isVisible()) {
			container.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isVisible() {
		return (container.getVisibility() == View.VISIBLE);
	}

	/**
	 * The redraw is skipped while hidden, but the flags stay set.
	 */
	public void showAllCard() {
		for (int i = 0; i < maxCardNum; i++) {
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
		setupPokers();
	}

	// 揭开第4张以前的牌
	public void autoShowCard() {
		// Only slots 0 and 1 of both sides, with no redraw. startMiCard follows this with
		// miCard(2).
		for (int i = 0; i < 2; i++) {
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
	}

	/**
	 * index is one-based, and 0 or less means every slot. forWho is 1 for player, 2 for banker and
	 * 3 for both. No redraw happens here.
	 */
	public void showCard(int index, int forWho) {
		// When someone else is squeezing, their reveal is mirrored: the view moves to that card
		// (0-based), unless every card is opened, and is flipped over.
		if (miPai != null && forWho == whoMiCard && !isMeMiCard) {
			if (index >= 1)
				contineShowMiCard(index - 1);
			miPai.turnOver();
		}

		if (index >= 1) {
			switch (forWho) {
			case 1:
				pCardsVisible[index - 1] = 1;
				break;
			case 2:
				bCardsVisible[index - 1] = 1;
				break;
			case 3:
				pCardsVisible[index - 1] = 1;
				bCardsVisible[index - 1] = 1;
				break;
			}
		} else {
			switch (forWho) {
			case 1:
				for (int i = 0; i < maxCardNum; i++) {
					pCardsVisible[i] = 1;
				}
				break;
			case 2:
				for (int i = 0; i < maxCardNum; i++) {
					bCardsVisible[i] = 1;
				}
				break;
			case 3:
				for (int i = 0; i < maxCardNum; i++) {
					pCardsVisible[i] = 1;
					bCardsVisible[i] = 1;
				}
				break;
			}
		}

		// Mirrors reveals onto the side not being squeezed. Once the squeezed side's first two
		// cards are both up, the other side's first two open too, and its third opens with the
		// squeezed third. For example, with whoMiCard 2 and bCardsVisible[0] already 1,
		// showCard(2, 2) sets player slots 0 and 1.
		switch (whoMiCard) {
		case 1:
			if (pCardsVisible[0] == 1 && pCardsVisible[1] == 1) {
				bCardsVisible[0] = 1;
				bCardsVisible[1] = 1;
			}
			if (pCardsVisible[2] == 1) {
				bCardsVisible[2] = 1;
			}
			break;
		case 2:
			if (bCardsVisible[0] == 1 && bCardsVisible[1] == 1) {
				pCardsVisible[0] = 1;
				pCardsVisible[1] = 1;
			}
			if (bCardsVisible[2] == 1) {
				pCardsVisible[2] = 1;
			}
			break;
		}

		Util.logv(
				"show card",
				"index:" + index + " forwho:" + forWho + ". ["
						+ pCardsVisible[0] + "," + pCardsVisible[1] + ","
						+ pCardsVisible[2] + "]");
	}

	/**
	 * Same removal as hideMiPai, but done at once. Failures are ignored.
	 */
	public void hideMiPaiAtOnce() {
		try {
			context.getMiPaiArea().removeView(miPai.getView());
		} catch (Exception e) {
		}
	}

	/**
	 * index is a zero-based slot on whoMiCard's side. An index of maxCardNum or more only updates
	 * miCount. Any current MiPai view is replaced, and the face always comes from the big asset
	 * set whatever isSmall is.
	 */
	public void miCard(int index) {
		miCount = index;
		if (index < maxCardNum) {
			miCardIndex = index;
			if (miPai != null) {
				context.getMiPaiArea().removeView(miPai.getView());
			}
			PockerValue pv;
			if (whoMiCard == 1) {
				pv = PockerValue.parsePockerValue(mPCards[index]);
			} else {
				pv = PockerValue.parsePockerValue(mBCards[index]);
			}

			String pokerStr = "poker_big/" + getPokerTypeStr(pv.mType)
					+ pv.mValue + ".png";

			miPai = new MiPai(context, Util.getBitmapFromAsset(context,
					pokerStr));
			// The completion message encodes the slot, so miHandler's clickIndex equals index.
			miPai.setHandler(miHandler, miFirstMsg + index, moveMessage);
			int pWidth = context.getMiPaiArea().getWidth();
			int pHeight = context.getMiPaiArea().getHeight();
			miPai.setSize(pWidth, pHeight);
			miPai.setPokerIndex(index);
			miPai.setChangePokerListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds a one-based card number.
					int changeIndex = (Integer) v.getTag();
					switchMiCard(changeIndex - 1);
				}
			});
			// The change-card control appears only while both of the first two cards are still
			// face down.
			if ((whoMiCard == 1 && pCardsVisible[0] == 0 && pCardsVisible[1] == 0)
					|| (whoMiCard == 2 && bCardsVisible[0] == 0 && bCardsVisible[1] == 0)) {
				miPai.isShowChangePoker(true);
			} else {
				miPai.isShowChangePoker(false);
			}

			miPai.init();
			miPai.isMe_MiPai(isMeMiCard);

			View mipaiView = miPai.getView();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pWidth,
					pHeight);
			mipaiView.setLayoutParams(params);
			context.getMiPaiArea().addView(mipaiView);
		}
	}

	/**
	 * A count of 1 squeezes slot 0. Any other count opens the first two slots of both sides and
	 * squeezes slot 2.
	 */
	public void startMiCard(int startMiCardCount) {
		if (startMiCardCount == 1) {
			this.miCard(0);
			miCardIndex = 0;
		} else {
			this.autoShowCard();
			this.miCard(2);
		}

	}

	public void contineShowMiCard(int index) {
		// Rebuilding the view already showing this slot is skipped. Errors, such as an
		// out-of-range index, are logged.
		if (miCount != index) {
			try {
				showMiCard(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void switchMiCard(int index) {
		if (miCount != index) {
			try {
				miCard(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same view as miCard but posts showMiCardMsg on completion, so finishing it
	 * neither reveals nor schedules anything. It adds no change-card control and does no bounds
	 * check: an index of 3 or more throws ArrayIndexOutOfBoundsException.
	 */
	public void showMiCard(int index) {
		miCount = index;
		if (miPai != null) {
			context.getMiPaiArea().removeView(miPai.getView());
		}
		PockerValue pv;
		if (whoMiCard == 1) {
			pv = PockerValue.parsePockerValue(mPCards[index]);
		} else {
			pv = PockerValue.parsePockerValue(mBCards[index]);
		}

		String pokerStr = "poker_big/" + getPokerTypeStr(pv.mType) + pv.mValue
				+ ".png";

		miPai = new MiPai(context, Util.getBitmapFromAsset(context, pokerStr));
		miPai.setHandler(miHandler, showMiCardMsg, moveMessage);
		int pWidth = context.getMiPaiArea().getWidth();
		int pHeight = context.getMiPaiArea().getHeight();
		miPai.setSize(pWidth, pHeight);
		miPai.setPokerIndex(index);
		miPai.init();
		miPai.isMe_MiPai(isMeMiCard);

		View mipaiView = miPai.getView();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pWidth,
				pHeight);
		mipaiView.setLayoutParams(params);
		context.getMiPaiArea().addView(mipaiView);
	}
}

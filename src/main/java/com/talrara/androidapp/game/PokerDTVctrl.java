/*
 * Draws a dragon-tiger card table with one card per side, a result image for each side's score,
 * and a blinking highlight around the winning side. Card bytes arrive through setupPokerData or
 * appendPoker and are stored in mPCards and mBCards together with per-slot visibility flags.
 * setupPokers() then parses the bytes, loads card images, takes each visible card's value as that
 * side's score and shows the matching result image. Most redraws and clearPokers act only while
 * the container is visible. shineCardsArea picks the winner and starts a Handler-driven blink that
 * shares whoWin and shineCount with shineRunnable.
 */
package com.talrara.androidapp.game;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

public class PokerDTVctrl extends PokerVctrl
{
	/**
	 * Number of card slots per side; every card loop and the data arrays below are sized by it,
	 * while the constructor binds only view slot 0, so it must not exceed the bound slots.
	 */
	static int maxCardNum = 1;
	byte mPCards[] = new byte[maxCardNum];
	/**
	 * Index 0 means an empty slot to appendPoker; setupPokerData stores -1 to mark a slot as
	 * taken.
	 */
	byte mPIndex[] = new byte[maxCardNum];// card index of player
	byte mBCards[] = new byte[maxCardNum];
	byte mBIndex[] = new byte[maxCardNum];// card index of banker

	/**
	 * 1 shows the card and lets its value set the score; 0 hides the card and leaves the score
	 * unchanged.
	 */
	byte pCardsVisible[] = new byte[maxCardNum];
	byte bCardsVisible[] = new byte[maxCardNum];

	static class XMLOutlet
	{
		ViewGroup viewGroup;
		/**
		 * Three slots exist, but the constructor binds only slot 0.
		 */
		ImageView playerCards[] = new ImageView[3];
		ImageView bankerCards[] = new ImageView[3];
		RelativeLayout playerCardsArea;
		RelativeLayout bankerCardsArea;
		ImageView playerResult;
		ImageView bankerResult;
	}
	
	public boolean playerSupplement = false;
	public boolean bankerSupplement = false;
	GameDTActivity context;
	ViewGroup container;
	int playerScore = 0;
	int bankerScore = 0;
	/**
	 * Holds "gragon", "tiger" or empty; shineCardsArea sets it, and shineRunnable reads it to pick
	 * the area to blink and empties it at the end.
	 */
	public String whoWin = "";
	/**
	 * Blocks re-entry into setupPokers: a nested call returns without drawing.
	 */
	boolean refreshLock = false;
	boolean opening = false;
	private Handler timer = new Handler();

	/**
	 * Result images indexed by score: 0 for an empty side, 1 to 13 for the card value.
	 */
	int[] playerScoreImgs = {
			R.drawable.tiger_0,
			R.drawable.tiger_1,
			R.drawable.tiger_2,
			R.drawable.tiger_3,
			R.drawable.tiger_4,
			R.drawable.tiger_5,
			R.drawable.tiger_6,
			R.drawable.tiger_7,
			R.drawable.tiger_8,
			R.drawable.tiger_9,
			R.drawable.tiger_10,
			R.drawable.tiger_11,
			R.drawable.tiger_12,
			R.drawable.tiger_13,};
			
	int[] bankerScoreImgs = {
			R.drawable.dragon_0,
			R.drawable.dragon_1,
			R.drawable.dragon_2,
			R.drawable.dragon_3,
			R.drawable.dragon_4,
			R.drawable.dragon_5,
			R.drawable.dragon_6,
			R.drawable.dragon_7,
			R.drawable.dragon_8,
			R.drawable.dragon_9,
			R.drawable.dragon_10,
			R.drawable.dragon_11,
			R.drawable.dragon_12,
			R.drawable.dragon_13,};
			
	SoundPlayer soundPlayer;
	XMLOutlet outlet = new XMLOutlet();
	
	public PokerDTVctrl(GameDTActivity context, ViewGroup container)
	{
		this.context = context;
		this.container = container;
		soundPlayer = new SoundPlayer(context);
		
		// ///////////////////////////////////////////////////////
		// //////////////// create XML/UI here ///////////////////
		// ///////////////////////////////////////////////////////
		outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
				R.layout.view_poker_table_dt, null);
		outlet.playerCardsArea      = (RelativeLayout)outlet.viewGroup.findViewById(R.id.playerCardsArea);
		outlet.bankerCardsArea      = (RelativeLayout)outlet.viewGroup.findViewById(R.id.bankerCardsArea);
		outlet.playerCards[0]       = (ImageView) outlet.viewGroup.findViewById(R.id.playerCard1);
		outlet.bankerCards[0]       = (ImageView) outlet.viewGroup.findViewById(R.id.bankerCard1);
		outlet.playerCards[0].setImageResource(R.color.transparent);
		outlet.bankerCards[0].setImageResource(R.color.transparent);
		outlet.playerResult         = (ImageView)outlet.viewGroup.findViewById(R.id.playerResult);
		outlet.bankerResult         = (ImageView)outlet.viewGroup.findViewById(R.id.bankerResult);
		
		// Returning true consumes every touch on the table so it does not reach views behind it.
		outlet.viewGroup.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}

	public ViewGroup getViewGroup()
	{
		return outlet.viewGroup;
	}

	public void clearPokers() {
		// When the container is hidden, nothing is reset and the stored data stays as it was.
		if (this.isVisible()) {
			for (int i = 0; i < maxCardNum; i++) {
				outlet.playerCards[i].setImageResource(R.color.transparent);
				outlet.bankerCards[i].setImageResource(R.color.transparent);
				// clear data
				mPCards[i] = 0;
				mPIndex[i] = 0;
				mBCards[i] = 0;
				mBIndex[i] = 0;
				// clear poker visible
				pCardsVisible[i] = 0;
				bCardsVisible[i] = 0;
			}
			// Index 0 shows the empty-score image on both sides.
			outlet.playerResult.setImageResource(playerScoreImgs[0]);
			outlet.bankerResult.setImageResource(bankerScoreImgs[0]);
			
			playerSupplement = false;
			bankerSupplement = false;
			opening = false;
			playerScore = 0;
			bankerScore = 0;
		}
	}

	/**
	 * Maps a suit code to an asset-name prefix; with mType 16 and mValue 12 the path becomes
	 * poker_big/red_diamond_12.png. Codes other than 0, 16, 32 and 48 yield "not_define".
	 */
	private String getPokerTypeStr(int pokerId)
	{
		String pokerImg = "not_define";
		switch (pokerId) {
		case 0:
			pokerImg = "black_spade_";
			break;
		case 16:
			pokerImg = "red_diamond_";
			break;
		case 32:
			pokerImg = "black_club_";
			break;
		case 48:
			pokerImg = "red_heart_";
			break;
		}
		return pokerImg;
	}

	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs) {
		if (!refreshLock) {
			refreshLock = true;
			for (int i = 0; i < maxCardNum; i++) {
				// Only values 1 to 13 load an image; other values clear the slot. The score is
				// updated only from a visible slot, so it stays within 0 to 13, a valid index into
				// the 14 result images.
				if (playerPvs[i].mValue >= 1 && playerPvs[i].mValue <= 13) {
					String pokerStr = "poker_big/" + getPokerTypeStr(playerPvs[i].mType)
						+ playerPvs[i].mValue + ".png";
					outlet.playerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
					if (pCardsVisible[i] == 1) {
						playerScore = playerPvs[i].mValue; 
					}
				} else {
					outlet.playerCards[i].setImageResource(R.color.transparent);
				}
				
				if (pCardsVisible[i] == 0) {
					outlet.playerCards[i].setVisibility(View.INVISIBLE);
				} else {
					outlet.playerCards[i].setVisibility(View.VISIBLE);
				}
			}
			
			for (int i = 0; i < maxCardNum; i++) {
				if (bankerPvs[i].mValue >= 1 && bankerPvs[i].mValue <= 13) {
					String pokerStr = "poker_big/" + getPokerTypeStr(bankerPvs[i].mType)
						+ bankerPvs[i].mValue + ".png";
					outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
					if (bCardsVisible[i] == 1) {
						bankerScore = bankerPvs[i].mValue; 
					}
				} else {
					outlet.bankerCards[i].setImageResource(R.color.transparent);
				}
				
				if (bCardsVisible[i] == 0) {
					outlet.bankerCards[i].setVisibility(View.INVISIBLE);
				} else {
					outlet.bankerCards[i].setVisibility(View.VISIBLE);
				}
			}
			outlet.playerResult.setImageResource(playerScoreImgs[playerScore]);
			outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore]);

			refreshLock = false;
		}
	}

	/**
	 * Keeps the caller's arrays themselves as the stored card data, so later appends write into
	 * them. It then parses one value per slot and draws.
	 */
	public void setupPokers(byte[] pCards, byte[] bCards)
	{
		mPCards = pCards;
		mBCards = bCards;

		PockerValue[] pPvs = new PockerValue[maxCardNum];
		PockerValue[] bPvs = new PockerValue[maxCardNum];

		for (int i = 0; i < maxCardNum; i++)
		{
			pPvs[i] = PockerValue.parsePockerValue(pCards[i]);
			bPvs[i] = PockerValue.parsePockerValue(bCards[i]);
		}

		setupPokers(pPvs, bPvs);
	}

	/**
	 * Redraws from the stored bytes only while the container is visible.
	 */
	public void setupPokers()
	{
		if (this.isVisible())
		{
			setupPokers(mPCards, mBCards);
		}
	}

	/**
	 * Marks every slot visible before redrawing, so stored cards and their scores show at once.
	 */
	public void initPokers()
	{
		for (int i = 0; i < maxCardNum; i++)
		{
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}

		setupPokers();
	}

	/**
	 * Each nonzero card byte gets index -1 and is made visible. Zero bytes leave that slot's index
	 * and visibility flags as they were.
	 */
	public void setupPokerData(byte[] pCards, byte[] bCards)
	{
		mPCards = pCards;
		mBCards = bCards;

		for (int i = 0; i < maxCardNum; i++)
		{
			if (pCards[i] != 0)
			{
				mPIndex[i] = -1;
				pCardsVisible[i] = 1;
			}

			if (bCards[i] != 0)
			{
				mBIndex[i] = -1;
				bCardsVisible[i] = 1;
			}
		}
		setupPokers();
	}

	/**
	 * add a newly dealt poker to the player (tiger) or banker (dragon) side
	 */
	public void appendPoker(CMDDealerDealInfoResponse resp)
	{
		// mWho 1 deals to the player (tiger) side and 0 to the banker (dragon) side; any other
		// value only redraws.
		if (resp.mWho == 1)
		{
			int index;
			// Picks the first slot that is empty or already holds this deal index, so a repeated
			// deal overwrites its own slot. The last slot is the fallback, so with maxCardNum 1
			// the loop never runs and slot 0 is used.
			for (index = 0; index < maxCardNum - 1; index++) {
				if (mPIndex[index] == 0 || mPIndex[index] == resp.mIndex)
					break;
			}
			mPCards[index] = resp.mCard;
			mPIndex[index] = resp.mIndex;
			pCardsVisible[index] = 1;
		}
		else if (resp.mWho == 0)
		{
			int index;
			for (index = 0; index < maxCardNum - 1; index++) {
				if (mBIndex[index] == 0 || mBIndex[index] == resp.mIndex)
					break;
			}
			mBCards[index] = resp.mCard;
			mBIndex[index] = resp.mIndex;
			bCardsVisible[index] = 1;
		}

		setupPokers();
		// The deal sound plays only while the activity is running.
		if (context.running) {
			soundPlayer.cardsDeal();
		}
	}

    /**
     * Remaining blink ticks; shineCardsArea resets it to 6.
     */
    private int shineCount = 6;
    private Handler shine_timer = new Handler();
    // blinks the winner's card area until shineCount runs out
    private Runnable shineRunnable = new Runnable()
    {
		public void run()
		{
			// Starting from 6, each 500 ms tick lowers the count and toggles the highlight: 5 off,
			// 4 on, 3 off, 2 on, 1 off. The next tick sees 1, clears the area, empties whoWin and
			// does not reschedule.
			if (shineCount > 1) {
				shineCount--;
				shine_timer.postDelayed(shineRunnable, 500);
				if (shineCount%2 == 0) {
					if (whoWin.equalsIgnoreCase("gragon")) {
						outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
					} else if (whoWin.equalsIgnoreCase("tiger")) {
						outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
					}
				} else {
					if (whoWin.equalsIgnoreCase("gragon")) {
						outlet.bankerCardsArea.setBackgroundDrawable(null);
					} else if (whoWin.equalsIgnoreCase("tiger")) {
						outlet.playerCardsArea.setBackgroundDrawable(null);
					}
				}
			} else {
				if (whoWin.equalsIgnoreCase("gragon")) {
					outlet.bankerCardsArea.setBackgroundDrawable(null);
				} else if (whoWin.equalsIgnoreCase("tiger")) {
					outlet.playerCardsArea.setBackgroundDrawable(null);
				}
				whoWin = "";
			}
		}
	};

	private Runnable speakScores = new Runnable()
	{
		public void run()
		{
			if (context.running) {
				soundPlayer.dtBankerScore(bankerScore);
				soundPlayer.dtPlayerScore(playerScore);
			}
		}
	};
	
	/**
	 * The cast throws ClassCastException for any other response type.
	 */
	public void shineCardsArea(DataResponseBase data) {
		CMDDTResultResponse resp = ((CMDDTResultResponse)data);
		shineCardsArea(resp);
	}
	
	public void shineCardsArea(CMDDTResultResponse resp) {
		// Cancelling the pending tick and clearing both areas first stops an earlier blink from
		// mixing with this one.
		shine_timer.removeCallbacks(shineRunnable);
		outlet.bankerCardsArea.setBackgroundDrawable(null);
		outlet.playerCardsArea.setBackgroundDrawable(null);
		whoWin = "";
		shineCount = 6;
		// On equal values whoWin stays empty, so nothing is highlighted.
		if (resp.mGragon > resp.mTiger) {
			whoWin = "gragon";
		}
		else if (resp.mGragon < resp.mTiger) {
			whoWin = "tiger";
		}
		if (whoWin.equalsIgnoreCase("gragon")) {
			outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
		} else if (whoWin.equalsIgnoreCase("tiger")) {
			outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
		}
		shine_timer.postDelayed(shineRunnable, 500);
	}
	
	public void showPokers()
	{
		// Only the container's visibility changes; the card data and images stay as they are.
		if (!isVisible())
		{
			container.setVisibility(View.VISIBLE);
		}
	}

	public void hidePokers()
	{
		if (isVisible())
		{
			// GONE also removes the container from layout, unlike INVISIBLE.
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks only the container's own flag, not whether its parents are shown.
	 */
	public boolean isVisible()
	{
		return container.getVisibility() == View.VISIBLE;
	}
}

/*
 * Draws a one-card-per-side dragon/tiger table inside a host container and keeps the card codes,
 * deal indexes and visibility flags that drive each redraw. Card data comes in through
 * setupPokerData or appendPoker, and each then calls setupPokers(), which redraws only while the
 * container is shown. That redraw parses each stored byte through PockerValue, loads the matching
 * card bitmap from assets and sets the score images. A result message starts a half-second blink
 * of the winning side's card area through a Handler. turnSmallMode swaps between two layouts and
 * rebuilds the views from the stored state.
 */
package com.talrara.androidapp.viewcontrollers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.GameDtActivity;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.game.PokerVctrl;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

public class PokerDTViewController extends PokerVctrl
{
	GameDtActivity context;
	ViewGroup container;
	private boolean isSmall = false;
	/**
	 * Every per-side loop runs only to this count, so only slot 0 of each array is used.
	 */
	static int maxCardNum = 1;
	byte[] mPCards = new byte[maxCardNum];
	/**
	 * Deal index per slot, where 0 marks an empty slot and -1 a card set by setupPokerData.
	 */
	byte[] mPIndex = new byte[maxCardNum];
	byte[] mBCards = new byte[maxCardNum];
	byte[] mBIndex = new byte[maxCardNum];
	/**
	 * 1 shows the slot's card and lets it set the score, and 0 hides it.
	 */
	byte[] pCardsVisible = new byte[maxCardNum];
	byte[] bCardsVisible = new byte[maxCardNum];

	public boolean playerSupplement = false;
	public boolean bankerSupplement = false;
	/**
	 * Card value 1..13 of a shown card, or 0 after clearPokers. It indexes the 14-entry image
	 * arrays below, so it must stay within 0..13.
	 */
	int playerScore = 0;
	int bankerScore = 0;

	public String whoWin = "";

	/**
	 * Guards setupPokers against being entered again while a redraw is in progress.
	 */
	boolean refreshLock = false;

	boolean opening = false;
	int[] playerScoreImgs = new int[] { R.drawable.tiger_0,
			R.drawable.tiger_1, R.drawable.tiger_2, R.drawable.tiger_3,
			R.drawable.tiger_4, R.drawable.tiger_5, R.drawable.tiger_6,
			R.drawable.tiger_7, R.drawable.tiger_8, R.drawable.tiger_9,
			R.drawable.tiger_10, R.drawable.tiger_11, R.drawable.tiger_12,
			R.drawable.tiger_13 };

	int[] bankerScoreImgs = new int[] { R.drawable.dragon_0,
			R.drawable.dragon_1, R.drawable.dragon_2, R.drawable.dragon_3,
			R.drawable.dragon_4, R.drawable.dragon_5, R.drawable.dragon_6,
			R.drawable.dragon_7, R.drawable.dragon_8, R.drawable.dragon_9,
			R.drawable.dragon_10, R.drawable.dragon_11, R.drawable.dragon_12,
			R.drawable.dragon_13 };

	XMLOutlet outlet = new XMLOutlet();

	SoundPlayer soundPlayer;

	public PokerDTViewController(GameDtActivity context, ViewGroup container)
	{
		this.context = context;
		this.container = container;
		soundPlayer = new SoundPlayer(context);
		buildUI();
	}

	public void buildUI()
	{
		if (isSmall)
		{
			outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.view_poker_table_dt_small, null);
		}
		else
		{
			outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
					R.layout.view_poker_table_dt, null);
		}

		outlet.playerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.playerCardsArea);
		outlet.bankerCardsArea = (RelativeLayout) outlet.viewGroup
				.findViewById(R.id.bankerCardsArea);
		outlet.playerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerCard1);
		outlet.bankerCards[0] = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerCard1);
		outlet.playerCards[0].setImageResource(R.color.transparent);
		outlet.bankerCards[0].setImageResource(R.color.transparent);
		outlet.playerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.playerResult);
		outlet.bankerResult = (ImageView) outlet.viewGroup
				.findViewById(R.id.bankerResult);

		// Returning true consumes every touch on the table, so touches don't reach views
		// underneath it.
		outlet.viewGroup.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}

	/**
	 * Inflating again drops the old views and shows empty card images. setupPokers then redraws
	 * them from the stored card bytes and visibility flags, which survive the swap.
	 */
	public void turnSmallMode(boolean isSmall)
	{
		container.removeAllViews();
		this.isSmall = isSmall;
		buildUI();
		container.addView(getViewGroup());
		setupPokers();
	}

	@Override
	public ViewGroup getViewGroup()
	{
		return outlet.viewGroup;
	}

	/**
	 * Resets the card views, per-slot arrays, flags and scores, and shows the zero score images.
	 */
	@Override
	public void clearPokers()
	{
		for (int i = 0; i < maxCardNum; i++)
		{
			outlet.playerCards[i].setImageResource(R.color.transparent);
			outlet.bankerCards[i].setImageResource(R.color.transparent);
			mPCards[i] = 0;
			mPIndex[i] = 0;
			mBCards[i] = 0;
			mBIndex[i] = 0;
			pCardsVisible[i] = 0;
			bCardsVisible[i] = 0;
		}
		outlet.playerResult.setImageResource(R.drawable.tiger_0);
		outlet.bankerResult.setImageResource(R.drawable.dragon_0);
		playerSupplement = false;
		bankerSupplement = false;
		opening = false;
		playerScore = 0;
		bankerScore = 0;
	}

	/**
	 * Turns a suit code into a prefix for big card file names. Any code other than 0, 16, 32 or 48
	 * yields "not_define".
	 */
	private String getPokerTypeStr(int type)
	{
		String typeString;
		switch (type)
		{
		case 0:
			typeString = "black_spade_";
			break;
		case 16:
			typeString = "red_diamond_";
			break;
		case 32:
			typeString = "black_club_";
			break;
		case 48:
			typeString = "red_heart_";
			break;
		default:
			typeString = "not_define";
		}
		return typeString;
	}

	private String getPokerTypeStrSmall(int type)
	{
		String typeString;
		switch (type)
		{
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
		default:
			typeString = "not_define";
		}
		return typeString;
	}

	/**
	 * For example, type 16 with value 12 gives "poker_small/card_12_2.png" in small mode and
	 * "poker_big/red_diamond_12.png" otherwise.
	 */
	private String getPokerFileName(int type, int value)
	{
		if (isSmall)
			return "poker_small/card_" + value + getPokerTypeStrSmall(type)
					+ ".png";
		return "poker_big/" + getPokerTypeStr(type) + value + ".png";
	}

	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs)
	{
		if (refreshLock)
			return;
		refreshLock = true;

		// A value outside 1..13 clears the image. A hidden card is still loaded and then made
		// INVISIBLE, but it does not change the score.
		for (int i = 0; i < maxCardNum; i++)
		{
			if (playerPvs[i].mValue < 1 || playerPvs[i].mValue > 13)
				outlet.playerCards[i].setImageResource(R.color.transparent);
			else
			{
				String pokerStr = getPokerFileName(playerPvs[i].mType,
						playerPvs[i].mValue);
				outlet.playerCards[i].setImageBitmap(Util.getBitmapFromAsset(
						context, pokerStr));
				// When the card is hidden, the score keeps its previous value.
				if (pCardsVisible[i] == 1)
					playerScore = playerPvs[i].mValue;
			}
			if (pCardsVisible[i] == 0)
				outlet.playerCards[i].setVisibility(View.INVISIBLE);
			else
				outlet.playerCards[i].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < maxCardNum; i++)
		{
			if (bankerPvs[i].mValue < 1 || bankerPvs[i].mValue > 13)
				outlet.bankerCards[i].setImageResource(R.color.transparent);
			else
			{
				String pokerStr = getPokerFileName(bankerPvs[i].mType,
						bankerPvs[i].mValue);
				outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(
						context, pokerStr));
				if (bCardsVisible[i] == 1)
					bankerScore = bankerPvs[i].mValue;
			}
			if (bCardsVisible[i] == 0)
				outlet.bankerCards[i].setVisibility(View.INVISIBLE);
			else
				outlet.bankerCards[i].setVisibility(View.VISIBLE);
		}

		// The score arrays hold 14 entries, so scores 0..13 map straight to images.
		outlet.playerResult.setImageResource(playerScoreImgs[playerScore]);
		outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore]);
		refreshLock = false;

	}

	/**
	 * Stores the arrays by reference, parses each slot into a PockerValue and redraws without
	 * checking whether the container is visible.
	 */
	public void setupPokers(byte[] mPCards, byte[] mBCards)
	{
		this.mPCards = mPCards;
		this.mBCards = mBCards;

		PockerValue[] playerPvs = new PockerValue[maxCardNum];
		PockerValue[] bankerPvs = new PockerValue[maxCardNum];

		for (int i = 0; i < maxCardNum; i++)
		{
			playerPvs[i] = PockerValue.parsePockerValue(mPCards[i]);
			bankerPvs[i] = PockerValue.parsePockerValue(mBCards[i]);
		}

		setupPokers(playerPvs, bankerPvs);
	}

	@Override
	public void setupPokers()
	{
		// While the container is hidden nothing is drawn, and the stored data is drawn on the next
		// call.
		if (isVisible())
			setupPokers(mPCards, mBCards);
	}

	@Override
	public void initPokers()
	{

		// Makes every slot visible and redraws whatever cards are stored.
		for (int i = 0; i < maxCardNum; i++)
		{
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
		setupPokers();
	}

	@Override
	public void setupPokerData(byte[] mPCards, byte[] mBCards)
	{
		this.mPCards = mPCards;
		this.mBCards = mBCards;
		// Only nonzero card bytes mark a slot as filled and visible, and slots holding 0 keep
		// their old flags.
		for (int i = 0; i < maxCardNum; i++)
		{
			if (mPCards[i] != 0)
			{
				mPIndex[i] = -1;
				pCardsVisible[i] = 1;
			}
			if (mBCards[i] != 0)
			{
				mBIndex[i] = -1;
				bCardsVisible[i] = 1;
			}
		}
		setupPokers();
	}

	@Override
	public void appendPoker(CMDDealerDealInfoResponse resp)
	{
		// mWho 1 goes to the player (tiger) side and 0 to the banker (dragon) side. Any other
		// value changes nothing but still redraws.
		if (resp.mWho == 1)
		// player get 1 poker
		{
			int i;
			// The search stops at the first empty slot or at a slot with the same deal index, so a
			// repeated deal overwrites its slot. With maxCardNum 1 the bound is 0, so i stays 0
			// and slot 0 is always written.
			for (i = 0; i < maxCardNum - 1; i++)
			{
				if (mPIndex[i] == 0 || mPIndex[i] == resp.mIndex)
					break;
			}
			mPCards[i] = resp.mCard;
			mPIndex[i] = resp.mIndex;
			pCardsVisible[i] = 1;
		}
		else if (resp.mWho == 0)
		// banker get 1 poker
		{
			int i;
			for (i = 0; i < maxCardNum - 1; i++)
			{
				if (mBIndex[i] == 0 || mBIndex[i] == resp.mIndex)
					break;
			}
			mBCards[i] = resp.mCard;
			mBIndex[i] = resp.mIndex;
			bCardsVisible[i] = 1;
		}

		setupPokers();
		if (context.running)
			soundPlayer.cardsDeal();
	}

	/**
	 * Each tick counts down from 6. Ticks at 5, 3 and 1 clear the highlight and ticks at 4 and 2
	 * show it. The tick after the count reaches 1 clears it, resets whoWin and stops posting.
	 */
	private int shineCount = 6; // even: shine visible, odd: invisible
	private Handler shine_timer = new Handler();
	private Runnable shineRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (shineCount > 1)
			{
				shineCount--;

				// The next tick is posted before this one draws, so the blink repeats every 500 ms
				// until the count runs out.
				shine_timer.postDelayed(shineRunnable, 500);
				if (shineCount % 2 == 0)
				{
					// "gragon" maps to the banker area and "tiger" to the player area, matching
					// the dragon and tiger score images.
					if (whoWin.equalsIgnoreCase("gragon"))
						outlet.bankerCardsArea
								.setBackgroundDrawable(context.getResources()
										.getDrawable(R.drawable.shinebound));
					else if (whoWin.equalsIgnoreCase("tiger"))
						outlet.playerCardsArea
								.setBackgroundDrawable(context.getResources()
										.getDrawable(R.drawable.shinebound));
				}
				else
				{
					if (whoWin.equalsIgnoreCase("gragon"))
						outlet.bankerCardsArea.setBackgroundDrawable(null);
					else if (whoWin.equalsIgnoreCase("tiger"))
						outlet.playerCardsArea.setBackgroundDrawable(null);
				}

			}
			else
			{
				if (whoWin.equalsIgnoreCase("gragon"))
					outlet.bankerCardsArea.setBackgroundDrawable(null);
				else if (whoWin.equalsIgnoreCase("tiger"))
					outlet.playerCardsArea.setBackgroundDrawable(null);
				whoWin = "";
			}
		}
	};

	@Override
	public void shineCardsArea(DataResponseBase data)
	{
		CMDDTResultResponse resp = (CMDDTResultResponse) data;
		shineCardsArea(resp);
	}

	public void shineCardsArea(CMDDTResultResponse resp)
	{
		// Cancels any blink still running and clears both areas, so a new result never overlaps an
		// old animation.
		shine_timer.removeCallbacks(shineRunnable);
		outlet.bankerCardsArea.setBackgroundDrawable(null);
		outlet.playerCardsArea.setBackgroundDrawable(null);
		// On a tie whoWin stays empty, so no area lights.
		whoWin = "";
		shineCount = 6;
		if (resp.mGragon > resp.mTiger)
			whoWin = "gragon";
		else if (resp.mGragon < resp.mTiger)
			whoWin = "tiger";

		// The winner is lit right away, and the first tick 500 ms later turns it off.
		if (whoWin.equalsIgnoreCase("gragon"))
			outlet.bankerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));
		else if (whoWin.equalsIgnoreCase("tiger"))
			outlet.playerCardsArea.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shinebound));

		shine_timer.postDelayed(shineRunnable, 500);
	}

	/**
	 * Speaks the banker score before the player score, and only while the activity reports it is
	 * running.
	 */
	private Runnable speakScores = new Runnable()
	{
		@Override
		public void run()
		{
			if (context.running)
			{
				soundPlayer.dtBankerScore(bankerScore);
				soundPlayer.dtPlayerScore(playerScore);
			}
		}
	};

	@Override
	public void showPokers()
	{
		// Visibility is read from the host container, not from the inflated table view.
		if (!isVisible())
			container.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePokers()
	{
		if (isVisible())
			container.setVisibility(View.GONE);
	}

	public boolean isVisible()
	{
		return container.getVisibility() == View.VISIBLE;
	}

	/**
	 * Holds the views looked up from the inflated layout. The card arrays have three slots, but
	 * buildUI binds only index 0.
	 */
	static class XMLOutlet
	{
		ViewGroup viewGroup;

		ImageView[] playerCards = new ImageView[3];
		ImageView[] bankerCards = new ImageView[3];
		ImageView playerResult;
		ImageView bankerResult;
		RelativeLayout playerCardsArea;
		RelativeLayout bankerCardsArea;
	}
}

/*
 * Drives the VIP baccarat card table, with three slots each for player and banker, and the
 * "squeeze" view (MiPai) that reveals one card at a time. Dealt cards arrive through appendPoker
 * or setupPokerData and are stored as raw bytes with deal indexes and face-up flags. setupPokers
 * turns those bytes into images and a running score. Reveals come from three places: taps on
 * cards, the squeeze view's Handler messages, and showCard calls from the activity. Each of them
 * sets the shared visibility flags and then lets a later redraw show the faces. Timed Runnables on
 * timer remove the squeeze view and start the next squeeze, so the order of reveals rests on the
 * delays posted here.
 */
package com.talrara.androidapp.game;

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
import com.talrara.androidapp.customviews.MiPai;
import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;

public class PokerBACVipVctrl extends PokerVctrl {
	
	/**
	 * Posts the hide, next-squeeze and next-show Runnables; the delays set the reveal rhythm.
	 */
	private Handler timer = new Handler();
	/**
	 * Slot being squeezed or shown next; startMiCard and showMiCard use it to decide which card
	 * the squeeze view holds.
	 */
	private int miCount = 0;
	
	byte[] mPCards = new byte[maxCardNum];
	/**
	 * Deal index per player slot; 0 marks a free slot, and appendPoker matches incoming cards
	 * against it.
	 */
	byte[] mPIndex = new byte[maxCardNum];
	/**
	 * 1 means the player card in that slot is face up; setupPokers draws the back for any other
	 * value.
	 */
	byte[] pCardsVisible = new byte[maxCardNum];

	byte[] mBCards = new byte[maxCardNum];
	byte[] mBIndex = new byte[maxCardNum];
	byte[] bCardsVisible = new byte[maxCardNum];
	
	/**
	 * 1 means the player side is squeezed, 2 the banker side, matching the forWho codes used by
	 * the click handlers.
	 */
	public byte whoMiCard = 1;	//default miCard player,may be banker
	public boolean isMeMiCard = false;	//default miCard player may be me
	public String whoWin = "";


	public MiPai miPai;
	
	GameBACVipActivity context;
	ViewGroup container;
	SoundPlayer soundPlayer;
	
	/**
	 * Set while setupPokers redraws, so a nested call returns at once instead of redrawing
	 * half-built state.
	 */
	boolean refreshLock = false;
	
	static int maxCardNum = 3;
	int[] playerScoreImgs = new int[] {
			R.drawable.player_0,R.drawable.player_1,R.drawable.player_2,
			R.drawable.player_3,R.drawable.player_4,R.drawable.player_5,
			R.drawable.player_6,R.drawable.player_7,R.drawable.player_8,
			R.drawable.player_9,};
	
	int[] bankerScoreImgs = new int[] {
			R.drawable.bank_0,R.drawable.bank_1,R.drawable.bank_2,
			R.drawable.bank_3,R.drawable.bank_4,R.drawable.bank_5,
			R.drawable.bank_6,R.drawable.bank_7,R.drawable.bank_8,
			R.drawable.bank_9,};
	
	int playerScore = 0;
	int bankerScore = 0;
	
	/**
	 * Holds the inflated table view and its child views, so lookups happen once in the
	 * constructor.
	 */
	static class XMLOutlet {
		public ViewGroup viewGroup;
		public ImageView[] playerCards = new ImageView[maxCardNum];
		public ImageView[] bankerCards = new ImageView[maxCardNum];
		
		public TextView[] playerLabels = new TextView[maxCardNum];
		public TextView[] bankerLabels = new TextView[maxCardNum];
		
		public ImageView playerResult;
		public ImageView bankerResult;
		
		RelativeLayout playerCardsArea;
		RelativeLayout bankerCardsArea;
	}
	
	public XMLOutlet outlet = new XMLOutlet();

	public PokerBACVipVctrl(GameBACVipActivity context, ViewGroup container) {
		super();
		this.context = context;
		this.container = container;
		this.soundPlayer = context.soundPlayer;
		
		outlet.viewGroup = (ViewGroup)context.getLayoutInflater().inflate(R.layout.view_poker_table_vip, null);
		
		outlet.playerCardsArea = (RelativeLayout)outlet.viewGroup.findViewById(R.id.playerCardsArea);
		outlet.playerCards[0] = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard1);
		outlet.playerCards[1] = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard2);
		outlet.playerCards[2] = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard3);
		
		outlet.bankerCardsArea = (RelativeLayout)outlet.viewGroup.findViewById(R.id.bankerCardsArea);
		outlet.bankerCards[0] = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard1);
		outlet.bankerCards[1] = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard2);
		outlet.bankerCards[2] = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard3);
		
		outlet.playerLabels[0] = (TextView)outlet.viewGroup.findViewById(R.id.playerLabel1);
		outlet.playerLabels[1] = (TextView)outlet.viewGroup.findViewById(R.id.playerLabel2);
		outlet.playerLabels[2] = (TextView)outlet.viewGroup.findViewById(R.id.playerLabel3);
		
		outlet.bankerLabels[0] = (TextView)outlet.viewGroup.findViewById(R.id.bankerLabel1);
		outlet.bankerLabels[1] = (TextView)outlet.viewGroup.findViewById(R.id.bankerLabel2);
		outlet.bankerLabels[2] = (TextView)outlet.viewGroup.findViewById(R.id.bankerLabel3);
		
		outlet.playerResult = (ImageView)outlet.viewGroup.findViewById(R.id.playerResult);
		outlet.bankerResult = (ImageView)outlet.viewGroup.findViewById(R.id.bankerResult);
		
		// Returning true consumes every touch on the table, so touches do not fall through to
		// views behind it.
		outlet.viewGroup.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * Must run after the constructor; until then taps on cards do nothing.
	 */
	public void setupListener() {
		for (int i=0; i<maxCardNum; i++) {
			outlet.playerCards[i].setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// index is 1-based and defaults to 1 if the view id matches no case.
					byte forWho = 1;
					byte index = 1;
					switch (v.getId()) {						
						case R.id.playerCard1:
							pCardsVisible[0] = 1;
							index = 1;
							if (whoMiCard == 1) {
								// Tapping the first card of the squeezed side closes the squeeze
								// view and, 500 ms later, miNext opens the second card if it is
								// still hidden.
								timer.post(hideMiPai);
								timer.postDelayed(miNext, 500);
							}
							break;
						case R.id.playerCard2:
							pCardsVisible[1] = 1;
							index = 2;
							// The second card closes the squeeze view only once the first is face
							// up, so tapping out of order leaves it open.
							if (whoMiCard == 1 && pCardsVisible[0] == 1) {
								timer.post(hideMiPai);
							}
							break;
						case R.id.playerCard3:
							pCardsVisible[2] = 1;
							index = 3;
							if (whoMiCard == 1) {
								timer.post(hideMiPai);
							}
							break;
					}				
					try {
						// Reports the reveal to the activity with a 1-based slot and 1 for player;
						// exceptions are printed and the flag set above is kept.
						context.vipShowCard(index, forWho);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			outlet.bankerCards[i].setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					byte forWho = 2;
					byte index = 1;
					switch (v.getId()){							
						case R.id.bankerCard1:
							bCardsVisible[0] = 1;
							index = 1;
							if (whoMiCard == 2) {
								timer.post(hideMiPai);
								timer.postDelayed(miNext, 500);
							}
							break;
						case R.id.bankerCard2:
							bCardsVisible[1] = 1;
							index = 2;
							if (whoMiCard == 2 && bCardsVisible[0] == 1) {
								timer.post(hideMiPai);
							}
							break;
						case R.id.bankerCard3:
							bCardsVisible[2] = 1;
							index = 3;
							if (whoMiCard == 2) {
								timer.post(hideMiPai);
							}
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
	
	@Override
	public ViewGroup getViewGroup() {
		return outlet.viewGroup;
	}

	@Override
	public void clearPokers() {
		if (isVisible()) {
			for (int i=0; i<maxCardNum; i++) {
				outlet.playerCards[i].setImageResource(R.color.transparent);
				outlet.bankerCards[i].setImageResource(R.color.transparent);
				mPCards[i] = 0;
				mPIndex[i] = 0;
				pCardsVisible[i] = 0;
				mBCards[i] = 0;
				mBIndex[i] = 0;
				bCardsVisible[i] = 0;
			}
			
			// Both score images return to 0 and miCount returns to 0, so the next startMiCard
			// begins again at slot 0.
			outlet.playerResult.setImageResource(R.drawable.player_0);
			outlet.bankerResult.setImageResource(R.drawable.bank_0);
			miCount = 0;
		}
	}
	
	/**
	 * Maps the suit bits of a card type to the asset file prefix; any other value yields
	 * "not_define", which names no card image.
	 */
	private String getPokerTypeStr(int type) {
		String typeString;
		switch(type) {
			case 0:
				typeString ="black_spade_";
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
	
	/**
	 * Cards outside 1..13 are treated as empty slots and hidden. Only face-up cards count toward
	 * the score, and 10, J, Q and K add nothing. Example: face-up 7 and 8 give 15, and 15 % 10
	 * selects image 5.
	 */
	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs) {
		//if is updating the card list, please wait till it finish
		if (refreshLock)
			return;
		refreshLock = true;
		
		//count the total of each side
		playerScore = 0;
		bankerScore = 0;
		
		for (int i=0; i<maxCardNum; i++) {
			// Labels start hidden and reappear only on face-down cards when this user is the
			// squeezer.
			outlet.playerLabels[i].setVisibility(View.INVISIBLE);
			//if card value is valid one, display it
			if ((playerPvs[i].mValue >=1) && (playerPvs[i].mValue <=13)) {				
				outlet.playerCards[i].setVisibility(View.VISIBLE);

				if (pCardsVisible[i] == 1) {
					// Asset path built from suit prefix and rank, for example suit code 16 with
					// rank 5 gives "poker_big/red_diamond_5.png".
					String pokerStr = "poker_big/" + getPokerTypeStr(playerPvs[i].mType) + playerPvs[i].mValue + ".png";
					outlet.playerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
					if (playerPvs[i].mValue < 10) {
						playerScore += playerPvs[i].mValue;
					}
				} else {
					outlet.playerCards[i].setImageResource(R.drawable.red_skin);
					if (isMeMiCard)
						outlet.playerLabels[i].setVisibility(View.VISIBLE);
				}
			} else {
				//if not, hide it
				outlet.playerCards[i].setVisibility(View.INVISIBLE);
			}
		}
		
		for (int i=0; i<maxCardNum; i++) {
			outlet.bankerLabels[i].setVisibility(View.INVISIBLE);
			
			//if card value is valid one, display it
			if ((bankerPvs[i].mValue >=1) && (bankerPvs[i].mValue <=13)) {				
				outlet.bankerCards[i].setVisibility(View.VISIBLE);
				if (bCardsVisible[i] == 1) {
					String pokerStr = "poker_big/" + getPokerTypeStr(bankerPvs[i].mType) + bankerPvs[i].mValue + ".png";
					outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
					if (bankerPvs[i].mValue < 10) {
						bankerScore += bankerPvs[i].mValue;
					}
				} else {
					outlet.bankerCards[i].setImageResource(R.drawable.red_skin);
					if (isMeMiCard)
						outlet.bankerLabels[i].setVisibility(View.VISIBLE);
				}
			} else {
				//if not, hide it
				outlet.bankerCards[i].setVisibility(View.INVISIBLE);
			}
		}
		// Both arrays hold ten images, so the modulo keeps the index within 0..9.
		outlet.playerResult.setImageResource(playerScoreImgs[playerScore % 10]);
		outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore % 10]);
		
		refreshLock = false;
	}
	
	/**
	 * Replaces the stored card arrays with the ones passed in before parsing, so later redraws
	 * read the caller's arrays.
	 */
	public void setupPokers(byte[] mPCards, byte[] mBCards) {
		this.mPCards = mPCards;
		this.mBCards = mBCards;
		PockerValue[] playerPvs = new PockerValue[maxCardNum];
		PockerValue[] bankerPvs = new PockerValue[maxCardNum];
		for (int i=0; i<maxCardNum; i++) {
			playerPvs[i] = PockerValue.parsePockerValue(mPCards[i]);
			bankerPvs[i] = PockerValue.parsePockerValue(mBCards[i]);
		}
		setupPokers(playerPvs, bankerPvs);
	}
	
	@Override
	public void setupPokers() {
		// Redraws only while the table is shown; hidden tables keep the data for the next visible
		// redraw.
		if (isVisible())
			setupPokers(mPCards, mBCards);
	}
	
	@Override
	public void setupPokerData(byte[] playerCards, byte[] bankerCards) {
		mPCards = playerCards;
		mBCards = bankerCards;
		for (int i=0; i<maxCardNum; i++) {
			//mark the slots that already hold a card
			if (playerCards[i] != 0)
				mPIndex[i] = (byte) 0xFF;
			if (bankerCards[i] != 0)
				mBIndex[i] = (byte) 0xFF;
		}
		setupPokers();
	}
	
	public void setupPokerVisible(byte[] playerCardsVisible, byte[] bankerCardsVisible) {
		// Stores references to the caller's arrays, so later changes on either side show through.
		pCardsVisible = playerCardsVisible;
		bCardsVisible = bankerCardsVisible;
	}
	
	@Override
	public void appendPoker(CMDDealerDealInfoResponse resp) {
		//if is player's card append to player cards
		if (resp.mWho == 0) {
			int i;
			//find the first free slot or the one with the same index
			for (i=0; i<maxCardNum - 1; i++) {
				// The search stops before the last slot, so when slots 0 and 1 hold other indexes
				// the card lands in slot 2. A repeated index overwrites its own slot.
				if ((mPIndex[i] == 0) || (mPIndex[i] == resp.mIndex))
					break;
			}
			//record the card data
			mPCards[i] = resp.mCard;
			mPIndex[i] = resp.mIndex;
			pCardsVisible[i] = resp.mShow;

			// A card in the third slot plays the supplement sound for that side, 0 for player and
			// 1 for banker.
			if (mPCards[2] != 0)
				soundPlayer.bacSupplement((byte) 0);
		} else
		//if is banker's card append to banker cards
			if (resp.mWho == 1) {
				int i;
				//find the first free slot or the one with the same index
				for (i=0; i<maxCardNum - 1; i++) {
					if ((mBIndex[i] == 0) || (mBIndex[i] == resp.mIndex))
						break;
				}
				
				//record the card data
				mBCards[i] = resp.mCard;
				mBIndex[i] = resp.mIndex;
				bCardsVisible[i] = resp.mShow;
				
				if (mBCards[2] != 0)
					soundPlayer.bacSupplement((byte) 1);
			}
		//display the cards
		setupPokers();
		
		if (context.running)
			soundPlayer.cardsDeal();
	}

	static final int showMiCard = 201;

	public void shineCardsArea(CMDBACResultResponse resp)
	{
		// Six ticks drive the blinking in shineRunnable; it must be reset here because the
		// runnable counts it down to 1.
		shineCount = 6;

		Log.e("resp.mResult", "resp.mResult is:"+resp.mResult);

		// Result 3 marks banker and 4 player; any other result leaves whoWin as it was, and
		// shineRunnable resets it to empty at the end.
		switch(resp.mResult)
		{
			case 3:
				whoWin = "banker";
				break;
			case 4:
				whoWin = "player";
				break;
		}

		if(whoWin.equalsIgnoreCase("banker"))
			outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
		else if(whoWin.equalsIgnoreCase("player"))
			outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
		// The highlight is already on here; the first tick after 500 ms turns it off.
		shine_timer.postDelayed(shineRunnable, 500);
	}

	@Override
	public void showPokers() {
		if (!isVisible()) {
			container.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void hidePokers() {
		if (isVisible()) {
			container.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Visibility is read from the container, so hidePokers and showPokers decide what clearPokers
	 * and setupPokers do.
	 */
	public boolean isVisible() {
		return (container.getVisibility() == View.VISIBLE);
	}
	
	public void showAllCard() {
		for (int i=0; i<maxCardNum; i++) {
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
		setupPokers();
	}
	//for animation display
	public void autoShowCard()
	{
		for (int i=0; i<2; i++) {
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
	}
	
	/**
	 * index is 1-based, and a value below 1 means every slot. forWho is 1 for player, 2 for
	 * banker, 3 for both. When someone else is squeezing this side, the squeeze view first
	 * switches to that card, for an index of 1 or more, and flips it.
	 */
	public void showCard(int index, int forWho) {
		//if is on show missing card mode and the missing card is not belongs to me, do it
		if (miPai != null && forWho == whoMiCard && !isMeMiCard) {
			if (index >= 1)
				contineShowMiCard(index - 1);
			miPai.turnOver();
		}
		
		if (index >= 1)
		{
			switch(forWho) {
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
			switch(forWho) {
			case 1:
				for (int i=0; i<maxCardNum; i++) {
					pCardsVisible[i] = 1;
				}
				break;
			case 2:
				for (int i=0; i<maxCardNum; i++) {
					bCardsVisible[i] = 1;
				}
				break;
			case 3:
				for (int i=0; i<maxCardNum; i++) {
					pCardsVisible[i] = 1;
					bCardsVisible[i] = 1;
				}
				break;
			}
		}
		
		// Follows the squeezed side: once its first two cards are up, the other side's first two
		// turn up too, and its third card uncovers the other third. Example: whoMiCard 1 and
		// pCardsVisible [1,1,0] set bCardsVisible[0] and [1] to 1.
		switch(whoMiCard) {
		case 1:
			if (pCardsVisible[0] == 1 && pCardsVisible[1] == 1) {
				bCardsVisible[0] = 1;
				bCardsVisible[1] = 1;
			}
			if (pCardsVisible[2] == 1)
				bCardsVisible[2] = 1;
			break;
		case 2:
			if (bCardsVisible[0] == 1 && bCardsVisible[1] == 1) {
				pCardsVisible[0] = 1;
				pCardsVisible[1] = 1;
			}
			if (bCardsVisible[2] == 1)
				pCardsVisible[2] = 1;
			break;
		}

		Util.logv("show card", "index:"+index + " forwho:" + forWho + ". [" + pCardsVisible[0] + "," + pCardsVisible[1] + "," + pCardsVisible[2] + "]");
	}
	
	/**
	 * Removes the squeeze view at once; any failure, including no view yet, is ignored.
	 */
	public void hideMiPaiAtOnce() {
		try {
			context.getGambleTable().removeView(miPai.getView());
		} catch (Exception e) {
		}
	}
	
	private Runnable hideMiPai = new Runnable() {
		public void run() {
			try {
				context.getGambleTable().removeView(miPai.getView());			
			} catch (Exception e) {				
			}
		}
	};
	
	/**
	 * Moves the squeeze on to slot 1 only if the squeezed side's second card is still face down,
	 * so a card already revealed by a tap is skipped.
	 */
	private Runnable miNext = new Runnable() {
		public void run() {
			if ((whoMiCard == 1 && pCardsVisible[1] == 0) || (whoMiCard == 2 && bCardsVisible[1] == 0))
				miCard(1);
		}
	};
	
	/**
	 * Slots at or past maxCardNum are ignored. Any previous squeeze view is removed first, and the
	 * new one fills the gamble table. Its finish message is miFirstMsg plus the slot, so slot 0
	 * reports 110 and slot 2 reports 112.
	 */
	public void miCard(final int index) {
		if (index < maxCardNum) {
			miCardIndex = index;
			if (miPai != null)
				context.getGambleTable().removeView(miPai.getView());
			PockerValue pv;
			if (whoMiCard == 1)
				pv = PockerValue.parsePockerValue(mPCards[index]);
			else
				pv = PockerValue.parsePockerValue(mBCards[index]);
			
			String pokerStr = "poker_big/" + getPokerTypeStr(pv.mType) + pv.mValue + ".png";

			miPai = new MiPai(context,
					Util.getBitmapFromAsset(context, pokerStr));

			miPai.setHandler(myHandler, miFirstMsg + index, moveMessage);
			int pWidth = context.getGambleTable().getWidth();
			int pHeight = context.getGambleTable().getHeight();
			miPai.setSize(pWidth, pHeight);
			miPai.init();
			this.miPai.isMe_MiPai(this.isMeMiCard);
			View mipaiView = miPai.getView();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pWidth, pHeight);
			mipaiView.setLayoutParams(params);
			
			context.getGambleTable().addView(mipaiView);
		}
	}

	/**
	 * The first call squeezes slot 0 and sets miCount to 2. A later call turns up the first two
	 * slots on both sides, closes the view after 1 s and squeezes slot 2 after 2.5 s.
	 */
	public void startMiCard() {
		if (miCount == 0) {			
			miCard(miCount);
			miCardIndex = 0;
			miCount += 2;
		} else {
			autoShowCard();
			miCount = maxCardNum - 1;
			timer.postDelayed(hideMiPai, 1000);
			timer.postDelayed(miCardRun, 2500);
		}
	}
	private int miCardIndex = 0;
	private Runnable miCardRun = new Runnable() {
		public void run() {
			miCard(miCount);
		}
	};
	
	/**
	 * Rebuilds the view only when a different slot is asked for, so repeated flips of the same
	 * card keep the current view.
	 */
	public void contineShowMiCard(int index) {
		if (miCount != index)
			try {
				showMiCard(index);				
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Like miCard, but the view reports 201 when done, so showHanlder chains the next card rather
	 * than myHandler reporting a reveal.
	 */
	public void showMiCard(int index) {
		miCount = index;
		
		if (miPai != null)
			context.getGambleTable().removeView(miPai.getView());
		PockerValue pv;
		if (whoMiCard == 1)
			pv = PockerValue.parsePockerValue(mPCards[index]);
		else
			pv = PockerValue.parsePockerValue(mBCards[index]);
		
		String pokerStr = "poker_big/" + getPokerTypeStr(pv.mType) + pv.mValue + ".png";

		miPai = new MiPai(context,
				Util.getBitmapFromAsset(context, pokerStr));

		miPai.setHandler(myHandler, showMiCard, moveMessage);
		int pWidth = context.getGambleTable().getWidth();
		int pHeight = context.getGambleTable().getHeight();
		miPai.setSize(pWidth, pHeight);
		miPai.init();
		this.miPai.isMe_MiPai(this.isMeMiCard);
		View mipaiView = miPai.getView();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pWidth, pHeight);
		mipaiView.setLayoutParams(params);

		context.getGambleTable().addView(mipaiView);
	}
	
	static final int miFirstMsg = 110;
	static final int miSecondMsg = 111;
	static final int miThirdMsg = 112;
	final int moveMessage = 14;
	/**
	 * Takes messages from the squeeze view: drag traces are forwarded to the activity, and finish
	 * codes turn the matching slot face up and report it.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ArrayList<MouseObject> list;
			byte cardindex;
			int clickIndex = -1;
			switch (msg.what)
			{
				case moveMessage:// 消息为移动指令消息
					list = (ArrayList<MouseObject>)msg.obj;
					if (list != null && list.size() > 0)
					{
						// Tags the trace with the 1-based slot. Slots 1 and 3 keep mRot1 and zero
						// mRot2, slot 2 does the reverse, so both rotations agree.
						cardindex = (byte)(miCardIndex + 1);
						boolean isRot1;
						if (cardindex == 1 || cardindex == 3)
							isRot1 = true;
						else
							isRot1 = false;
						for (MouseObject mo : list) {
							//has a 90 degree difference exist, so make the two card the same angle
							if (isRot1)
								mo.mRot2 = 0;
							else
								mo.mRot1 = 0;
						}
						context.sendMouseObject(cardindex, list);
					}
					break;
				case miFirstMsg:
					// Finishing slot 0 points miCardIndex at slot 1 so the next traces carry the
					// right card number.
					clickIndex = 0;
					miCardIndex = 1;
					break;
				case miSecondMsg:
					clickIndex = 1;
					miCardIndex = 2;
					break;
				case miThirdMsg:
					clickIndex = 2;
					break;
				// A card shown with showMiCard reports its end to showHanlder.
				case showMiCard:
					showHanlder.sendEmptyMessage(showMiCard);
					break;
				default:
					break;
			}

			// A finished squeeze closes its view after 2 s and reports the card as 1-based slot
			// with 1 for player or 2 for banker.
			if (clickIndex >= 0) {
				byte forWho = 1;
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
					context.vipShowCard((byte)(clickIndex + 1), forWho);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			// Only the first card chains on its own, opening slot 1 after 2.5 s if it is still
			// hidden; later cards wait for other triggers.
			if (clickIndex == 0) {
				timer.postDelayed(miNext, 2500);
			}

			super.handleMessage(msg);
		};
	};
	Handler showHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case showMiCard:
				// The view closes at 2 s and the next card opens at 2.5 s, so the old view is gone
				// before showNext adds another.
				timer.postDelayed(hideMiPai, 2000);
				timer.postDelayed(showNext, 2500);
				break;
			}
		}
	};

	private Runnable showNext = new Runnable() {
		public void run() {			
			// Reopens slot miCount only while the squeezed side's second card is still face down,
			// which ends the chain once it is shown.
			if ((whoMiCard == 1 && pCardsVisible[1] == 0) || (whoMiCard == 2 && bCardsVisible[1] == 0))
				showMiCard(miCount);
				
		}
	};

	private int shineCount = 6;
	private Handler shine_timer = new Handler();
	/**
	 * Each 500 ms tick lowers shineCount: even counts show the highlight and odd counts clear it.
	 * From 6, the ticks at 5 and 3 clear and the tick at 4 shows, then 2 shows and 1 clears. A
	 * final tick at 1 clears again and resets whoWin.
	 */
	private Runnable shineRunnable = new Runnable() {
		public void run() {
			if(shineCount > 1) {
				shineCount--;
				shine_timer.postDelayed(shineRunnable, 500);
				if(shineCount % 2 == 0) {
					if(whoWin.equalsIgnoreCase("banker"))
						outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
					else if(whoWin.equalsIgnoreCase("player"))
						outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
				}
				else {
					if(whoWin.equalsIgnoreCase("banker"))
						outlet.bankerCardsArea.setBackgroundDrawable(null);
					else if(whoWin.equalsIgnoreCase("player"))
						outlet.playerCardsArea.setBackgroundDrawable(null);
				}
			}
			else {
				if(whoWin.equalsIgnoreCase("banker"))
					outlet.bankerCardsArea.setBackgroundDrawable(null);
				else if(whoWin.equalsIgnoreCase("player"))
					outlet.playerCardsArea.setBackgroundDrawable(null);
				whoWin = "";
			}
		}
	};

	@Override
	public void initPokers() {
	}

	@Override
	public void shineCardsArea(DataResponseBase data) {
		// The cast assumes data is a CMDBACResultResponse; any other type throws
		// ClassCastException here.
		CMDBACResultResponse resp = (CMDBACResultResponse)data;
		shineCardsArea(resp);
	}
}

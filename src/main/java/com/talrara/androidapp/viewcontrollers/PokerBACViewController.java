/*
 * Draws a baccarat-style table with up to three player cards and three banker cards, shows a score
 * image for each side, and flashes the winning side's card area after a result. Card bytes arrive
 * all at once through setupPokerData or one at a time through appendPoker. Both paths store them
 * in the per-slot arrays and then call setupPokers, which decodes each byte with PockerValue,
 * loads the card image from assets and sums the score. The card bytes, deal indexes and visibility
 * flags are shared state that clearPokers resets together. turnSmallMode swaps between two layouts
 * and redraws from that stored state, and a Handler drives the flashing in 500 ms steps.
 */
package com.talrara.androidapp.viewcontrollers;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.GameBaActivity;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.game.PokerVctrl;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

public class PokerBACViewController extends PokerVctrl {	
	/**
	 * Number of card slots per side; every per-slot array is sized by it, and the outlet image
	 * arrays are looped by it.
	 */
	static int maxCardNum = 3;
	
	/**
	 * Picks which layout buildUI inflates and which asset naming getPokerFileName uses.
	 */
	private boolean isSmall = false;
	
	byte[] mPCards = new byte[maxCardNum];
	/**
	 * Deal index of the card in each player slot. 0 marks an empty slot that appendPoker may fill,
	 * and setupPokerData writes 0xFF so preloaded slots are not treated as empty.
	 */
	byte[] mPIndex = new byte[maxCardNum];
	byte[] mBCards = new byte[maxCardNum];
	byte[] mBIndex = new byte[maxCardNum];
	
	/**
	 * 1 shows the player card in that slot and lets it count toward the score; 0 hides it.
	 */
	byte[] pCardsVisible = new byte[maxCardNum];
	byte[] bCardsVisible = new byte[maxCardNum];

	public  boolean playerSupplement = false;
	public  boolean bankerSupplement = false;

	int playerScore = 0;
	int bankerScore = 0;
	/**
	 * Indexed by score modulo 10, so each array needs exactly ten entries in digit order.
	 */
	int[] playerScoreImgs= new int[]{R.drawable.player_0, R.drawable.player_1, R.drawable.player_2, R.drawable.player_3, 
			                         R.drawable.player_4, R.drawable.player_5, R.drawable.player_6, R.drawable.player_7,
			                         R.drawable.player_8, R.drawable.player_9};
	
	int[] bankerScoreImgs= new int[]{R.drawable.bank_0, R.drawable.bank_1, R.drawable.bank_2, R.drawable.bank_3, 
			                         R.drawable.bank_4, R.drawable.bank_5, R.drawable.bank_6, R.drawable.bank_7,
			                         R.drawable.bank_8, R.drawable.bank_9};
	
	boolean refreshLock = false;
	boolean opening = false;
	
	static class XMLOutlet {
		ViewGroup viewGroup;
		RelativeLayout playerCardsArea;
		ImageView[] playerCards = new ImageView[3];
		RelativeLayout bankerCardsArea;
		ImageView[] bankerCards = new ImageView[3];
		ImageView playerResult;
		ImageView bankerResult;
	}

	/**
	 * Holds "banker", "player" or empty; shineRunnable reads it to choose which area to flash, and
	 * it is cleared when flashing ends.
	 */
	public String whoWin = "";
	
	XMLOutlet outlet = new XMLOutlet();

	GameBaActivity context;
	ViewGroup container;
 
	SoundPlayer soundPlayer;

	//闪光
	
	private int shineCount = 6;
	/**
	 * Counts down the shineRunnable steps; shineCardsArea resets it to 6 before each flash
	 * sequence.
	 */
	private Handler shine_timer = new Handler();


	/**
	 * While shineCount is above 1, each run re-posts itself after 500 ms, decrements the count,
	 * and turns the border on for even counts and off for odd ones. From 6, after shineCardsArea
	 * turns the border on, the runs go 5 off, 4 on, 3 off, 2 on, 1 off, then one last run clears
	 * the border, empties whoWin and ends the chain.
	 */
	private Runnable shineRunnable = new Runnable() {
		@Override
		public void run() {
			if (shineCount > 1) {
				shineCount --;
				shine_timer.postDelayed(shineRunnable, 500);
				
				if (shineCount % 2 == 0) {
					if(whoWin.equalsIgnoreCase("banker")){
						outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
					} else {
						if(whoWin.equalsIgnoreCase("player")){
							outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
						}
					}
				} else {
					if(whoWin.equalsIgnoreCase("banker")){
						outlet.bankerCardsArea.setBackgroundDrawable(null);
					} else {
						if(whoWin.equalsIgnoreCase("player")){
							outlet.playerCardsArea.setBackgroundDrawable(null);
						}
					}
				}
			} else {
				// Final step: shineCount has reached 1, so nothing is re-posted.
				if(whoWin.equalsIgnoreCase("banker")){
					outlet.bankerCardsArea.setBackgroundDrawable(null);
				} else {
					if(whoWin.equalsIgnoreCase("player")){
						outlet.playerCardsArea.setBackgroundDrawable(null);
					}
				}
				whoWin = "";
			}
		}
	};
	
	
	/**
	 * Builds the view tree at once but does not add it to the container; turnSmallMode is the
	 * shown path that does.
	 */
	public PokerBACViewController(GameBaActivity context, ViewGroup container) {
		this.context = context;
		this.container = container;
		soundPlayer = new SoundPlayer(context);
		buildUI();
	}

	/**
	 * Inflates with no parent, so the view group stays detached until a caller adds it, and all
	 * card images start transparent. Re-running this replaces every outlet reference, so views
	 * from an earlier build no longer receive updates.
	 */
	public void buildUI() {
		if(isSmall){
			outlet.viewGroup = (ViewGroup)context.getLayoutInflater().inflate(R.layout.view_poker_table_small_split, null);
		} else {
			outlet.viewGroup = (ViewGroup)context.getLayoutInflater().inflate(R.layout.view_poker_table, null);
		}
		
		outlet.playerCardsArea = (RelativeLayout)outlet.viewGroup.findViewById(R.id.playerCardsArea);
		outlet.playerCards[0]  = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard1);
		outlet.playerCards[1]  = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard2);
		outlet.playerCards[2]  = (ImageView)outlet.viewGroup.findViewById(R.id.playerCard3);
		outlet.bankerCardsArea = (RelativeLayout)outlet.viewGroup.findViewById(R.id.bankerCardsArea);
		outlet.bankerCards[0]  = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard1);
		outlet.bankerCards[1]  = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard2);
		outlet.bankerCards[2]  = (ImageView)outlet.viewGroup.findViewById(R.id.bankerCard3);
		
		for(int i = 0; i < maxCardNum; i++){
			outlet.playerCards[i].setImageResource( R.color.transparent);
			outlet.bankerCards[i].setImageResource( R.color.transparent);
		}
		outlet.playerResult = (ImageView)outlet.viewGroup.findViewById(R.id.playerResult);
		outlet.bankerResult = (ImageView)outlet.viewGroup.findViewById(R.id.bankerResult);
		// Consume all touches on the table so they don't reach views below
		outlet.viewGroup.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});		
	}
	
	/**
	 * Removes every child of the container, not only the table, before adding the new layout. It
	 * then redraws the stored cards so they use the asset set for the new mode.
	 */
	public void turnSmallMode(boolean isSmall){
		container.removeAllViews();
		this.isSmall = isSmall;
		buildUI();
		container.addView(this.getViewGroup());
		setupPokers();
	}
	
	@Override
	public ViewGroup getViewGroup() {
		return outlet.viewGroup;
	}
	
	@Override
	public void clearPokers(){
		for(int i = 0; i < maxCardNum; i++){
			outlet.playerCards[i].setImageResource( R.color.transparent);
			outlet.bankerCards[i].setImageResource( R.color.transparent);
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
	/**
	 * Maps a suit code to the prefix of a big card asset; any code other than the four listed puts
	 * "not_define" into the file name.
	 */
	private  String getPokerTypeStr(int type){
		String typeString;
		switch(type){
		case 32:
			typeString = "black_club_";
			break;
		case 16:
			typeString = "red_diamond_";
			break;
		case 48:
			typeString = "red_heart_";
			break;
		case 0:
			typeString = "black_spade_";
			break;
			default:
			typeString = "not_define";
			break;
		}
		return typeString;
	}
	
	private  String getPokerTypeStrSmall(int type){
		String typeString;
		switch(type){
		case 32:
			typeString = "_4";
			break;
		case 16:
			typeString = "_2";
			break;
		case 48:
			typeString = "_3";
			break;
		case 0:
			typeString = "_1";
			break;
			default:
			typeString = "not_define";
			break;
		}
		return typeString;
	}
	
	/**
	 * For type 48 and value 12, big mode gives "poker_big/red_heart_12.png" and small mode gives
	 * "poker_small/card_12_3.png".
	 */
	private String getPokerFileName(int type, int value){
		String pokerStr;
		if(isSmall){
			pokerStr = "poker_small/card_"+value + getPokerTypeStrSmall(type)+".png";
		} else {
			pokerStr = "poker_big/"+ getPokerTypeStr(type) + value+".png";
		}
		return pokerStr;
	}
	
	/**
	 * Both arrays must hold at least maxCardNum entries, and a value outside 1 to 13 shows a
	 * transparent slot. Only visible cards below 10 are added, so tens and face cards count as 0,
	 * and the total is taken modulo 10: a visible 7 and 8 give 15, shown as player_5.
	 */
	public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs){
		playerScore = 0;
		bankerScore = 0;
		for(int i = 0; i < maxCardNum; i++){
			if(playerPvs[i].mValue >=1 && playerPvs[i].mValue <= 13){
				String pokerStr = getPokerFileName(playerPvs[i].mType, playerPvs[i].mValue);
				outlet.playerCards[i].setImageBitmap( Util.getBitmapFromAsset(context, pokerStr));
				if (playerPvs[i].mValue < 10 && pCardsVisible[i] == 1){
					playerScore += playerPvs[i].mValue;
				}
			}else{
				outlet.playerCards[i].setImageResource( R.color.transparent);
			}
			// Visibility is set apart from the image, so a hidden slot still holds its card image
			// and can appear as soon as its flag turns to 1.
			if(pCardsVisible[i] == 0){
				outlet.playerCards[i].setVisibility(View.INVISIBLE);
			}else{
				outlet.playerCards[i].setVisibility(View.VISIBLE);
			}			
		}		
		for(int i = 0; i < maxCardNum; i++){
			if(bankerPvs[i].mValue >=1 && bankerPvs[i].mValue <= 13){
				String pokerStr = getPokerFileName(bankerPvs[i].mType, bankerPvs[i].mValue);
				outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
				if (bankerPvs[i].mValue < 10 && bCardsVisible[i] == 1){
					bankerScore += bankerPvs[i].mValue;
				}
			} else {
				outlet.bankerCards[i].setImageResource( R.color.transparent);
			}
			if(bCardsVisible[i] == 0){
				outlet.bankerCards[i].setVisibility(View.INVISIBLE);
			}else{
				outlet.bankerCards[i].setVisibility(View.VISIBLE);
			}
		}
		outlet.playerResult.setImageResource(playerScoreImgs[playerScore%10]);
		outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore%10]);
	}
	
	/**
	 * The fields now refer to the caller's arrays rather than copies, so later writes by
	 * appendPoker or clearPokers land in those same arrays.
	 */
	public void setupPokers(byte[] mPCards, byte[] mBCards) {
		this.mPCards = mPCards;
		this.mBCards = mBCards;
			PockerValue playerPvs[] = new PockerValue[maxCardNum];
			PockerValue bankerPvs[] = new PockerValue[maxCardNum];
			for (int i = 0; i < maxCardNum; i++) {
				playerPvs[i] = PockerValue.parsePockerValue(mPCards[i]);
				bankerPvs[i] = PockerValue.parsePockerValue(mBCards[i]);
			}
		setupPokers(playerPvs, bankerPvs);
	}
	
	@Override
	public void setupPokers(){
		// While the container is hidden, data still updates but nothing is redrawn until a later
		// setupPokers call finds the table visible.
		if(isVisible()){
			setupPokers(mPCards, mBCards);
		}		
	}
	
	@Override
	public void initPokers() {
		for(int i = 0; i < maxCardNum; i++){
			pCardsVisible[i] = 1;
			bCardsVisible[i] = 1;
		}
		setupPokers();
	}
	
	@Override
	public void setupPokerData(byte[] mPCards, byte[] mBCards){
		this.mPCards = mPCards;
		this.mBCards = mBCards;
		for(int i = 0; i < maxCardNum; i++){
			if(mPCards[i] != 0){
				mPIndex[i] = (byte) 0xFF;
				pCardsVisible[i] = 1;
			}
			if(mBCards[i] != 0){
				mBIndex[i] = (byte) 0xFF;
				bCardsVisible[i] = 1;
			}
		}
		setupPokers();
	}
	
	@Override
	public void appendPoker(CMDDealerDealInfoResponse resp){
		if(resp.mWho == 0){
			int i;
			// Takes the first slot that is empty or already holds this deal index, so a repeated
			// message for one index overwrites its own slot. The loop checks only the first two
			// slots; if neither matches, it ends with i at 2 and the card goes into the third
			// slot.
			for (i = 0; i < maxCardNum - 1; i++) {
				if (mPIndex[i] == 0 || mPIndex[i] == resp.mIndex) {
					break;
				}
			}
			mPCards[i] = resp.mCard;
			mPIndex[i] = resp.mIndex;
			pCardsVisible[i] = 1;
		}else if(resp.mWho == 1){
			int i;
			for (i = 0; i < maxCardNum - 1; i++) {
				if (mBIndex[i] == 0 || mBIndex[i] == resp.mIndex) {
					break;
				}
			}
			mBCards[i] = resp.mCard;
			mBIndex[i] = resp.mIndex;
			bCardsVisible[i] = 1;
		}
		setupPokers();
		// The deal sound plays only while the activity reports that it is running.
		if(context.running){ 
			soundPlayer.cardsDeal();
		}
	}
	
	@Override
	public void shineCardsArea(DataResponseBase data){
		CMDBACResultResponse resp = (CMDBACResultResponse)data;
		shineCardsArea(resp);
	}
	
	/**
	 * Cancels any pending flash step and clears both borders first, so a new result restarts the
	 * sequence instead of overlapping an older one.
	 */
	public void shineCardsArea(CMDBACResultResponse resp) {
		shine_timer.removeCallbacks(shineRunnable);
		outlet.bankerCardsArea.setBackgroundDrawable(null);
		outlet.playerCardsArea.setBackgroundDrawable(null);
		whoWin = "";
		shineCount = 6;
		Log.e("resp.mResult", "resp.mResult is:" + (int) resp.mResult);
		// Result 3 flashes the banker area and 4 the player area. Other results leave whoWin
		// empty, so the timer still runs its steps but draws no border.
		switch(resp.mResult){
		case 3:
			whoWin = "banker";
			break;
		case 4:
			whoWin = "player";
			break;
		}
		if(whoWin.equalsIgnoreCase("banker")){
		outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
		} else{
			if(whoWin.equalsIgnoreCase("player")){
				outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
			}
		}
		shine_timer.postDelayed(shineRunnable, 500);
	}

	@Override
	public void showPokers() {
		if (!isVisible())
			container.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePokers() {
		if (isVisible())
			container.setVisibility(View.GONE);
	}
	
	public boolean isVisible() {
		return container.getVisibility() == View.VISIBLE;
	}
}

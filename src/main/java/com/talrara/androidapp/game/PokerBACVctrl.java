/*
 * Drives a card table view with a player row and a banker row of up to three cards each. The view
 * is inflated once in the constructor and reached through the XMLOutlet holder. Card bytes arrive
 * either as a whole set through setupPokerData or one at a time through appendPoker. Both paths
 * store them in the shared per-slot arrays and then call setupPokers, which decodes each byte,
 * loads the card image from assets and recomputes both hand scores. shineCardsArea starts a timed
 * blink of the winning side's area, and the container's visibility gates most redraws and resets.
 */
package com.talrara.androidapp.game;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.dataobject.PockerValue;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;

public class PokerBACVctrl extends PokerVctrl {
    /**
     * Slot count per hand; the per-hand arrays and loops in this class are sized by it.
     */
    static int maxCardNum = 3;
    byte [] mPCards = new byte[maxCardNum];
    /**
     * Deal index of the card in each player slot. A value of 0 marks a free slot for appendPoker,
     * and -1 marks a card loaded in bulk by setupPokerData.
     */
    byte [] mPIndex = new byte[maxCardNum];
    byte [] mBCards = new byte[maxCardNum];
    byte [] mBIndex = new byte[maxCardNum];
    /**
     * Per-slot flags, 1 or 0. A slot flagged 0 is drawn invisible and left out of the score.
     */
    byte [] pCardsVisible = new byte[maxCardNum];
    byte [] bCardsVisible = new byte[maxCardNum];
    public boolean playerSupplement = false;
    public boolean bankerSupplement = false;
    int playerScore = 0;
    int bankerScore = 0;
    
    /**
     * Score images are indexed by score 0 to 9, so a score must be reduced modulo 10 before
     * lookup.
     */
    int [] playerScoreImgs = { R.drawable.player_0,
    							   R.drawable.player_1,
    							   R.drawable.player_2,
    							   R.drawable.player_3,
    							   R.drawable.player_4,
    							   R.drawable.player_5,
    							   R.drawable.player_6,
    							   R.drawable.player_7,
    							   R.drawable.player_8,
    							   R.drawable.player_9
    	};
    
    int [] bankerScoreImgs = { R.drawable.bank_0,
    							   R.drawable.bank_1,
    							   R.drawable.bank_2,
    							   R.drawable.bank_3,
    							   R.drawable.bank_4,
    							   R.drawable.bank_5,
    							   R.drawable.bank_6,
    							   R.drawable.bank_7,
    							   R.drawable.bank_8,
    							   R.drawable.bank_9
	};
    boolean refreshLock = false;
    boolean opening = false;
    GameBaseActivity context;
    ViewGroup container;
    SoundPlayer soundPlayer;
    
    public PokerBACVctrl(GameBaseActivity context, ViewGroup container) {
        this.context = context;
        this.container = container;

        this.soundPlayer = new SoundPlayer(this.context);
        this.outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(R.layout.view_poker_table,null); 
    		    	    	
        this.outlet.playerCardsArea = (RelativeLayout) this.outlet.viewGroup.findViewById(R.id.playerCardsArea);
	    this.outlet.playerCards[0] = (ImageView) this.outlet.viewGroup.findViewById(R.id.playerCard1);
	    this.outlet.playerCards[1] = (ImageView) this.outlet.viewGroup.findViewById(R.id.playerCard2);
	    this.outlet.playerCards[2] = (ImageView) this.outlet.viewGroup.findViewById(R.id.playerCard3);
		
		this.outlet.bankerCardsArea = (RelativeLayout) this.outlet.viewGroup.findViewById(R.id.bankerCardsArea);    	    	    	
	    this.outlet.bankerCards[0] = (ImageView) this.outlet.viewGroup.findViewById(R.id.bankerCard1);
	    this.outlet.bankerCards[1] = (ImageView) this.outlet.viewGroup.findViewById(R.id.bankerCard2);
	    this.outlet.bankerCards[2] = (ImageView) this.outlet.viewGroup.findViewById(R.id.bankerCard3);

		// Sets a transparent image on all six slots so the table starts with no cards drawn.
		for (int i = 0; i < maxCardNum; i++) {
			this.outlet.playerCards[i].setImageResource(R.color.transparent);
			this.outlet.bankerCards[i].setImageResource(R.color.transparent);    			
		}
		this.outlet.playerResult = (ImageView) this.outlet.viewGroup.findViewById(R.id.playerResult);
		this.outlet.bankerResult = (ImageView) this.outlet.viewGroup.findViewById(R.id.bankerResult);
		
		// Returning true consumes every touch on the table view, so touches do not reach views
		// beneath it.
		this.outlet.viewGroup.setOnTouchListener(new View.OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event){
        		return true;
        	}
        });    			    	    	    	    	     
    }

    @Override
    public ViewGroup getViewGroup() {
    	return this.outlet.viewGroup;    	    	
    }
    
    /**
     * Holds the inflated view tree and its child views. They are looked up once in the
     * constructor, so later redraws skip findViewById.
     */
    static class XMLOutlet {
        ViewGroup viewGroup;
    	RelativeLayout bankerCardsArea;
    	ImageView[] bankerCards = new ImageView[3];
    	
    	RelativeLayout playerCardsArea;
    	ImageView[] playerCards = new ImageView[3];
    	
    	ImageView playerResult;
    	ImageView bankerResult;
    }
    
    XMLOutlet outlet = new XMLOutlet();
    
    @Override
    public void clearPokers() {
    	// Nothing is reset while the container is hidden, so card data and scores survive until a
    	// clear is made while it is shown.
    	if (!isVisible())
    		return;
    	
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
    	
    	this.outlet.playerResult.setImageResource(R.drawable.player_0);
    	this.outlet.bankerResult.setImageResource(R.drawable.bank_0);
    	this.playerSupplement = false;
    	this.bankerSupplement = false;
    	this.opening = false;
    	this.playerScore = 0;
    	this.bankerScore = 0;
    }
    
    /**
     * Maps a suit code to an asset name prefix. Only the codes 0x00, 0x10, 0x20 and 0x30 have a
     * suit; any other code gives a prefix naming no suit.
     */
    private String getPokerTypeStr(int type) {
        String typeString;
        switch (type) {
            case 0x00: 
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
            default: 
            	typeString = "not_define"; 
            	break;
        }
        return typeString;
    }
    
    /**
     * Both arrays must hold at least maxCardNum entries. A value from 1 to 13 draws a card image,
     * and anything else clears the slot. Only visible cards valued below 10 add to the score, so
     * values 10 to 13 count as zero. For example, visible values 7 and 8 give 15, shown as
     * player_5 after the modulo.
     */
    public void setupPokers(PockerValue[] playerPvs, PockerValue[] bankerPvs) {
    	playerScore = 0;
    	bankerScore = 0;
    	
        for (int i = 0; i < maxCardNum; i++) {
            if (playerPvs[i].mValue >= 1 && playerPvs[i].mValue <= 13) {
            	// For example, type 0x10 with value 12 builds "poker_big/red_diamond_12.png".
            	String pokerStr = "poker_big/" + getPokerTypeStr(playerPvs[i].mType) + playerPvs[i].mValue + ".png";
        		outlet.playerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
        		
        		if (playerPvs[i].mValue < 10 && pCardsVisible[i] == 1) {
        			playerScore += playerPvs[i].mValue;
        		}
            }
            else {
            	outlet.playerCards[i].setImageResource(R.color.transparent);
            }            
            
            // Visibility is applied to every slot, whether or not an image was set.
            if (pCardsVisible[i] == 0) {
            	outlet.playerCards[i].setVisibility(ImageView.INVISIBLE);
            }
            else {
            	outlet.playerCards[i].setVisibility(ImageView.VISIBLE);
            }
        }    	
        
        for (int i = 0; i < maxCardNum; i++) {
            if (bankerPvs[i].mValue >= 1 && bankerPvs[i].mValue <= 13) {
            	String pokerStr = "poker_big/" + getPokerTypeStr(bankerPvs[i].mType) + bankerPvs[i].mValue + ".png";
        		outlet.bankerCards[i].setImageBitmap(Util.getBitmapFromAsset(context, pokerStr));
        		
        		if (bankerPvs[i].mValue < 10 && bCardsVisible[i] == 1) {
        			bankerScore += bankerPvs[i].mValue;
        		}
            }
            else {
            	outlet.bankerCards[i].setImageResource(R.color.transparent);
            }    
            
            if (bCardsVisible[i] == 0) {
            	outlet.bankerCards[i].setVisibility(ImageView.INVISIBLE);
            }
            else {
            	outlet.bankerCards[i].setVisibility(ImageView.VISIBLE);
            }
        }
        // Modulo 10 keeps the index within the 0 to 9 range of the image tables.
        this.outlet.playerResult.setImageResource(playerScoreImgs[playerScore%10]);
    	this.outlet.bankerResult.setImageResource(bankerScoreImgs[bankerScore%10]);
    }    
    
    /**
     * Stores the given arrays themselves rather than copies, so later writes by appendPoker land
     * in the caller's arrays too. Each byte is decoded by PockerValue.parsePockerValue before
     * drawing.
     */
    public void setupPokers(byte[] mPCards, byte [] mBCards) {
    	this.mPCards = mPCards;
    	this.mBCards = mBCards;
    	
        PockerValue [] playerPvs = new PockerValue[maxCardNum];
        PockerValue [] bankerPvs = new PockerValue[maxCardNum];
        
        for (int i = 0; i < maxCardNum; i++) {
            playerPvs[i] = PockerValue.parsePockerValue(mPCards[i]);            
            bankerPvs[i] = PockerValue.parsePockerValue(mBCards[i]);            
        }
        
        setupPokers(playerPvs, bankerPvs);
    }
    
    @Override
    public void setupPokers() {
    	// Redraws only while the container is shown; while it is hidden, the stored data waits for
    	// the next call.
    	if (isVisible()) {
    		setupPokers(mPCards, mBCards);
    	}
    }
    
    @Override
    public void initPokers() {
    	// Marks all six slots visible, so every stored card is drawn and scored.
    	for (int i = 0; i < maxCardNum; i++) {    		
    		pCardsVisible[i] = 1;
    		bCardsVisible[i] = 1;
    	}
    	
    	setupPokers();
    }
    
    @Override
    public void setupPokerData(byte[] mPCards, byte [] mBCards) {
    	this.mPCards = mPCards;
    	this.mBCards = mBCards;
    	
    	// A zero byte means no card. Each nonzero card gets index -1, so appendPoker sees its slot
    	// as taken, and is made visible. Slots holding zero keep their old index and flag.
    	for (int i = 0; i < maxCardNum; i++) {
    		if (mPCards[i] != 0) {
    			mPIndex[i] = -1;
    			pCardsVisible[i] = 1;
    		}
    		if (mBCards[i] != 0) {
    			mBIndex[i] = -1;
    			bCardsVisible[i] = 1;        			
    		}
    	}
    	    	
    	setupPokers();
    }
    
    /**
     * Places one dealt card: mWho 0 is the player row and 1 the banker row, and any other value
     * changes no card but still redraws. The card goes into the first slot that is free (index 0)
     * or already holds the same deal index, so a repeated message overwrites instead of adding.
     * For example, with player indexes {3, 0, 0}, a card with index 5 goes to slot 1, and a later
     * card with index 3 replaces slot 0.
     */
    @Override
    public void appendPoker(CMDDealerDealInfoResponse resp) {
        int i;
        
    	if (resp.mWho == 0) {
    		for (i = 0; i < maxCardNum; i++) {
    			if (mPIndex[i] == 0 || mPIndex[i] == resp.mIndex) 
    				break;
    		}
    		
    		mPCards[i] = resp.mCard;
    		mPIndex[i] = resp.mIndex;
    		pCardsVisible[i] = 1;
    	} else if (resp.mWho == 1) {
			for (i = 0; i < maxCardNum; i++) {
				if (mBIndex[i] == 0 || mBIndex[i] == resp.mIndex)
	    			break;
	    	}
			
			mBCards[i] = resp.mCard;
			mBIndex[i] = resp.mIndex;
			bCardsVisible[i] = 1;        			
    	}   
    	
    	setupPokers();
    	// The deal sound plays only while the activity's running flag is set.
    	if (this.context.running) {
    		soundPlayer.cardsDeal();
    	}
    }
    
    /**
     * The data must be a CMDBACResultResponse, or the cast throws ClassCastException.
     */
    @Override
    public void shineCardsArea(DataResponseBase data) {
    	CMDBACResultResponse resp = (CMDBACResultResponse)data;
    	shineCardsArea(resp);
    }
    
    /**
     * Remaining blink steps; starting from six gives five toggles after the first highlight.
     */
    private int shineCount = 6;
    
    public void shineCardsArea(CMDBACResultResponse resp) {
    	shineCount = 6;
    	Log.e("resp.mResult", "resp.mResult is:" + (int) resp.mResult);
    	// Result 3 marks the banker and result 4 the player. Any other result leaves whoWin as it
    	// was, which is empty after a finished blink, so nothing lights up.
    	switch(resp.mResult){
        case 3:  // 莊贏
            whoWin = "banker";
            break;
        case 4:  // 玩家贏
            whoWin = "player";
        	break;
        default:
            break;
        }
    	if(whoWin.equalsIgnoreCase("banker")){
    		this.outlet.bankerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
    	}else if(whoWin.equalsIgnoreCase("player")){
    		this.outlet.playerCardsArea.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shinebound));
    	}
        // Steps run 500 ms apart, so the whole blink lasts about three seconds.
        shine_timer.postDelayed(shineRunnable, 500);
    }

    /**
     * The Handler is tied to the looper of the thread that builds this object, so the runnable
     * runs on that thread.
     */
    private Handler shine_timer = new Handler();
    /**
     * Each run counts shineCount down and reposts itself while the count was above 1. After the
     * decrement, an even count shows the border and an odd count clears it. Starting from 6, the
     * runs at 500, 1000, 1500, 2000 and 2500 ms clear, show, clear, show and clear. The run at
     * 3000 ms clears again and empties whoWin, which ends the cycle.
     */
    private Runnable shineRunnable  = new Runnable(){
        @Override
        public void run() {
        	if(shineCount > 1){
	            shineCount--;
	            shine_timer.postDelayed(shineRunnable, 500);
	            
	            if((shineCount % 2) == 0){
	            	if(whoWin.equalsIgnoreCase("banker")){
	            		outlet.bankerCardsArea.setBackgroundDrawable(
	            				context.getResources().getDrawable(R.drawable.shinebound));
	            	}else if(whoWin.equalsIgnoreCase("player")){
	            		outlet.playerCardsArea.setBackgroundDrawable(
	            				context.getResources().getDrawable(R.drawable.shinebound));
	            	}
	            }else{
	            	if(whoWin.equalsIgnoreCase("banker")){
	            		outlet.bankerCardsArea.setBackgroundDrawable(null);
	            	}else if(whoWin.equalsIgnoreCase("player")){
	            		outlet.playerCardsArea.setBackgroundDrawable(null);
	            	}
	            }
        	}else{
        		if(whoWin.equalsIgnoreCase("banker")){
            		outlet.bankerCardsArea.setBackgroundDrawable(null);
            	}else if(whoWin.equalsIgnoreCase("player")){
            		outlet.playerCardsArea.setBackgroundDrawable(null);
            	}
        		whoWin = "";
        	}
        }
    };
    
    /**
     * Names the side being highlighted, "banker" or "player", compared ignoring case; it is empty
     * when no blink is running.
     */
    public String whoWin = "";
    
    @Override
    public void showPokers() {
    	if (!isVisible()) {
    		container.setVisibility(ViewGroup.VISIBLE);
    	}
    }
    
    @Override
    public void hidePokers() {
    	// GONE removes the table from layout entirely, not just from sight.
    	if (isVisible()) {
    		container.setVisibility(ViewGroup.GONE);    		
    	}    	
    }
    
    /**
     * The container, not the inflated table view, decides visibility, and the redraws and resets
     * above check it.
     */
    public boolean isVisible() {
    	return container.getVisibility() == ViewGroup.VISIBLE;
    }
}

/*
 * Drives the baccarat betting surface: a tap on one of five bet areas adds the current chip value
 * to a working stake pool, redraws that area's chip heap and records the order of play types,
 * while the activity is told which buttons to enable. Three StakePool instances work together:
 * stakePool is what is shown, curPool holds what was already confirmed this round, and lastPool
 * holds the last confirmed bet, which repeatStake replays in lastBetSeq order. storeStakePool must
 * run on confirmation so that getDiffPool and cancelStake measure against it, and clearBetArea
 * starts a new round. After a result, shine blinks the winning areas on a timer and animChipHeaps
 * reuses the same winner flags to pick win or lose animations.
 */
package com.talrara.androidapp.viewcontrollers;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.GameBaBaseActivity;
import com.talrara.androidapp.customviews.ChipHeapView;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Constants;

import java.util.ArrayList;

public class BetAreaBACViewController {
	
	/**
	 * Size of every per-area array here; areas are indexed 0 banker, 1 tie, 2 player, 3 banker
	 * pair, 4 player pair.
	 */
	private static final int betAreaNum = 5;
	
	/**
	 * Spendable amount set from outside; each stake check compares against it and never changes it
	 * here.
	 */
	private double curBalance = 0;
	/**
	 * Play types in the order they were last bet, each at most once, with the most recently bet
	 * type last.
	 */
	private ArrayList<Byte> betSeq = new ArrayList<Byte>();
	/**
	 * Snapshot of betSeq taken at confirmation; repeatStake replays it, and cancelStake uses it to
	 * rebuild betSeq.
	 */
	private ArrayList<Byte> lastBetSeq = new ArrayList<Byte>();
	
	// views
	XMLOutlet outlet = new XMLOutlet();
	static class XMLOutlet{
		ViewGroup viewGroup;
		ImageView areaBg;
		/**
		 * Arrays below are filled by index in the constructor, so their order must match the area
		 * indexes used by addChipHeap and shine.
		 */
		ViewGroup betAreas[] = new ViewGroup[betAreaNum];
		View betBgs[] = new View[betAreaNum];
		/**
		 * Label order differs from area order: label 0 is the player pot and label 2 is the banker
		 * pot, as the two refreshStakePot methods assume.
		 */
		TextView stakePotLabels[] = new TextView[betAreaNum];
	}
	
	// data
	private StakePool stakePool = new StakePool();
	/**
	 * Stakes already confirmed this round; getDiffPool subtracts it from stakePool to get the
	 * unconfirmed part.
	 */
	private StakePool curPool = new StakePool();
	/**
	 * Last confirmed bet, kept across clearBetArea so the repeat button can replay it in a later
	 * round.
	 */
	private StakePool lastPool = new StakePool();
	
	private View[] chipHeapGroup = new View[betAreaNum];
	/**
	 * Payout amount per area, stake times odds, computed in addChipHeap and shown by animChipHeaps
	 * on winning areas.
	 */
	private int[] chipHeapValues = new int[betAreaNum];
	/**
	 * Payout multipliers indexed like the bet areas. For example, with the no-commission table a
	 * 100 banker stake gives 100, with commission it gives 95, and a 100 tie stake gives 800.
	 */
	private float odds[];
	
	private boolean bigAreaEnabled = true,smallAreaEnabled=true;
	
	GameBaBaseActivity context;
	ViewGroup container;
	String vid;
	
	public BetAreaBACViewController(final GameBaBaseActivity context, ViewGroup container, String vid, int layoutId) {
		this.context = context;
		this.container = container;
		this.vid = vid;
		// Inflated with no parent, so the caller must attach getViewGroup() itself.
		outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(layoutId, null);
		
		outlet.areaBg = (ImageView) outlet.viewGroup.findViewById(R.id.areaBg);
		outlet.betAreas[0] = (ViewGroup)outlet.viewGroup.findViewById(R.id.bankerArea);
		outlet.betAreas[1] = (ViewGroup)outlet.viewGroup.findViewById(R.id.tieArea);
		outlet.betAreas[2] = (ViewGroup)outlet.viewGroup.findViewById(R.id.playerArea);
		outlet.betAreas[3] = (ViewGroup)outlet.viewGroup.findViewById(R.id.bankerPairArea);
		outlet.betAreas[4] = (ViewGroup)outlet.viewGroup.findViewById(R.id.playerPairArea);
		
		outlet.betBgs[0] = outlet.viewGroup.findViewById(R.id.bankerBg);
		outlet.betBgs[1] = outlet.viewGroup.findViewById(R.id.tieBg);
		outlet.betBgs[2] = outlet.viewGroup.findViewById(R.id.playerBg);
		outlet.betBgs[3] = outlet.viewGroup.findViewById(R.id.bankerPairBg);
		outlet.betBgs[4] = outlet.viewGroup.findViewById(R.id.playerPairBg);
		
		outlet.stakePotLabels[0] = (TextView) outlet.viewGroup.findViewById(R.id.playerPotLabel);
		outlet.stakePotLabels[1] = (TextView) outlet.viewGroup.findViewById(R.id.tiePotLabel);
		outlet.stakePotLabels[2] = (TextView) outlet.viewGroup.findViewById(R.id.bankerPotLabel);
		outlet.stakePotLabels[3] = (TextView) outlet.viewGroup.findViewById(R.id.playerPairPotLabel);
		outlet.stakePotLabels[4] = (TextView) outlet.viewGroup.findViewById(R.id.bankerPairPotLabel);
		
		if (GlobalData.sharedGlobalData().isNoComm(vid)) {
			odds =  new float[]{ 1f, 8f, 1f, 11f, 11f, 0.5f,1.5f }; // 无佣
			outlet.areaBg.setImageResource(R.drawable.bet_area_nocomm);
		} else {
			odds = new float[]{ 0.95f, 8f, 1f, 11f, 11f, 0.5f,1.5f }; // 有佣
		}
		// One shared listener body per area; it branches on the tapped view's id rather than on
		// the loop index.
		for (int i = 0; i < betAreaNum; i++) {

			outlet.betAreas[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A remainder below 1 would floor to a zero stake, so the click is refused.
					// Confirmed stakes have already left the balance, so only the unconfirmed
					// ones are subtracted here and below.
					if (curBalance - getDiffPool().getTotal() < 1) {	//余额必须大于1，下注失败
						context.showNotifyText(R.string.balance_not_enough);
						return;
					}

					// These three calls run before the limit and balance checks, so the confirm
					// button is enabled even when the switch then refuses the chip.
					context.soundPlayer.addChip();		//播放添加筹码音效，无论是否可以成功下注都要播放声音
					context.setRepeatBtnEnabled(false);	//每次下注后按键"重复上次"不可用
					context.setConfirmBtnEnabled(true);	//每次下注按键"投注"是可用的
					
					switch (v.getId()) {
					case R.id.bankerArea:		//庄
						// The limit is checked against the area's total after this chip. When it
						// fails, nothing is added and the sequence stays unchanged.
						if(context.isOverLimit(Constants.PLAY_TYPE_BANKER,stakePool.stakeBanker+StakeBarViewController.currentChipValue)){
							context.showNotifyText(R.string.bet_over_limit);
							break;	
						}
						// If the chip would overrun the balance, the area takes only the whole
						// units left. For example, balance 250.7, 200 staked but not confirmed and
						// chip 100 add floor(50.7) = 50.
						if ((getDiffPool().getTotal() + StakeBarViewController.currentChipValue) > curBalance) {
							context.showNotifyText(R.string.bet_all_remain);
							stakePool.stakeBanker += Math.floor(curBalance - getDiffPool().getTotal());
							addChipHeap(0, stakePool.stakeBanker);
							recordSeq(Constants.PLAY_TYPE_BANKER);
							break;
						}
						stakePool.stakeBanker += StakeBarViewController.currentChipValue;
						addChipHeap(0, stakePool.stakeBanker);
						recordSeq(Constants.PLAY_TYPE_BANKER);
						break;
					case R.id.playerArea:		//闲
						if(context.isOverLimit(Constants.PLAY_TYPE_PLAYER,stakePool.stakePlayer+StakeBarViewController.currentChipValue)){
							context.showNotifyText(R.string.bet_over_limit);
							break;	
						}

						if ((getDiffPool().getTotal() + StakeBarViewController.currentChipValue) > curBalance) {
							context.showNotifyText(R.string.bet_all_remain);
							stakePool.stakePlayer += Math.floor(curBalance - getDiffPool().getTotal());
							addChipHeap(2, stakePool.stakePlayer);
							recordSeq(Constants.PLAY_TYPE_PLAYER);
							break;
						}
						stakePool.stakePlayer += StakeBarViewController.currentChipValue;
						addChipHeap(2, stakePool.stakePlayer);
						recordSeq(Constants.PLAY_TYPE_PLAYER);
						break;
					case R.id.bankerPairArea:		//庄对
						if(context.isOverLimit(Constants.PLAY_TYPE_BANKER_PAIR,stakePool.stakeBankerPair+StakeBarViewController.currentChipValue)){
							context.showNotifyText(R.string.bet_over_limit);
							break;	
						}
						if ((getDiffPool().getTotal() + StakeBarViewController.currentChipValue) > curBalance) {
							context.showNotifyText(R.string.bet_all_remain);
							stakePool.stakeBankerPair += Math.floor(curBalance - getDiffPool().getTotal());
							addChipHeap(3, stakePool.stakeBankerPair);
							recordSeq(Constants.PLAY_TYPE_BANKER_PAIR);
							break;
						}
						stakePool.stakeBankerPair += StakeBarViewController.currentChipValue;
						addChipHeap(3, stakePool.stakeBankerPair);
						recordSeq(Constants.PLAY_TYPE_BANKER_PAIR);
						break;
					case R.id.tieArea:		//和
						if(context.isOverLimit(Constants.PLAY_TYPE_TIE,stakePool.stakeTie+StakeBarViewController.currentChipValue)){
							context.showNotifyText(R.string.bet_over_limit);
							break;	
						}
						if ((getDiffPool().getTotal() + StakeBarViewController.currentChipValue) > curBalance) {
							context.showNotifyText(R.string.bet_all_remain);
							stakePool.stakeTie += Math.floor(curBalance - getDiffPool().getTotal());
							addChipHeap(1, stakePool.stakeTie);
							recordSeq(Constants.PLAY_TYPE_TIE);
							break;
						}
						stakePool.stakeTie += StakeBarViewController.currentChipValue;
						addChipHeap(1, stakePool.stakeTie);
						recordSeq(Constants.PLAY_TYPE_TIE);
						break;
					case R.id.playerPairArea:		//闲对
						if(context.isOverLimit(Constants.PLAY_TYPE_PLAYER_PAIR,stakePool.stakePlayerPair+StakeBarViewController.currentChipValue)){
							context.showNotifyText(R.string.bet_over_limit);
							break;	
						}
						if ((getDiffPool().getTotal() + StakeBarViewController.currentChipValue) > curBalance) {
							context.showNotifyText(R.string.bet_all_remain);
							stakePool.stakePlayerPair += Math.floor(curBalance - getDiffPool().getTotal());
							addChipHeap(4, stakePool.stakePlayerPair);
							recordSeq(Constants.PLAY_TYPE_PLAYER_PAIR);
							break;
						}
						stakePool.stakePlayerPair += StakeBarViewController.currentChipValue;
						addChipHeap(4, stakePool.stakePlayerPair);
						recordSeq(Constants.PLAY_TYPE_PLAYER_PAIR);
						break;
					case R.id.bigArea:					//大
						if (bigAreaEnabled) {
							if(context.isOverLimit(Constants.PLAY_TYPE_BIG,stakePool.stakeBig+StakeBarViewController.currentChipValue)){
								context.showNotifyText(R.string.bet_over_limit);
								break;	
							}
							stakePool.stakeBig += StakeBarViewController.currentChipValue;
							addChipHeap(5, stakePool.stakeBig);
						}
						break;
					case R.id.smallArea:				//小
						if (smallAreaEnabled) {
							if(context.isOverLimit(Constants.PLAY_TYPE_SMALL,stakePool.stakeBanker+StakeBarViewController.currentChipValue)){
								context.showNotifyText(R.string.bet_over_limit);
								break;	
							}
							stakePool.stakeSmall += StakeBarViewController.currentChipValue;
							addChipHeap(6, stakePool.stakeSmall);
						}
						break;
					}
				}
			});
		}
		// Called here and again from clearBetArea; its body is empty.
		setupBigSmallArea();
	}
	
	public void setCurBalance(double balance) {
		this.curBalance = balance;
	}
	
	/**
	 * Returns the live list, so callers see later changes and any change they make alters the
	 * replay order.
	 */
	public ArrayList<Byte> getbetSequence(){
		return betSeq;
	}
	
	private void recordSeq(byte playType) {
		// Boxing to Byte selects remove(Object), which drops the earlier entry by value; a bare
		// byte would be taken as an index. For example, [1, 2] followed by recordSeq(1) gives [2,
		// 1].
		betSeq.remove(new Byte(playType));
		betSeq.add(new Byte(playType));
	}
	
	public void refreshStakePot(CMDVideoRealtimeInfoResponse resp) {
		// The (int) cast drops any fraction of the pot amount. The first credit field goes to
		// label 0 (player) and the second to label 2 (banker).
		outlet.stakePotLabels[0].setText((int) resp.mCredit1 + "/" + resp.mN1);
		outlet.stakePotLabels[2].setText((int) resp.mCredit2 + "/" + resp.mN2);
		outlet.stakePotLabels[1].setText((int) resp.mCredit3 + "/" + resp.mN3);
		outlet.stakePotLabels[3].setText((int) resp.mCredit4 + "/" + resp.mN4);
		outlet.stakePotLabels[4].setText((int) resp.mCredit5 + "/" + resp.mN5);
	}
	
	public void refreshStakePot(GamePoolBetInfo resp) {
		outlet.stakePotLabels[0].setText(resp.player_amount + "/" + resp.player_num); //闲
		outlet.stakePotLabels[2].setText(resp.banker_amount + "/" + resp.banker_num); //庄
		outlet.stakePotLabels[1].setText(resp.tie_amount + "/" + resp.tie_num);		  // 和
		outlet.stakePotLabels[3].setText(resp.player_pair_amount + "/" + resp.player_pair_num);	//闲对
		outlet.stakePotLabels[4].setText(resp.banker_pair_amount + "/" + resp.banker_pair_num);	//庄对
	}
	
	/**
	 * Resets every pot label to zero amount and zero count.
	 */
	public void cleanStakePot() {
		outlet.stakePotLabels[0].setText("0/0");
		outlet.stakePotLabels[1].setText("0/0");
		outlet.stakePotLabels[2].setText("0/0");
		outlet.stakePotLabels[3].setText("0/0");
		outlet.stakePotLabels[4].setText("0/0");
	}
	
	private void setupBigSmallArea() {
	}
	/**
	 * Rebuilds the area's heap from scratch, so value is the area's total stake and not the
	 * increment. A value of zero or below leaves the area empty with a null group, and
	 * animChipHeaps then skips that area.
	 */
	private void addChipHeap(int index, int value) {
		Log.i("addChipHeap", "index:"+index+"  value:"+value);
		outlet.betAreas[index].removeAllViews();
		chipHeapGroup[index] = null;
		if (value > 0) {
			Log.i("addChipHeap", "addView");
			// Truncates to int. For example, a stake of 150 at odds 0.95 gives 142.
			chipHeapValues[index] = (int) (value * odds[index]);
			chipHeapGroup[index] = context.getLayoutInflater().inflate(R.layout.view_chip_heap, null);
			outlet.betAreas[index].addView(chipHeapGroup[index]);
			TextView stakeValueText = (TextView) chipHeapGroup[index].findViewById(R.id.stakeValueText);
			stakeValueText.setText(String.valueOf(value));
			ChipHeapView chipHeap = (ChipHeapView) chipHeapGroup[index].findViewById(R.id.chipHeap);
			chipHeap.setTotalValue(value, context.getSuggestChipType());
			
		}
	}
	
	/**
	 * Redraws only the five main areas from stakePool, typically after stakePool was replaced
	 * wholesale.
	 */
	private void setupAreaByPool() {
		addChipHeap(0, stakePool.stakeBanker);
		addChipHeap(1, stakePool.stakeTie);
		addChipHeap(2, stakePool.stakePlayer);
		addChipHeap(3, stakePool.stakeBankerPair);
		addChipHeap(4, stakePool.stakePlayerPair);
	}
	
	public ViewGroup getViewGroup () {
		return outlet.viewGroup;
	}
	
	/*
	 * 获取本次下注与之前下注的差额
	 */
	public StakePool getDiffPool() {
		// Field-by-field difference, for example working banker 300 with confirmed 200 gives 100
		// still unconfirmed; the total of this is what the balance checks use.
		StakePool differ = new StakePool();
		differ.stakeBanker = stakePool.stakeBanker - curPool.stakeBanker;
		differ.stakeTie = stakePool.stakeTie - curPool.stakeTie;
		differ.stakePlayer = stakePool.stakePlayer - curPool.stakePlayer;
		differ.stakeBankerPair = stakePool.stakeBankerPair - curPool.stakeBankerPair;
		differ.stakePlayerPair = stakePool.stakePlayerPair - curPool.stakePlayerPair;
		differ.stakeBig = stakePool.stakeBig - curPool.stakeBig;
		differ.stakeSmall = stakePool.stakeSmall - curPool.stakeSmall;
		
		return differ;
	}
	
	public StakePool getPool(){
		return stakePool;
	}
	
	/**
	 * Type codes follow StakePool.getStakeByType (1 banker, 2 player, 3 tie, 4 banker pair, 5
	 * player pair). Only the unconfirmed part of that one type is removed, by rolling it back to
	 * the confirmed amount; an unknown code does nothing.
	 */
	public void clearAreaByType(byte type) {
		switch (type) {
		case 1:
			stakePool.stakeBanker = curPool.stakeBanker;
			addChipHeap(0, stakePool.stakeBanker);
			break;
		case 2:
			stakePool.stakePlayer = curPool.stakePlayer;
			addChipHeap(2, stakePool.stakePlayer);
			break;
		case 3:
			stakePool.stakeTie = curPool.stakeTie;
			addChipHeap(1, stakePool.stakeTie);
			break;
		case 4:
			stakePool.stakeBankerPair = curPool.stakeBankerPair;
			addChipHeap(3, stakePool.stakeBankerPair);
			break;
		case 5:
			stakePool.stakePlayerPair = curPool.stakePlayerPair;
			addChipHeap(4, stakePool.stakePlayerPair);
			break;
		case 6:
			stakePool.stakeBig = curPool.stakeBig;
			addChipHeap(5, stakePool.stakeBig);
			break;
		case 7:
			stakePool.stakeSmall = curPool.stakeSmall;
			addChipHeap(6, stakePool.stakeSmall);
			break;
		}
	}
	
	/**
	 * Confirms the current bet: what is on screen becomes both this round's baseline and the next
	 * round's repeat template.
	 */
	public void storeStakePool() {
		curPool.copy(stakePool);
		lastPool.copy(stakePool);
		lastBetSeq.clear();					
		lastBetSeq.addAll(betSeq);
		context.setConfirmBtnEnabled(false);
	}
	
	public void cancelStake() {
		// Drops every unconfirmed chip by restoring the confirmed amounts, then redraws.
		stakePool.copy(curPool);
		setupAreaByPool();
		betSeq.clear();
		// Rebuilds the order from the confirmed sequence, keeping only types that still hold a
		// confirmed stake, so cancelled types leave the replay order.
		for (Byte t : lastBetSeq) {
			if (curPool.getStakeByType(t) > 0) {
				betSeq.add(t);
			}
		}
		// Repeat becomes available only when nothing is staked at all and a previous confirmed bet
		// exists.
		if (stakePool.getTotal() <= 0 && lastPool.getTotal() > 0) {
			context.setRepeatBtnEnabled(true);
		}
		context.setConfirmBtnEnabled(false);
	}
	
	public void repeatStake() {
		simulateBet();
		setupAreaByPool();
		context.setRepeatBtnEnabled(false);
		context.setConfirmBtnEnabled(true);
	}
	
	/**
	 * Replays lastPool amounts in lastBetSeq order and stops once less than 1 remains. For
	 * example, with balance 300, last stakes banker 200 and player 150, and order [banker,
	 * player], banker gets 200, then 200 + 150 exceeds 300, so player gets floor(300 - 200) = 100.
	 */
	private void simulateBet() {
		byte playType;
		
		for (int i = 0; i < lastBetSeq.size(); i++) {
			// Unlike the tap handler, this and the next check use the full working total,
			// confirmed stakes included.
			if (curBalance - stakePool.getTotal() < 1) {
				break;
			}
			playType = (byte) lastBetSeq.get(i);					
			if (stakePool.getTotal() + lastPool.getStakeByType(playType) > curBalance) {
				context.showNotifyText(R.string.bet_all_remain);
				stakePool.addStakeByType((int)Math.floor(curBalance - stakePool.getTotal()), playType);
			} else {
				stakePool.addStakeByType(lastPool.getStakeByType(playType), playType);
			}
			// Moves the type to the end of betSeq, so the new order matches the replay.
			recordSeq(playType);
		}
		
		// Plays one chip sound for the whole replay, even when the loop added nothing.
		context.soundPlayer.addChip();
	}
	
	public void clearBetAreaSelected() {
		for (int i = 0; i < betAreaNum; i++) {
			outlet.betBgs[i].setSelected(false);
		}
	}
	
	/**
	 * Starts a new round: working and confirmed stakes go to zero and the blinking stops, while
	 * lastPool and lastBetSeq are kept for repeat.
	 */
	public void clearBetArea() {
		stakePool.reset();
		curPool.reset();
		betSeq.clear();
		// Removes pending blink callbacks so that a late tick cannot reselect backgrounds after
		// the reset.
		timer.removeCallbacks(shineRunnable);
		clearBetAreaSelected();
		for (int i = 0; i < betAreaNum; i++) {
			outlet.betAreas[i].removeAllViews();
			chipHeapGroup[i] = null;
		}
		
		setupBigSmallArea();
		if (lastPool.getTotal() > 0) {
			context.setRepeatBtnEnabled(true);
		} else {
			context.setRepeatBtnEnabled(false);
		}
		context.setConfirmBtnEnabled(false);
	}
	
	/**
	 * Disabled views do not deliver clicks, so the shared listener stops adding chips until
	 * enableBet.
	 */
	public void disableBet() {
		for (int i = 0; i < betAreaNum; i++) {
			outlet.betAreas[i].setEnabled(false);
		}
	}
	
	public void enableBet() {
		for (int i = 0; i < betAreaNum; i++) {
			outlet.betAreas[i].setEnabled(true);
		}
	}
	
	/**
	 * Whole-number stakes per play type. The type-code accessors cover only codes 1 to 5; any
	 * other code reads as 0 and adds nothing.
	 */
	public static class StakePool {
		public int stakeBanker = 0;
		public int stakeTie = 0;
		public int stakePlayer = 0;
		public int stakeBankerPair = 0;
		public int stakePlayerPair = 0;
		public int stakeBig = 0;
		public int stakeSmall = 0;
		
		public void reset() {
			this.stakeBanker = 0;
			this.stakeTie = 0;
			this.stakePlayer = 0;
			this.stakeBankerPair = 0;
			this.stakePlayerPair = 0;
			this.stakeBig = 0;
			this.stakeSmall = 0;
		}
		
		public void copy(StakePool other) {
			this.stakeBanker = other.stakeBanker;
			this.stakeTie = other.stakeTie;
			this.stakePlayer = other.stakePlayer;
			this.stakeBankerPair = other.stakeBankerPair;
			this.stakePlayerPair = other.stakePlayerPair;
			this.stakeBig = other.stakeBig;
			this.stakeSmall = other.stakeSmall;
		}
		
		public int getTotal() {
			// Includes the big and small fields, so all balance checks count them too.
			return stakeBanker + stakeTie + stakePlayer + stakeBankerPair + stakePlayerPair + stakeBig + stakeSmall;
		}
		
		public int getStakeByType(byte playType) {
			int stake = 0;
			switch (playType) {
			case 1:
				stake = stakeBanker;
				break;
			case 2:
				stake = stakePlayer;
				break;
			case 3:
				stake = stakeTie;
				break;
			case 4:
				stake = stakeBankerPair;
				break;
			case 5:
				stake = stakePlayerPair;
				break;
			}
			return stake;
		}
		
		public void addStakeByType(int stake, byte playType) {
			switch (playType) {
			case 1:
				stakeBanker += stake;
				break;
			case 2:
				stakePlayer += stake;
				break;
			case 3:
				stakeTie += stake;
				break;
			case 4:
				stakeBankerPair += stake;
				break;
			case 5:
				stakePlayerPair += stake;
				break;
			}
		}
	}
	
	/**
	 * Handler bound to the looper of the thread that builds this controller; it drives the blink
	 * ticks.
	 */
	private Handler timer = new Handler();
	private Runnable shineRunnable = new Runnable() {
		@Override
		public void run() {
			
			// Ends the blink once the count reaches 1, without posting again.
			if (shineCount <= 1) {
				return;
			}
			
			shineCount--;
			// The next tick is posted before this one toggles. Starting from 6, the ticks run 5
			// clear, 4 select, 3 clear, 2 select, 1 clear, and then stop, so the areas end
			// unselected about three seconds later.
			timer.postDelayed(shineRunnable, 500);
			if (shineCount % 2 == 0) {
				for (int i = 0; i < betAreaNum; i++) {
					if (shineFlags[i] == 1) {
						outlet.betBgs[i].setSelected(true);
					}
				}
			} else {
				clearBetAreaSelected();
			}
		}
	};
	/**
	 * One flag per area, set to 1 for winning areas by shine and read by the blink and by
	 * animChipHeaps, so shine must run before animChipHeaps.
	 */
	int[] shineFlags = new int[betAreaNum];
	private int shineCount = 0;
	public void shine(CMDBACResultResponse resp) {
		for (int i = 0; i < betAreaNum; i++) {
			shineFlags[i] = 0;
		}
		// Only these result codes mark a main area; any other leaves all three unflagged.
		switch (resp.mResult) {
		case 3: // banker
			shineFlags[0] = 1;
			break;
		case 4: // player
			shineFlags[2] = 1;
			break;
		case 5: // tie
			shineFlags[1] = 1;
			break;
		}
		
		switch (resp.mPair) {
		case 1: // banker
			shineFlags[3] = 1;
			break;
		case 2: // player
			shineFlags[4] = 1;
			break;
		case 3: // banker & player
			shineFlags[3] = 1;
			shineFlags[4] = 1;
			break;
		}
		
		// Even start value, so the first tick clears the selection that shine sets just below.
		shineCount = 6;
		for (int i = 0; i < betAreaNum; i++) {
			if (shineFlags[i] == 1) {
				outlet.betBgs[i].setSelected(true);
			}
		}
		
		timer.postDelayed(shineRunnable, 500);
	}
	
	public void animChipHeaps() {
		for (int i = 0; i < betAreaNum; i++) {
			if (chipHeapGroup[i] != null) {
				Animation anim;
				// A winning area gets a second heap showing the payout from chipHeapValues, and
				// both heaps share the win animation.
				if (shineFlags[i] == 1) {
					anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
					View chipHeapView = context.getLayoutInflater().inflate(R.layout.view_chip_heap, null);
					outlet.betAreas[i].addView(chipHeapView);
					TextView stakeValueText = (TextView) chipHeapView.findViewById(R.id.stakeValueText);
					stakeValueText.setText(String.valueOf(chipHeapValues[i]));
					ChipHeapView chipHeap = (ChipHeapView) chipHeapView.findViewById(R.id.chipHeap);
					chipHeap.setTotalValue(chipHeapValues[i], context.getSuggestChipType());
					chipHeapView.setAnimation(anim);
				} else {
					// When tie wins, banker and player stakes also play the win animation instead
					// of the lose one.
					if ((shineFlags[1] == 1) && (i == 0 || i == 2)) {
						anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
					} else {
						anim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);
					}
				}
				chipHeapGroup[i].setAnimation(anim);
				anim.start();
			}
		}
	}
}

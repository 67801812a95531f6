/*
 * Runs a three-area dragon/tiger betting board. Tapping an area adds the selected chip value to
 * that area's stake, limited by the player's balance and the activity's bet limit, and redraws a
 * chip heap showing the area's running total. Three StakePool objects hold the state: stakePool is
 * the working total, curPool is the part already confirmed, and lastPool is the confirmed bet that
 * repeatStake replays; getDiffPool returns the unconfirmed part. storeStakePool must run on each
 * confirmation so that cancel and repeat have a snapshot. After a result, shine marks and blinks
 * the winning area, and animChipHeaps then uses those marks to animate each heap.
 */
package com.talrara.androidapp.viewcontrollers;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.GameDtActivity;
import com.talrara.androidapp.customviews.ChipHeapView;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.game.ChipHeap;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.util.Constants;

import java.util.ArrayList;

/**
 * In every per-area array here, index 0 is the banker/dragon area, 1 the player/tiger area and 2
 * the tie area.
 */
public class BetAreaDTViewController {
	final GameDtActivity context;
	/**
	 * Sizes each per-area array when that array is created, including those in XMLOutlet, so it
	 * has to stay equal to the three areas wired in the constructor.
	 */
	static int betAreaNum = 3;

	/**
	 * Set from outside through setCurBalance; click handling and simulateBet compare stakes
	 * against it but never change it.
	 */
	private double curBalance = 0;

	/**
	 * Holds each play type bet this round at most once, ordered from least to most recently
	 * tapped; recordSeq keeps that order.
	 */
	private ArrayList<Byte> betSeq = new ArrayList<Byte>();
	/**
	 * Copy of betSeq taken at confirmation; simulateBet replays it and cancelStake restores from
	 * it.
	 */
	private ArrayList<Byte> lastBetSeq = new ArrayList<Byte>();

	XMLOutlet outlet = new XMLOutlet();
	private StakePool stakePool = new StakePool(); // 当前投注
	/**
	 * Confirmed stakes of the current round; stakePool minus this is what still awaits
	 * confirmation.
	 */
	private StakePool curPool = new StakePool();
	/**
	 * Last confirmed bet, which clearBetArea keeps so the repeat button can replay it next round.
	 */
	private StakePool lastPool = new StakePool();
	ViewGroup container;
	private View chipHeapGroup[] = new View[betAreaNum];
	/**
	 * Last positive value drawn per area. It is not cleared when a heap is removed, so
	 * animChipHeaps reads it only where chipHeapGroup is non-null.
	 */
	private int chipHeapValues[] = new int[betAreaNum];
	/**
	 * Payout multiplier per area index, used only to size the winning chip heap: a tie heap of 100
	 * is shown winning 800.
	 */
	private float[] odds = { 1, 1, 8f };

	/**
	 * Counts the blink steps left. shine sets it to 6, and each run of shineRunnable lowers it by
	 * one.
	 */
	private int shineCount = 0;
	private Handler timer = new Handler();
	int[] shineFlags = new int[betAreaNum];

	/**
	 * Every 500 ms, an even count lights the winning area and an odd count clears it. From 6 the
	 * steps run 5 clear, 4 lit, 3 clear, 2 lit, 1 clear; the next run sees 1, posts nothing and
	 * stops, so the blink always ends unlit.
	 */
	private Runnable shineRunnable = new Runnable(){
		public void run(){
			if(shineCount > 1){
				shineCount--;
				timer.postDelayed(shineRunnable, 500);
				
				if(shineCount % 2 == 0){
					for(int i = 0; i < betAreaNum; i++){
						if(shineFlags[i] == 1){
							outlet.betBgs[i].setSelected(true);
						}
					}
				}else{
					clearBetAreaSelected();
				}
			}
		}
	};

	/**
	 * The layout is inflated without a parent, so a caller has to attach getViewGroup() itself.
	 * Each of the three area views gets its own listener, and the listener tells them apart by
	 * view id.
	 */
	public BetAreaDTViewController(final GameDtActivity context, final ViewGroup viewGroup) {
		this.context = context;
		this.container = viewGroup;
		outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(R.layout.view_bet_area_dt, null);

		outlet.betAreas[0] = (ViewGroup) outlet.viewGroup.findViewById(R.id.bankerArea);
		outlet.betAreas[2] = (ViewGroup) outlet.viewGroup.findViewById(R.id.tieArea);
		outlet.betAreas[1] = (ViewGroup) outlet.viewGroup.findViewById(R.id.playerArea);

		outlet.betBgs[0] = (View) outlet.viewGroup.findViewById(R.id.bankerBg);
		outlet.betBgs[2] = (View) outlet.viewGroup.findViewById(R.id.tieBg);
		outlet.betBgs[1] = (View) outlet.viewGroup.findViewById(R.id.playerBg);

		outlet.stakePotLabels[0] = (TextView) outlet.viewGroup.findViewById(R.id.bankerPotLabel);
		outlet.stakePotLabels[1] = (TextView) outlet.viewGroup.findViewById(R.id.playerPotLabel);
		outlet.stakePotLabels[2] = (TextView) outlet.viewGroup.findViewById(R.id.tiePotLabel);

		for (int i = 0; i < betAreaNum; i++) {
			outlet.betAreas[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// A remainder below 1 would floor to a zero stake, so the click is refused
					// instead. Confirmed stakes have already left the balance, so only the
					// unconfirmed ones are subtracted here and below.
					if (curBalance - getDiffPool().getTotal() < 1) {
						context.showNotifyText(R.string.balance_not_enough);
					} else {
						context.soundPlayer.addChip();
						context.setRepeatBtnEnabled(false);
						context.setConfirmBtnEnabled(true);
							
						// Each branch first checks the limit, then either adds the full chip or,
						// when the chip exceeds the unconfirmed room left, only the floored
						// remainder, before redrawing the heap with the area's new total.
						switch (v.getId()) {
						case R.id.bankerArea:
							// The limit is checked against the full chip value added to the area's
							// whole stake, confirmed part included, even when the branch below
							// will add only the remainder.
							if (context.isOverLimit(Constants.PLAY_TYPE_DRAGON, stakePool.stakeBanker + StakeBarViewController.currentChipValue)) {
								context.showNotifyText(R.string.bet_over_limit);
							} else {
								if (getDiffPool().getTotal() + StakeBarViewController.currentChipValue > curBalance) {
									context.showNotifyText(R.string.bet_all_remain);
									// When the chip exceeds what is left, only the whole-unit
									// remainder is staked. Balance 250.7 with 200 staked but not
									// confirmed and a 100 chip adds 50. The compound assignment
									// narrows the double back to int.
									stakePool.stakeBanker += Math.floor(curBalance - getDiffPool().getTotal());
									addChipHeap(0, stakePool.stakeBanker);
									recordSeq(Constants.PLAY_TYPE_DRAGON);
								} else {
									stakePool.stakeBanker += StakeBarViewController.currentChipValue;
									addChipHeap(0, stakePool.stakeBanker);
									recordSeq(Constants.PLAY_TYPE_DRAGON);
								}
							}
							break;
						case R.id.playerArea:
							if (context.isOverLimit(Constants.PLAY_TYPE_TIGER, stakePool.stakePlayer + StakeBarViewController.currentChipValue)) {
								context.showNotifyText(R.string.bet_over_limit);
							} else {
								if (getDiffPool().getTotal() + StakeBarViewController.currentChipValue > curBalance) {
									context.showNotifyText(R.string.bet_all_remain);
									stakePool.stakePlayer += Math.floor(curBalance - getDiffPool().getTotal());
									addChipHeap(1, stakePool.stakePlayer);
									recordSeq(Constants.PLAY_TYPE_TIGER);
								} else {
									stakePool.stakePlayer += StakeBarViewController.currentChipValue;
									addChipHeap(1, stakePool.stakePlayer);
									recordSeq(Constants.PLAY_TYPE_TIGER);
								}
							}
							break;
						case R.id.tieArea:
							if (context.isOverLimit(Constants.PLAY_TYPE_DT_TIE, stakePool.stakeTie + StakeBarViewController.currentChipValue)) {
								context.showNotifyText(R.string.bet_over_limit);
							} else {
								if (getDiffPool().getTotal() + StakeBarViewController.currentChipValue > curBalance) {
									context.showNotifyText(R.string.bet_all_remain);
									stakePool.stakeTie += Math.floor(curBalance - getDiffPool().getTotal());
									addChipHeap(2, stakePool.stakeTie);
									recordSeq(Constants.PLAY_TYPE_DT_TIE);
								} else {
									stakePool.stakeTie += StakeBarViewController.currentChipValue;
									addChipHeap(2, stakePool.stakeTie);
									recordSeq(Constants.PLAY_TYPE_DT_TIE);
								}
							}
							break;
						}
					}
				}
			
			});
		}
	}
	
	public void setCurBalance(double credit) {
		curBalance = credit;
	}

	public ArrayList<Byte> getbetSequence() {
		return betSeq;
	}

	/**
	 * Removing the first equal Byte before appending moves a repeated type to the end. Bets 21,
	 * 23, 21 leave the list as [23, 21].
	 */
	private void recordSeq(byte playType) {
		betSeq.remove(new Byte(playType));
		betSeq.add(new Byte(playType));
	}

	/**
	 * Each label shows an amount and a count joined by a slash; the amount is cast to int, which
	 * drops any fraction.
	 */
	public void refreshStakePot(CMDVideoRealtimeInfoResponse resp) {
		outlet.stakePotLabels[0].setText(new StringBuilder().append((int) resp.mCredit1).append("/").append(resp.mN1).toString());
		outlet.stakePotLabels[1].setText(new StringBuilder().append((int) resp.mCredit2).append("/").append(resp.mN2).toString());
		outlet.stakePotLabels[2].setText(new StringBuilder().append((int) resp.mCredit3).append("/").append(resp.mN3).toString());
	}
	
	/**
	 * Same label layout as the realtime version; the third label takes the dragon_tiger fields.
	 */
	public void refreshStakePot(GamePoolBetInfo resp){
		outlet.stakePotLabels[0].setText(new StringBuilder().append(resp.dragon_amount).append("/").append(resp.dragon_num).toString());
		outlet.stakePotLabels[1].setText(new StringBuilder().append(resp.tiger_amount).append("/").append(resp.tiger_num).toString());
		outlet.stakePotLabels[2].setText(new StringBuilder().append(resp.dragon_tiger_amount).append("/").append(resp.dragon_tiger_num).toString());		
	}

	public void cleanStakePot(){
		outlet.stakePotLabels[0].setText("0/0");
		outlet.stakePotLabels[1].setText("0/0");
		outlet.stakePotLabels[2].setText("0/0");
	}
	
	/**
	 * Removing the area's children first keeps at most one heap per area. A value of zero or less
	 * leaves the area empty and leaves chipHeapValues unchanged.
	 */
	private void addChipHeap(int area, int value) {
		outlet.betAreas[area].removeAllViews();
		chipHeapGroup[area] = null;
		
		if (value > 0) {
			chipHeapValues[area] = value;
			chipHeapGroup[area] = context.getLayoutInflater().inflate(R.layout.view_chip_heap, null);
			outlet.betAreas[area].addView(chipHeapGroup[area]);

			TextView stakeValueText = (TextView) chipHeapGroup[area].findViewById(R.id.stakeValueText);
			stakeValueText.setText(String.valueOf(value));

			ChipHeapView chipHeap = (ChipHeapView) chipHeapGroup[area].findViewById(R.id.chipHeap);
			chipHeap.setTotalValue(value, "DT");
		}
	}

	private void setupAreaByPool() {
		addChipHeap(0, stakePool.stakeBanker);
		addChipHeap(2, stakePool.stakeTie);
		addChipHeap(1, stakePool.stakePlayer);
	}

	public ViewGroup getViewGroup() {
		return outlet.viewGroup;
	}

	/**
	 * Subtracts the confirmed pool field by field. With 300 on banker and 200 of it confirmed, the
	 * banker difference is 100.
	 */
	public StakePool getDiffPool() {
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

	public StakePool getPool() {
		return stakePool;
	}

	/**
	 * Drops only the unconfirmed stake of one area by resetting it to the confirmed amount; codes
	 * other than 21, 22 and 23 do nothing, and betSeq is left as it is.
	 */
	public void clearAreaByType(byte type) {
		switch (type) {
		case 21:
			stakePool.stakeBanker = curPool.stakeBanker;
			addChipHeap(0, stakePool.stakeBanker);
			break;
		case 22:
			stakePool.stakePlayer = curPool.stakePlayer;
			addChipHeap(1, stakePool.stakePlayer);
			break;
		case 23:
			stakePool.stakeTie = curPool.stakeTie;
			addChipHeap(2, stakePool.stakeTie);
			break;
		}
	}

	/**
	 * Both snapshots take the same values here: curPool changes again on the next confirmation or
	 * clear, while lastPool survives clearBetArea for repeats.
	 */
	public void storeStakePool() {
		curPool.copy(stakePool);
		lastPool.copy(stakePool);
		lastBetSeq.clear();
		lastBetSeq.addAll(betSeq);
	}

	/**
	 * Returns the board to the confirmed state. betSeq is refilled from lastBetSeq only when
	 * something is confirmed this round, since both were saved in the same storeStakePool call.
	 */
	public void cancelStake() {
		stakePool.copy(curPool);
		setupAreaByPool();
		betSeq.clear();
		if (curPool.getTotal() > 0) {
			betSeq.addAll(lastBetSeq);
		}

		// The repeat button comes back only when the board is empty and a previous confirmed bet
		// exists.
		if (stakePool.getTotal() <= 0) {
			if (lastPool.getTotal() > 0) {
				context.setRepeatBtnEnabled(true);
			}
		}

		context.setConfirmBtnEnabled(false);
	}

	/**
	 * Unlike a tap, this does not check limits; it rebuilds stakes from lastPool and redraws all
	 * three heaps in one step.
	 */
	public void repeatStake() {
		simulateBet();
		setupAreaByPool();

		context.setRepeatBtnEnabled(false);
		context.setConfirmBtnEnabled(true);
	}

	/**
	 * Balance 150 with an empty pool, lastBetSeq [21, 23], and last stakes of 100 banker and 80
	 * tie: banker gets 100; tie would reach 180, so it gets floor(150 - 100) = 50. The loop stops
	 * once less than 1 remains.
	 */
	private void simulateBet() {
		for (int i = 0; i < lastBetSeq.size(); i++) {
			if (curBalance - stakePool.getTotal() < 1) {
				break;
			}
			byte playType = lastBetSeq.get(i);

			if (stakePool.getTotal() + lastPool.getStakeByType(playType) > curBalance) {
				context.showNotifyText(R.string.bet_all_remain);
				stakePool.addStakeByType((int) Math.floor(curBalance - stakePool.getTotal()), playType);
			} else {
				stakePool.addStakeByType(lastPool.getStakeByType(playType), playType);
			}
			recordSeq(playType);
		}
		// The chip sound plays once per replay, even when the loop added nothing.
		context.soundPlayer.addChip();

	}

	private void clearBetAreaSelected() {
		for (int i = 0; i < betAreaNum; i++) {
			outlet.betBgs[i].setSelected(false);
		}
	}

	/**
	 * Starts a new round by zeroing the working and confirmed pools, stopping any blink still
	 * running, and emptying every area; lastPool and lastBetSeq stay for the repeat button.
	 */
	public void clearBetArea() {
		stakePool.reset();
		curPool.reset();
		betSeq.clear();
		
		timer.removeCallbacks(shineRunnable);
		clearBetAreaSelected();

		for (int i = 0; i < betAreaNum; i++) {
			outlet.betAreas[i].removeAllViews();
			chipHeapGroup[i] = null;
		}

		if (lastPool.getTotal() > 0) {
			context.setRepeatBtnEnabled(true);
		} else {
			context.setRepeatBtnEnabled(false);
		}

		context.setConfirmBtnEnabled(false);
	}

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
	 * The winner is found by comparing resp.mGragon with resp.mTiger; an equal pair marks the tie
	 * area. The winning area is lit at once, and the runnable then takes over the blinking.
	 */
	public void shine(CMDDTResultResponse resp) {
		int i;
		
		for(i = 0; i < betAreaNum; i++){
			shineFlags[i] = 0;
		}
		
		if (resp.mGragon > resp.mTiger) {
			shineFlags[0] = 1;
		} else if (resp.mGragon < resp.mTiger) {
			shineFlags[1] = 1;
		} else {
			shineFlags[2] = 1;
		}
		
		shineCount = 6;
		
		for(i = 0; i < betAreaNum; i++){
			if(shineFlags[i]==1){
				outlet.betBgs[i].setSelected(true);
			}
		}
		
		timer.postDelayed(shineRunnable, 500);
	}

	/**
	 * Relies on shineFlags, so shine must run first for the current result. Areas with no heap are
	 * skipped.
	 */
	public void animChipHeaps() {
		for (int i = 0; i < betAreaNum; i++) {
			if (chipHeapGroup[i] != null) {
				
				
				if (shineFlags[i] == 1) {
					Animation winAnim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
					
					// The payout heap is added next to the stake heap, and both share one win
					// animation.
					View newChipHeap = ChipHeap.getHeapByValue(context, (int) (chipHeapValues[i] * odds[i]));
					outlet.betAreas[i].addView(newChipHeap);
					
					newChipHeap.setAnimation(winAnim);
					chipHeapGroup[i].setAnimation(winAnim);
					
					winAnim.start();
				} else {
					// On a tie, a dragon or tiger heap is replaced by two half heaps, one playing
					// the loss animation and one the win animation; a stake of 101 shows 50 and 50
					// after int truncation.
					if (shineFlags[2] == 1 && (i == 0 || i == 1)) {
						Animation lossAnim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);
						outlet.betAreas[i].removeAllViews();//移除原有赌注
						View loseChipHeapView = context.getLayoutInflater().inflate(R.layout.view_chip_heap, null);

						outlet.betAreas[i].addView(loseChipHeapView);

						TextView stakeValueText = (TextView) loseChipHeapView.findViewById(R.id.stakeValueText);
						stakeValueText.setText(String.valueOf((int) (chipHeapValues[i] * 0.5)));

						ChipHeapView ChipHeap = (ChipHeapView) loseChipHeapView.findViewById(R.id.chipHeap);
						ChipHeap.setTotalValue((int) (chipHeapValues[i] * 0.5), "DT");

						loseChipHeapView.setAnimation(lossAnim);
						lossAnim.start();

						Animation winAnim = AnimationUtils.loadAnimation(context, R.anim.win_anim);

						loseChipHeapView = context.getLayoutInflater().inflate(R.layout.view_chip_heap, null);

						outlet.betAreas[i].addView(loseChipHeapView);

						stakeValueText = (TextView) loseChipHeapView.findViewById(R.id.stakeValueText);
						stakeValueText.setText(String.valueOf((int) (chipHeapValues[i] * 0.5)));

						ChipHeap = (ChipHeapView) loseChipHeapView.findViewById(R.id.chipHeap);
						ChipHeap.setTotalValue((int) (chipHeapValues[i] * 0.5), "DT");

						loseChipHeapView.setAnimation(winAnim);
						winAnim.start();
						
					} else {
						// Any other non-winning heap just plays the loss animation in place.
						Animation lossAnim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);

						chipHeapGroup[i].setAnimation(lossAnim);
						lossAnim.start();
					}
				}

			}
		}
	}

	/**
	 * Only banker, player and tie are set by the per-type methods here. The pair, big and small
	 * fields still count in getTotal and are copied, reset and diffed like the others.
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

		public void copy(StakePool poolSource) {
			this.stakeBanker = poolSource.stakeBanker;
			this.stakeTie = poolSource.stakeTie;
			this.stakePlayer = poolSource.stakePlayer;
			this.stakeBankerPair = poolSource.stakeBankerPair;
			this.stakePlayerPair = poolSource.stakePlayerPair;
			this.stakeBig = poolSource.stakeBig;
			this.stakeSmall = poolSource.stakeSmall;
		}

		public int getTotal() {
			return stakeBanker + stakeTie + stakePlayer + stakeBankerPair + stakePlayerPair + stakeBig + stakeSmall;
		}

		/**
		 * Any code other than 21, 22 or 23 returns 0.
		 */
		public int getStakeByType(byte playType) {
			int stake = 0;
			switch (playType) {
			case 21:
				stake = this.stakeBanker;
				break;
			case 22:
				stake = this.stakePlayer;
				break;
			case 23:
				stake = this.stakeTie;
				break;
			}
			return stake;
		}

		/**
		 * Any code other than 21, 22 or 23 leaves the pool unchanged.
		 */
		public void addStakeByType(int stake, byte playType) {
			switch (playType) {
			case 21:
				this.stakeBanker += stake;
				break;
			case 22:
				this.stakePlayer += stake;
				break;
			case 23:
				this.stakeTie += stake;
				break;
			}
		}
	}

	/**
	 * Holds the inflated views by area index. The label array has a fixed size of 3, while the
	 * other two arrays follow betAreaNum.
	 */
	static class XMLOutlet {
		ViewGroup viewGroup;
		ViewGroup[] betAreas = new ViewGroup[betAreaNum];
		View[] betBgs = new View[betAreaNum];
		TextView[] stakePotLabels = new TextView[3];
	}
}

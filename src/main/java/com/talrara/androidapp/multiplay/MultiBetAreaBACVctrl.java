/*
 * Baccarat bet area that binds play types 1 to 5 to their area, background and pot-label views
 * through the base class and fills the pot labels from pool totals. It marks and flashes the
 * winning areas for a result, then animates each staked chip heap as a win or a loss. shine must
 * run before animChipHeaps, because animChipHeaps reads the shineFlags that shine sets. oddsRates
 * follows the same index order as playTypes.
 */
package com.talrara.androidapp.multiplay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Constants;

public class MultiBetAreaBACVctrl extends MultiBetAreaVctrl {

	/**
	 * These four arrays are parallel: index i in each refers to the same play type, so their order
	 * must stay in step.
	 */
	static byte[] playTypes = { 1, 2, 3, 4, 5 };
	static int[] betAreaIds = { R.id.bankerArea, R.id.playerArea, R.id.tieArea, R.id.bankerPairArea, R.id.playerPairArea };
	static int[] betBgIds = { R.id.bankerBg, R.id.playerBg, R.id.tieBg, R.id.bankerPairBg, R.id.playerPairBg };
	static int[] potLabelIds = { R.id.bankerPotLabel, R.id.playerPotLabel, R.id.tiePotLabel, R.id.bankerPairPotLabel, R.id.playerPairPotLabel };
	/**
	 * Payout multipliers per index; only index 0 (the banker area) changes, paying 0.95 unless the
	 * table is no-commission.
	 */
	float[] oddsRates;

	
	public MultiBetAreaBACVctrl(MultiPlayActivity context, boolean isNoComm) {
		super(context, R.layout.view_bet_area_multi, playTypes, betAreaIds, betBgIds, potLabelIds);
		if(isNoComm)
			oddsRates = new float[] { 1, 1, 8, 11, 11 };
		else
			oddsRates = new float[] { 0.95F, 1, 8, 11, 11 };
	}
	@Override
	public void refreshStakePot(GamePoolBetInfo resp) {
		// Each label shows pool amount and bettor count, e.g. "300/2".
		getSubAreaByType(Constants.PLAY_TYPE_BANKER).setPotText(resp.banker_amount + "/" + resp.banker_num);
		getSubAreaByType(Constants.PLAY_TYPE_PLAYER).setPotText(resp.player_amount + "/" + resp.player_num);
		getSubAreaByType(Constants.PLAY_TYPE_TIE).setPotText(resp.tie_amount + "/" + resp.tie_num);
		getSubAreaByType(Constants.PLAY_TYPE_BANKER_PAIR).setPotText(resp.banker_pair_amount + "/" + resp.banker_pair_num);
		getSubAreaByType(Constants.PLAY_TYPE_PLAYER_PAIR).setPotText(resp.player_pair_amount + "/" + resp.player_pair_num);
	}
	
	@Override
	public void shine(DataResponseBase data) {
		CMDBACResultResponse resp = (CMDBACResultResponse) data;
		// 重置shineFlages
		shineFlags = new int[playTypeNum];
		for (int i = 0; i < playTypeNum; i++) {
			shineFlags[i] = 0;
		}
		
		// 哪一门赢的
		switch (resp.mResult) {
		// mResult 3, 4 and 5 light indices 0, 1 and 2 (banker, player, tie areas in array order);
		// any other value lights none of them.
		case 3:
			shineFlags[0] = 1; break;
		case 4:
			shineFlags[1] = 1; break;
		case 5:
			shineFlags[2] = 1; break;
		}
		// 是否有对
		switch (resp.mPair) {
		// mPair 1 lights the banker pair, 2 the player pair and 3 both; other values light
		// neither.
		case 1:
			shineFlags[3] = 1; break;
		case 2:
			shineFlags[4] = 1; break;
		case 3:
			shineFlags[3] = 1;
			shineFlags[4] = 1;
			break;
		}
		
		// 闪光
		// 设置shine计数
		shineCount = 6;
		// 让闪光区域选中
		for (int i = 0; i < playTypeNum; i++) {
			if(shineFlags[i] == 1) {
				// Winners start out selected so that the flash runnable's first tick, which is
				// odd, clears them and the flashing begins.
				subAreas[i].betBg.setSelected(true);
			}
		}
		// 执行闪光动画
		timer.postDelayed(shineRunnable, 500);
	}
	
	@Override
	public void animChipHeaps() {
		for (int i = 0; i < playTypeNum; i++) {
			byte playType = playTypes[i];
			int amount = stakePool.getStakeAmountByType(playType);
			// Areas with no stake get no animation at all.
			if (amount > 0) {
				Animation anim;
				if (shineFlags[i] == 1) { // 如果是赢的区域
					anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
					// The payout heap is the stake times that area's odds, cut to an int, e.g. 100
					// on tie gives 800; it is added next to the stake heap.
					View chipHeap = ChipHeapMulti.getHeapByValue(context, (int)(amount * oddsRates[i]));
					subAreas[i].betArea.addView(chipHeap);
					chipHeap.setAnimation(anim);
				} else if (shineFlags[2] == 1 && (i == 0 || i == 1)) { // 如果是和局，且是庄或闲，留本金
					anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
				} else {
					anim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);
				}
				// chipHeap is the heap that setChips built last for this area, and the win or lose
				// animation runs on it.
				subAreas[i].chipHeap.setAnimation(anim);
				anim.start();
			}
		}
	}
}

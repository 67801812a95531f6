/*
 * Dragon Tiger controller with three play types (21, 22 and 23), mapped by index onto the banker,
 * player and tie views of its own fixed layout. refreshStakePot fills the labels from the pool
 * totals. shine picks the single winning area by comparing the two values and starts the inherited
 * blink. animChipHeaps then animates each staked area from the flags that shine set, so shine must
 * run first.
 */
package com.talrara.androidapp.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.DataResponseBase;

public class BetAreaDTVctrl extends BetAreaBaseVctrl {
  /** Bet Type */
  static byte[] playTypes =
      new byte[] {21, 22, 23};

  /** View IDs */
  static int[] betAreaIds = new int[] {R.id.bankerArea, R.id.playerArea, R.id.tieArea};
  static int[] betBgIds = new int[] {R.id.bankerBg, R.id.playerBg, R.id.tieBg};
  static int[] potLabelIds = new int[] {R.id.bankerPotLabel, R.id.playerPotLabel, R.id.tiePotLabel};


  public BetAreaDTVctrl(GameBaseActivity context) {
    super(context, R.layout.view_bet_area_dt, playTypes, betAreaIds, betBgIds, potLabelIds);
    // These are payout multipliers by index: even money for dragon and tiger, and 8 for a tie.
    oddsRates = new float[] {1f, 1f, 8f};
  }


  @Override
  public void refreshStakePot(GamePoolBetInfo resp) {
    getSubAreaByType((byte) 21).setPotText(
        resp.dragon_amount + "/" + resp.dragon_num);
    getSubAreaByType((byte) 22).setPotText(
        resp.tiger_amount + "/" + resp.tiger_num);
    getSubAreaByType((byte) 23).setPotText(
        resp.dragon_tiger_amount + "/" + resp.dragon_tiger_num);
  }


  /* ====================================================================== */

  @Override
  public void shine(DataResponseBase data) {
    CMDDTResultResponse resp = (CMDDTResultResponse) data;
    // 初始化闪烁标记
    shineFlags = new int[playTypeNum];
    int i;
    for (i = 0; i < playTypeNum; i++) {
      shineFlags[i] = 0;
    }
    // 比较龙虎点数
    if (resp.mGragon > resp.mTiger) {
      // Exactly one area wins: dragon on a higher value, tiger on a lower one, and tie when the
      // values are equal.
      shineFlags[0] = 1;
    } else if (resp.mGragon < resp.mTiger) {
      shineFlags[1] = 1;
    } else {
      shineFlags[2] = 1;
    }
    // This is the same five-step blink as the baccarat controller, and it also ends unlit.
    shineCount = 6;
    // 点亮区域
    for (i = 0; i < playTypeNum; i++) {
      if (shineFlags[i] == 1) {
        subAreas[i].betBg.setSelected(true);
      }
    }
    // 启动
    timer.postDelayed(shineRunnable, 500);
  }


  @Override
  public void animChipHeaps() {
    Animation anim;
    // 对各投注区域处理
    for (int i = 0; i < playTypeNum; i++) {
      byte type = playTypes[i];
      int amount = stakePool.getStakeAmountByType(type);
      // Areas without a stake get no animation at all.
      if (amount <= 0) {
        continue;
      }

      if (shineFlags[i] == 1) {
        anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
        View chipHeap = ChipHeap.getHeapByValue(context, (int) (amount * oddsRates[i]));
        subAreas[i].betArea.addView(chipHeap);
        chipHeap.setAnimation(anim);
        // The payout heap and the existing stake heap share one Animation instance, so a single
        // start drives both.
        subAreas[i].chipHeap.setAnimation(anim);
        anim.start();
        continue;

      } else //
      if (shineFlags[2] == 1 && (i == 0 || i == 1)) {
        // 和 ，虎、龙
        subAreas[i].betArea.removeAllViews();
        // On a tie, a dragon or tiger stake is replaced by two heaps of half the amount each,
        // truncated; for example, a stake of 75 becomes two heaps of 37.
        anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
        View chipHeap = ChipHeap.getHeapByValue(context, (int) (amount * 0.5));
        subAreas[i].betArea.addView(chipHeap);
        chipHeap.setAnimation(anim);
        Animation secondAnim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
        View secondHeap = ChipHeap.getHeapByValue(context, (int) (amount * 0.5));
        subAreas[i].betArea.addView(secondHeap);
        secondHeap.setAnimation(secondAnim);
        anim.start();
        secondAnim.start();
        // Both winning branches end in continue, so only losing areas reach the lose animation
        // below.
        continue;

      } else {
        anim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);
      }
      subAreas[i].chipHeap.setAnimation(anim);
      anim.start();
    }
  }


}

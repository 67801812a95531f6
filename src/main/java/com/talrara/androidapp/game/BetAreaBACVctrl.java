/*
 * Binds the five baccarat bet areas to their views and drives the end-of-round effects. The static
 * arrays are parallel: index i of playTypes, of the three ID arrays and of oddsRates all describe
 * one area, and the base class wires them up by that index. shine must run before animChipHeaps,
 * because it fills the shineFlags that animChipHeaps reads and it starts the shared blink timer.
 */
package com.talrara.androidapp.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.DataResponseBase;

public class BetAreaBACVctrl extends BetAreaBaseVctrl {
  /** Bet Type */
  static byte[] playTypes =
      new byte[] {1, 2, 3, 4, 5};

  /** View IDs */
  static int[] betAreaIds =
      new int[] {R.id.bankerArea, R.id.playerArea, R.id.tieArea, R.id.bankerPairArea,
          R.id.playerPairArea};
  static int[] betBgIds =
      new int[] {R.id.bankerBg, R.id.playerBg, R.id.tieBg, R.id.bankerPairBg, R.id.playerPairBg};
  static int[] potLabelIds =
      new int[] {R.id.bankerPotLabel, R.id.playerPotLabel, R.id.tiePotLabel,
          R.id.bankerPairPotLabel, R.id.playerPairPotLabel};


  public BetAreaBACVctrl(GameBaseActivity context, int layout) {
    super(context, layout, playTypes, betAreaIds, betBgIds, potLabelIds);

    // These are payout multipliers by area index, and animChipHeaps reads only the first five; for
    // example, a banker stake of 100 yields a payout heap of 95.
    oddsRates = new float[] {0.95f, 1f, 8f, 11f, 11f, 0.5f, 1.5f};
  }


  @Override
  public void refreshStakePot(GamePoolBetInfo resp) {
    // Each label reads "amount/count" and is found by play type, not by index.
    getSubAreaByType((byte) 1).setPotText(resp.banker_amount + "/" + resp.banker_num);
    getSubAreaByType((byte) 2).setPotText(resp.player_amount + "/" + resp.player_num);
    getSubAreaByType((byte) 3).setPotText(resp.tie_amount + "/" + resp.tie_num);
    getSubAreaByType((byte) 4).setPotText(
        resp.banker_pair_amount + "/" + resp.banker_pair_num);
    getSubAreaByType((byte) 5).setPotText(
        resp.player_pair_amount + "/" + resp.player_pair_num);
  }


  @Override
  public void shine(DataResponseBase data) {
    CMDBACResultResponse resp = (CMDBACResultResponse) data;
    // 初始化闪烁标记
    shineFlags = new int[playTypeNum];
    int i;
    for (i = 0; i < playTypeNum; i++) {
      shineFlags[i] = 0;
    }

    // mResult values 3, 4 and 5 flag indexes 0, 1 and 2 (types 1, 2 and 3); any other value flags
    // none of them.
    switch (resp.mResult) {
      case 3:
        shineFlags[0] = 1;
        break;
      case 4:
        shineFlags[1] = 1;
        break;
      case 5:
        shineFlags[2] = 1;
        break;
    }

    // mPair 3 flags both pair areas, while any value other than 1, 2 or 3 flags neither.
    switch (resp.mPair) {
      case 1:
        shineFlags[3] = 1;
        break;
      case 2:
        shineFlags[4] = 1;
        break;
      case 3:
        shineFlags[3] = 1;
        shineFlags[4] = 1;
        break;
    }

    // Starting at 6, shineRunnable toggles five times, 500 ms apart: counts 5, 3 and 1 go dark and
    // counts 4 and 2 light up, so the winners end unlit after about 2.5 s.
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
      if (amount > 0) {
        if (shineFlags[i] == 1) {
          anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);
          // The extra heap shows the winnings, truncated to an int; for example, a tie stake of 50
          // at rate 8 gives 400.
          View chipHeap = ChipHeap.getHeapByValue(context, (int) (amount * oddsRates[i]));
          subAreas[i].betArea.addView(chipHeap);
          chipHeap.setAnimation(anim);

        } else if (shineFlags[2] == 1 && (i == 0 || i == 1 /* playerOrBanker */)) {
          // 和，Player和Banker
          anim = AnimationUtils.loadAnimation(context, R.anim.win_anim);

        } else {
          anim = AnimationUtils.loadAnimation(context, R.anim.lose_anim);
        }
        // The animation goes on the heap stored by the last setChips call; on a tie, the banker
        // and player heaps get the win animation but no payout heap.
        subAreas[i].chipHeap.setAnimation(anim);
        anim.start();
      }
    }
  }

}

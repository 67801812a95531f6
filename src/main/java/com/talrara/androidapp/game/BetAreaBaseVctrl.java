package com.talrara.androidapp.game;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.DataResponseBase;

import java.util.ArrayList;

/**
 * Shared bet-area controller. stakePool holds what is on the table, curPool the part already
 * confirmed, and lastPool the last confirmed bet for repeat. All three are built from the same
 * playTypes, so stakes[i] lines up across them.
 */
public abstract class BetAreaBaseVctrl {

  protected final GameBaseActivity context;

  /** chip pool, according to play type display player's stake */
  protected StakePool stakePool; // 记录玩家的投注
  protected StakePool curPool; // 临时记录押注时的状态
  protected StakePool lastPool; // 记录上次投注
  /** sequence for player's stake, hold playType */
  protected ArrayList<Byte> betSeq = new ArrayList<Byte>();
  /**
   * Copy of betSeq taken on confirm; repeatStake replays it in this order.
   */
  protected ArrayList<Byte> lastBetSeq = new ArrayList<Byte>();

  protected final int playTypeNum;
  protected final byte[] playTypes;
  protected SubArea[] subAreas;
  /** 各PlayType的赔率 */
  protected float[] oddsRates;

  public View getView() {
    return view;
  }

  protected View view;


  public int getTotal() {
    return stakePool.getTotal();
  }

  /**
   * 仅供本地设置每个投注区域的数据结构，一般在初始化时用，其余情况请使用PlayType获得
   */
  protected static final class SubArea {
    private final GameBaseActivity context;
    byte playType;

    LinearLayout betArea; // 投注区
    View chipHeap;
    View betBg; // 决定动画样式的标记背景
    TextView stakePotLabel; // 押注信息

    public SubArea(GameBaseActivity context) {
      this.context = context;
    }

    public void setChips(int amount) {
      betArea.removeAllViews();
      if (amount > 0) {
        chipHeap = ChipHeap.getHeapByValue(context, amount);
        betArea.addView(chipHeap);
      }
    }

    public void setPotText(String txt) {
      stakePotLabel.setText(txt);
    }

    public void clean() {
      betArea.removeAllViews();
      betBg.setSelected(false);
      stakePotLabel.setText("0/0");
    }

    public void setEnabled(boolean enabled) {
      betArea.setEnabled(enabled);
    }
  }


  /** shine stuff */
  protected int[] shineFlags; // whether flash, play type specified
  protected int shineCount = 0; // flash times
  protected Handler timer = new Handler();
  /** toggles the highlight of winning areas every 500 ms */
  protected Runnable shineRunnable = new Runnable() {
    @Override
    public void run() {
      // Each run counts down and reposts itself while the count is above 1. Starting from 6, areas
      // go dark at 5, 3 and 1 and glow at 4 and 2; the run after that stops.
      if (shineCount > 1) {
        shineCount--;
        timer.postDelayed(shineRunnable, 500);
        if (shineCount % 2 == 0) { // glow
          for (int i = 0; i < playTypeNum; i++) {
            if (shineFlags[i] == 1) {
              subAreas[i].betBg.setSelected(true);
            }
          }
        } else { // dark
          cleanBetAreaSelected();
        }
      }
    }
  };


  public abstract void refreshStakePot(GamePoolBetInfo pool_info);

  public abstract void shine(DataResponseBase result);

  /**
   * for DT needs two time animation
   */
  public abstract void animChipHeaps();



  public BetAreaBaseVctrl(GameBaseActivity context, int layout, byte[] playTypes, int[] betAreaIds,
      int[] betBgIds, int[] potLabelIds) {
    this.context = context;

    // init data structure
    this.playTypes = playTypes;
    playTypeNum = playTypes.length;
    stakePool = new StakePool(playTypes);
    curPool = new StakePool(playTypes);
    lastPool = new StakePool(playTypes);
    subAreas = new SubArea[playTypeNum];

    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i] = new SubArea(context);
      subAreas[i].playType = playTypes[i];
    }

    // init view
    view = context.getLayoutInflater().inflate(layout, null);
    // Each ID array must match playTypes in length and order, and every ID must exist in the
    // layout.
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].betArea = (LinearLayout) view.findViewById(betAreaIds[i]);
      subAreas[i].betBg = view.findViewById(betBgIds[i]);
      subAreas[i].stakePotLabel = (TextView) view.findViewById(potLabelIds[i]);
    }

    setupListeners();
  }


  private void setupListeners() {
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].betArea.setOnClickListener(new IndexedOnClickListener(i) {
        @Override
        public void onClick(View v) {
          byte type = playTypes[index];
          int curValue = context.getCurChipValue(); // 当前选择筹码值
          double curBalance = context.getCurBalance(); // 获取用户余额
          addChipByType(type, curValue, curBalance);
        }
      });
    }
  }


  /**
   * Betting needs a balance of at least 1. The limit check uses the full chip value even when the
   * bet is then cut to the balance. Example: balance 250.7, 200 staked and a chip of 100 add
   * floor(50.7) = 50. Any hand-placed chip disables repeat.
   */
  private void addChipByType(byte type, int curValue, double curBalance) {
    if (curBalance < 1) {
      context.showNotifyText(R.string.balance_not_enough);
    } else {
      context.setRepeatBtnEnabled(false);
      context.setConfirmBtnEnabled(true);
      // 检查上限
      if (context.isOverLimit(type, stakePool.getStakeAmountByType(type) + curValue)) {
        context.showNotifyText(R.string.bet_over_limit);
      } else {
        if (stakePool.getTotal() + curValue > curBalance) {
          context.showNotifyText(R.string.bet_all_remain);
          stakePool.addStakeByType(type, (int) Math.floor(curBalance - stakePool.getTotal()));
        } else {
          stakePool.addStakeByType(type, curValue);
        }
        // setup area view
        getSubAreaByType(type).setChips(stakePool.getStakeAmountByType(type));
        recordSeq(type);
        context.soundAddChip();
      }
    }
  }


  public ArrayList<Byte> getBetSequence() {
    return betSeq;
  }

  /** record bet area sequence, moving the type to the end */
  private void recordSeq(byte type) {
    // remove(Object) drops the earlier entry, so each type appears at most once and the list is
    // ordered by last touch.
    betSeq.remove(new Byte(type));
    betSeq.add(new Byte(type));
  }


  /* ====================================================================== */

  protected SubArea getSubAreaByType(byte type) {
    for (int i = 0; i < playTypeNum; i++) {
      if (subAreas[i].playType == type) {
        return subAreas[i];
      }
    }
    // An unknown type resolves to the first area rather than null.
    return subAreas[0]; // fallback
  }

  /**
   * while new round begins
   */
  public void cleanStakePot() {
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].setPotText("0/0");
    }
  }

  private void setupAreaByPool() {
    for (int i = 0; i < playTypeNum; i++) {
      byte playType = playTypes[i];
      getSubAreaByType(playType).setChips(stakePool.getStakeAmountByType(playType));
    }
  }

  /**
   * disable/enable bet area, not effect visible
   */
  public void setBetEnabled(boolean enabled) {
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].setEnabled(enabled);
    }
  }

  /**
   * used while sending bet msg to server, to calculate amount of each bet type comparing with last
   * confirmed pool
   * 
   * @return the StakePool instance holding the difference
   */
  public StakePool getDiffPool() {
    // Amounts only. Example: 300 on the table with 100 confirmed gives 200 to send.
    StakePool diffPool = new StakePool(playTypes);
    for (int i = 0; i < playTypeNum; i++) {
      diffPool.stakes[i].amount = stakePool.stakes[i].amount - curPool.stakes[i].amount;
    }
    return diffPool;
  }

  /**
   * store the current stakes as confirmed and as last bet
   */
  public void storeStakePool() {
    // curPool becomes the baseline for getDiffPool, cancelStake and cleanAreaByType.
    curPool.copy(stakePool);
    lastPool.copy(stakePool);
    lastBetSeq.clear();
    lastBetSeq.addAll(betSeq);
  }

  /**
   * restore confirmed stake values and display
   */
  public void cancelStake() {
    stakePool.copy(curPool);
    setupAreaByPool();
    betSeq.clear();
    // Repeat is offered only when nothing is on the table and a previous bet exists.
    if (stakePool.getTotal() <= 0 && lastPool.getTotal() > 0) {
      context.setRepeatBtnEnabled(true);
    }
    context.setConfirmBtnEnabled(false);
  }

  /**
   * make view display state of last stake
   */
  public void repeatStake() {
    simulateBet();
    setupAreaByPool();
    context.setRepeatBtnEnabled(false);
    context.setConfirmBtnEnabled(true);
  }

  /**
   * simulate history bet info, passing through all checks of a normal bet
   */
  private void simulateBet() {
    // The balance is read once. Each replay grows stakePool, so later types in lastBetSeq are the
    // ones cut short when the balance runs out. Amounts are added on top of whatever is already
    // staked.
    double curBalance = context.getCurBalance();
    for (int i = 0; i < lastBetSeq.size(); i++) {
      byte playType = lastBetSeq.get(i);
      int curValue = lastPool.getStakeAmountByType(playType);
      addChipByType(playType, curValue, curBalance);
    }
    context.soundAddChip();
  }

  /**
   * while new round starts, clean whole field
   */
  public void cleanBetArea() {
    stakePool.clean();
    curPool.clean(); // to ensure what is on table equals to current pool
    betSeq.clear(); // clean all
    // Pending blinks are dropped before highlights are cleared, so no queued run can relight areas
    // in the new round.
    timer.removeCallbacks(shineRunnable);
    timer.removeCallbacks(shineRunnable);
    cleanBetAreaSelected();
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].clean();
    }
    // 用于设置 重复下注按钮 是否可用
    if (lastPool.getTotal() > 0) {
      context.setRepeatBtnEnabled(true);
    } else {
      context.setRepeatBtnEnabled(false);
    }
    context.setConfirmBtnEnabled(false);
  }

  /**
   * reset the stake of the given playType to the confirmed amount
   */
  public void cleanAreaByType(byte playType) {
    for (int i = 0; i < playTypeNum; i++) {
      if (stakePool.stakes[i].playType == playType) {
        // Restores only this type to its confirmed amount, then redraws all areas.
        stakePool.stakes[i].amount = curPool.stakes[i].amount;
        setupAreaByPool();
      }
    }
  }

  /**
   * clear all highlight
   */
  public void cleanBetAreaSelected() {
    for (int i = 0; i < playTypeNum; i++) {
      subAreas[i].betBg.setSelected(false);
    }
  }


}

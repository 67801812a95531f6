/*
 * Base controller for a multi-table bet area that builds one SubArea per play type and turns taps
 * into stakes. It tracks three pools: stakePool (all stakes now on the table), curPool (the last
 * confirmed stakes, restored on cancel) and lastPool (the last confirmed stakes, replayed by
 * repeat). Unconfirmed stake is stakePool minus curPool. Button states and messages go out through
 * OnBetListener, which has to be set before any tap, cancel, repeat or clean, since all of these
 * call it. Subclasses supply pot refresh, win marking and chip animation, while shineRunnable
 * flashes the marked areas.
 */
package com.talrara.androidapp.multiplay;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.dataobject.MultiGameStakePool;
import com.talrara.androidapp.game.IndexedOnClickListener;
import com.talrara.androidapp.game.StakePool;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.GlobalData;

import java.util.ArrayList;

public abstract class MultiBetAreaVctrl {

	protected final MultiPlayActivity context;

	/**
	 * The order of playTypes fixes index i for subAreas and for every StakePool built here.
	 */
	protected final byte[] playTypes;
	protected final int playTypeNum;
	protected StakePool stakePool;
	// 记录已下注的序列
	protected ArrayList<Byte> betSeq = new ArrayList<Byte>();
	/**
	 * The bet order as of the last confirmation, which repeatStake replays.
	 */
	protected ArrayList<Byte> lastBetSeq = new ArrayList<Byte>();
	// 保存当前的下注池，也作为点了取消下注恢复的备份点
	protected StakePool curPool;
	// 保存上一局的下注池，供重复下注使用
	protected StakePool lastPool;

	protected SubArea[] subAreas;

	protected View view;

	public MultiBetAreaVctrl(MultiPlayActivity context, int resId, byte[] playTypes, int[] betAreaIds, int[] betBgIds, int[] potLabelIds) {
		this.context = context;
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

		view = context.getLayoutInflater().inflate(resId, null);
		// 初始化各sub area
		for (int i = 0; i < playTypeNum; i++) {
			subAreas[i].betArea = (LinearLayout) view.findViewById(betAreaIds[i]);
			subAreas[i].betBg = view.findViewById(betBgIds[i]);
			subAreas[i].stakePotLabel = (TextView) view.findViewById(potLabelIds[i]);
		}

		// 监听listener
		setupListeners();
	}
	
	public View getView() {
		return view;
	}
	
	public int getTotal() {
		return stakePool.getTotal();
	}

	private void setupListeners() {
		for (int i = 0; i < playTypeNum; i++) {
			// The listener carries i as its index, so each area's closure maps to its own play
			// type.
			subAreas[i].betArea.setOnClickListener(new IndexedOnClickListener(i) {
				@Override
				public void onClick(View v) {
					byte playType = playTypes[index];
					// Chip value and balance are read from the activity at tap time.
					int curChipValue = context.getCurChipValue();
					double curBalance = context.getCurBalance();
					addChipByType(playType, curChipValue, curBalance);
				}
			});
		}
	}

	private void addChipByType(byte playType, int addChipValue, double curBalance) {
		// Under 1 of balance left nothing is placed. Confirmed stakes have already left the
		// balance, so only the unconfirmed ones are subtracted. The limit check uses the full chip
		// value, even when the stake is then trimmed to the balance.
		if (curBalance - getDiffPool().getTotal() < 1)
			betListener.onNotify(R.string.balance_not_enough);
		else if (context.isOverLimit(playType, stakePool.getStakeAmountByType(playType) + addChipValue))
			betListener.onNotify(R.string.bet_over_limit);
		else {
			// 如果加了后才超过余额，按剩余余额下注
			if (getDiffPool().getTotal() + addChipValue > curBalance) {
				betListener.onNotify(R.string.bet_all_remain);
				// Balance 250.5, 200 unconfirmed and chip 100 stake floor(50.5) = 50.
				stakePool.addStakeByType(playType, (int) Math.floor(curBalance - getDiffPool().getTotal()));
			} else {
				stakePool.addStakeByType(playType, addChipValue);
			}
			// The heap is redrawn with the type's whole total, not just the chip that was added.
			getSubAreaByType(playType).setChips(stakePool.getStakeAmountByType(playType));
			recordSeq(playType);
			context.soundAddChip();

			// Any new stake disables repeat and enables confirm.
			betListener.onRepeatBtnEnabled(false);
			betListener.onConfirmBtnEnabled(true);
		}
	}
	
	public ArrayList<Byte> getBetSequence() {
		return betSeq;
	}
	
	/**
	 * Each type is held once, ordered by its last tap, e.g. taps 1, 2, 1 give [2, 1];
	 * remove(Object) drops the first equal element.
	 */
	private void recordSeq(byte playType) {
		// 如果以前下过，将其删除
		betSeq.remove(new Byte(playType));
		// 添加到队尾表示最后下的
		betSeq.add(new Byte(playType));
	}

	/**
	 * An unknown type falls back to the first area.
	 */
	protected SubArea getSubAreaByType(byte playType) {
		for (int i = 0; i < playTypeNum; i++) {
			if (subAreas[i].playType == playType)
				return subAreas[i];
		}
		return subAreas[0];
	}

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

	public void setBetEnabled(boolean enabled) {
		for (int i = 0; i < playTypeNum; i++) {
			subAreas[i].setEnabled(enabled); // 是否可下注
		}
	}
	
	/**
	 * Per-index unconfirmed amount, e.g. a stake of 500 with 300 confirmed gives 200.
	 */
	public StakePool getDiffPool() {
		StakePool diffPool = new StakePool(playTypes);
		for (int i = 0; i < playTypeNum; i++) {
			diffPool.stakes[i].amount = stakePool.stakes[i].amount - curPool.stakes[i].amount;
		}
		return diffPool;
	}
	
	public StakePool getPool() {
		return stakePool;
	}
	
	/**
	 * After this, getDiffPool is all zero, and the confirmed pool is saved globally with vid and
	 * roundCode.
	 */
	public void storeStakePool(String vid, String roundCode) {
		// 首先确认的下了注，更新下注备份池
		curPool.copy(stakePool);
		// 附加更新重复下注用的上一局下注池
		lastPool.copy(stakePool);
		lastBetSeq.clear();
		lastBetSeq.addAll(betSeq);
		// 保存已确认的下注池
		GlobalData.sharedGlobalData().saveMultiGameStakePool(new MultiGameStakePool(vid, roundCode, stakePool));
	}

	public void cancelStake() {
		// Rolls back to the confirmed pool and redraws every area.
		stakePool.copy(curPool);
		setupAreaByPool();
		// 只移除未确认的下注类型，保留已确认的序列
		for (int i = betSeq.size() - 1; i >= 0; i--) {
			if (curPool.getStakeAmountByType(betSeq.get(i)) <= 0)
				betSeq.remove(i);
		}
		// 此处做特殊处理，保证点了取消后还能继续点重复下注
		if(stakePool.getTotal() <= 0 && lastPool.getTotal() > 0) {
			// Repeat comes back only when nothing is confirmed this round and the last round had
			// stakes.
			betListener.onRepeatBtnEnabled(true);
		}
		betListener.onConfirmBtnEnabled(false);
	}

	public void repeatStake() {
		simulateBet();
		setupAreaByPool();
		betListener.onRepeatBtnEnabled(false);
		betListener.onConfirmBtnEnabled(true);
	}

	/** 监听listener，当各状态时执行对应的回调函数 */
	private OnBetListener betListener;

	/** 使用上局下注池及序列 重新下注 */
	private void simulateBet() {
		// The balance is read once, but each addChipByType subtracts the growing unconfirmed
		// total, so later types in the replay may be trimmed or refused.
		double curBalance = context.getCurBalance();
		for (int i = 0; i < lastBetSeq.size(); i++) {
			byte playType = lastBetSeq.get(i);
			int curChipValue = lastPool.getStakeAmountByType(playType);
			addChipByType(playType, curChipValue, curBalance);
		}
		// This plays once more after the per-type sounds from addChipByType.
		context.soundAddChip();
	}

	/**
	 * Round reset: lastPool and lastBetSeq survive so repeat stays available, and pending flash
	 * ticks are cancelled.
	 */
	public void cleanBetArea() {
		stakePool.clean();
		curPool.clean();
		betSeq.clear();
		timer.removeCallbacks(shineRunnable);
		timer.removeCallbacks(shineRunnable);
		cleanBetAreaSelected();
		for (int i = 0; i < playTypeNum; i++) {
			subAreas[i].clean();
		}
		if (lastPool.getTotal() > 0) {
			betListener.onRepeatBtnEnabled(true);
		} else {
			betListener.onRepeatBtnEnabled(false);
		}
		betListener.onConfirmBtnEnabled(false);
	}

	/**
	 * Reverts one type to its confirmed amount, dropping only its unconfirmed stake; all areas are
	 * redrawn and betSeq is left unchanged.
	 */
	public void cleanAreaByType(byte playType) {
		for (int i = 0; i < playTypeNum; i++) {
			if (stakePool.stakes[i].playType == playType) {
				stakePool.stakes[i].amount = curPool.stakes[i].amount;
				setupAreaByPool();
			}
		}
	}

	public void cleanBetAreaSelected() {
		for (int i = 0; i < playTypeNum; i++) {
			subAreas[i].betBg.setSelected(false);
		}
	}

	public void setOnBetListener(OnBetListener betListener) {
		this.betListener = betListener;
	}

	/**
	 * 开局信息命令返回后，刷新下注池
	 */
	public abstract void refreshStakePot(GamePoolBetInfo resp);

	/** 闪烁 */
	protected int[] shineFlags;
	protected int shineCount = 0; // 闪烁计数
	protected Handler timer = new Handler();
	/**
	 * Reposts itself every 500 ms while shineCount > 1, taking one off per tick; even counts
	 * select winners and odd counts clear them. From 6 it ticks five times (5, 4, 3, 2, 1) and
	 * ends cleared.
	 */
	protected Runnable shineRunnable = new Runnable() {// 闪烁计时
		@Override
		public void run() {
			if (shineCount > 1) {
				shineCount--;
				timer.postDelayed(shineRunnable, 500);// 500ms闪烁间隔
				if (shineCount % 2 == 0) {
					// 偶数显示
					for (int i = 0; i < playTypeNum; i++) {
						if(shineFlags[i] == 1) {
							subAreas[i].betBg.setSelected(true);
						}
					}
				} else {
					// 奇数闪掉
					cleanBetAreaSelected();
				}
			}
		}
	};

	public abstract void shine(DataResponseBase data);
	public abstract void animChipHeaps();
	
	/**
	 * Both pools take the given stakes, so they count as confirmed and nothing is unconfirmed;
	 * betSeq is not rebuilt.
	 */
	public void resumeStakePool(StakePool stakePool) {
		this.stakePool.copy(stakePool); // 当前下注池
		this.curPool.copy(stakePool); // 备份点恢复点
		setupAreaByPool(); // 根据新下注池设置下注区域视图
	}
	
	public interface OnBetListener {
		public void onNotify(int notificationId);
		public void onRepeatBtnEnabled(boolean enabled);
		public void onConfirmBtnEnabled(boolean enabled);
	}
	
	/**
	 * Holds the views of one play type's area; playType links it back to the pools.
	 */
	protected static final class SubArea {
		byte playType;
		LinearLayout betArea;
		View betBg;
		TextView stakePotLabel;
		View chipHeap;

		private final Activity context;

		public SubArea(Activity context) {
			this.context = context;
		}

		/**
		 * chipHeap is only reassigned when amount > 0, so a zero amount empties the area but keeps
		 * the old reference.
		 */
		public void setChips(int amount) {
			betArea.removeAllViews();
			if (amount > 0) {
				chipHeap = ChipHeapMulti.getHeapByValue(context, amount);
				betArea.addView(chipHeap);
			}
		}

		public void setPotText(String txt) {
			stakePotLabel.setText(txt);
		}

		/**
		 * This resets the same "0/0" pot label that cleanStakePot writes.
		 */
		public void clean() {
			betArea.removeAllViews();
			betBg.setSelected(false);
			stakePotLabel.setText("0/0");
		}

		public void setEnabled(boolean enabled) {
			betArea.setEnabled(enabled);
		}

	}
}

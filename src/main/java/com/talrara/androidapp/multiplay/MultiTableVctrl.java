/*
 * Drives one table panel on the multi-table screen. It inflates the panel, hosts a card-view
 * controller and a bet-area controller, and wires the repeat, confirm and cancel buttons. Server
 * messages arrive through the public methods and are ignored unless their vid matches this table.
 * loadCurrentStatus starts a one-second poll that reads video status from GlobalData and updates
 * the countdown and stage through setupGameStatus. Confirming a bet disables betting, and bet()
 * sends one command per play type; betResponse or a send failure turns betting back on. A single
 * Handler schedules every delayed step: the poll, the label blink, hiding notices, and the delayed
 * card and result display.
 */
package com.talrara.androidapp.multiplay;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.game.StakePool;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDMultiGameBetResponse;
import com.talrara.androidapp.response.CMDMultiGameBetStartResponse;
import com.talrara.androidapp.response.CMDMultiGamePayoutResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;

import java.util.ArrayList;

public class MultiTableVctrl {

	private final MultiPlayActivity context;
	/**
	 * Created with no Looper argument, so it runs its posts on the thread that built this object.
	 * It holds the poll, the blink, the notice hide, and the delayed card and result runnables.
	 */
	private Handler timer = new Handler();
	/**
	 * Mirrors the last setBetEnabled call. endBetting and the poll's countdown branch read it to
	 * decide whether betting is open.
	 */
	private boolean betEnabled = false;
	private boolean isNoComm = false;
	/**
	 * True only while status 11 is current. updateStakePot(String) skips pot refreshes while it is
	 * set.
	 */
	private boolean isShuffling = false;
	private View view;
	/**
	 * Set by loadCurrentStatus and betStart. It goes into each bet command, keys the stored stake
	 * pool, and showBetResult uses it to filter results.
	 */
	private String roundCode;
	private String vid;
	private XmlOutlet outlet = new XmlOutlet();
	private MultiPokerVctrl pokerVctrl;
	private MultiBetAreaBACVctrl betAreaVctrl;
	
	/**
	 * Blink ticks left. A value above 0 means a blink is running, so setupGameStatus does not
	 * start another.
	 */
	private int timeShineCount;
	
	private SoundPlayer soundPlayer;
	
	/**
	 * index is zero-based, so 0 is shown as "1". Betting starts disabled, and the card view stays
	 * invisible until the first poll tick.
	 */
	public MultiTableVctrl(MultiPlayActivity context, int index, String vid){
		this.context = context;
		this.vid = vid;
		view = context.getLayoutInflater().inflate(R.layout.view_multi_table, null);
		outlet.findViews(view);
		
		outlet.indexLabel.setText("" + (index + 1));
		// isNoComm is fixed here. It is passed to the bet area and used in bet() to remap play
		// type 1.
		if(GlobalData.sharedGlobalData().isNoComm(vid)){
			outlet.noCommSign.setVisibility(View.VISIBLE);
			isNoComm = true;
		}
		
		pokerVctrl = new MultiPokerVctrl(context, outlet.pokerContainer);
		outlet.pokerContainer.addView(pokerVctrl.getViewGroup());
		pokerVctrl.getViewGroup().setVisibility(View.INVISIBLE);
		
		betAreaVctrl = new MultiBetAreaBACVctrl(context, isNoComm);
		outlet.betAreaContainer.addView(betAreaVctrl.getView());
		betAreaVctrl.setOnBetListener(new MultiBetAreaVctrl.OnBetListener() {
			@Override
			public void onNotify(int strId) {
				showNotify(strId);
			}
			@Override
			public void onRepeatBtnEnabled(boolean enabled) {
				outlet.repeatBtn.setEnabled(enabled);
			}
			@Override
			public void onConfirmBtnEnabled(boolean enabled) {
				outlet.confirmBtn.setEnabled(enabled);
				outlet.cancelBtn.setEnabled(enabled);
			}
		});
		
		outlet.repeatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				betAreaVctrl.repeatStake();
			}
		});
		outlet.confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Betting is disabled before sending, so a second tap cannot send again until
				// betResponse or a failure re-enables it.
				if(GlobalData.sharedGlobalData().checkBalance(betAreaVctrl.getTotal())){
					setBetEnabled(false);
					bet();
				}
				else{
					showNotify(R.string.balance_not_enough);
				}
			}
		});
		
		outlet.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				betAreaVctrl.cancelStake();
			}
		});
		
		setBetEnabled(false);
		soundPlayer = new SoundPlayer(context);
	}
	public View getView(){
		return view;
	}
	public void setTableName(String txt){
		outlet.tableNameLabel.setText(txt);
	}
	/**
	 * The total is the sum of the three counts. For example, 10 banker, 8 player and 2 tie show
	 * 20.
	 */
	public void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo){
		outlet.gridBigRoadView.loadLzMap(bigLZInfo.mLZMap);
		outlet.bankRoundLabel.setText("" + bigLZInfo.mBankerWinTimes);
		outlet.playerRoundLabel.setText("" + bigLZInfo.mPlayerWinTimes);
		outlet.tieRoundLabel.setText("" + bigLZInfo.mTieTimes);
		outlet.totalRoundLabel.setText("" + (bigLZInfo.mBankerWinTimes + bigLZInfo.mPlayerWinTimes + bigLZInfo.mTieTimes));
	}
	public void updateLz(CMDBACLuzhuResponse resp){
		if(resp.mVid.equals(vid)){
			// The road data is read from GlobalData, not from resp. resp only selects the table.
			CMDBACLuzhuResponse.BigLZInfo bigLZInfo = GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
			loadLzInfo(bigLZInfo);
		}
	}
	/**
	 * Loads a full snapshot. A status not listed in the switch leaves the labels unchanged, but
	 * the poll, round code, cards and stake pool are still reloaded.
	 */
	public void loadCurrentStatus(CMDGameCurrentStatusResponse resp){
		if(resp.mVid.equals(vid)){
			isShuffling = false;
			// status: 0 clearing, 1 betting, 2 dealing, 11 shuffling
			switch(resp.mStatus){
			case 0:
				outlet.timeLabel.setText(R.string.clearing);
				pokerVctrl.showPokers();
				pokerVctrl.setupPokers();
				break;
			case 1:
				setBetEnabled(true);
				outlet.timeLabel.setText(""+ (int) resp.mTimeout);
				break;				
			case 11:
				outlet.timeLabel.setText(R.string.shuffling);
				isShuffling = true;
				pokerVctrl.hidePokers();
				betAreaVctrl.cleanBetArea();
				betAreaVctrl.cleanStakePot();
				setBetEnabled(false);
				break;
			case 2:
				outlet.timeLabel.setText(R.string.dealing);
				pokerVctrl.showPokers();
				pokerVctrl.setupPokers();
				break;
			}
			// The runnable is removed before it is posted, so repeated snapshots keep one poll
			// instead of stacking a second one-second loop each time.
			timer.removeCallbacks(countDownRunnable);
			timer.post(countDownRunnable);
			roundCode = resp.mGMCode;
			outlet.roundCodeLabel.setText(resp.mGMCode);
			pokerVctrl.setupPokerData(resp.mPCards, resp.mBCards);
			
			// Restores any stake already stored for this round, so stakes kept by storeStakePool
			// reappear after a reload.
			betAreaVctrl.resumeStakePool(GlobalData.sharedGlobalData().
					getMultiGameStakePool(roundCode).stakePool);
		}
	}
	
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			// Reschedules before doing any work, so an exception swallowed below does not stop the
			// one-second status poll. The poll ends once the table is removed or the screen is
			// destroyed.
			if(context.isDestroyed() || !context.multiGameManager.contains(vid)){
				return;
			}
			timer.postDelayed(countDownRunnable, 1000);
			try{
				CMDVideoStatusResponse vsResp = GlobalData.sharedGlobalData().getVideoStatus(vid);
				setupGameStatus(vsResp);
			}
			catch(Exception e){}
		}
	};
	
	// blinks the time label between black and red
	private Runnable timeShineRunnable = new Runnable() {
		@Override
		public void run() {
			// It reposts while the count is above 0. Starting at 20, it runs 21 times (20 down to
			// 0) over 5 s and ends black with the count at -1.
			if(timeShineCount > 0) {
				timer.postDelayed(timeShineRunnable, 250);
			}
			if(timeShineCount%2 == 0){
				outlet.timeLabel.setTextColor(0xff000000);
			}
			else{
				outlet.timeLabel.setTextColor(0xffff0000);
			}
			timeShineCount--;
		}
	};
	
	private void setupGameStatus(CMDVideoStatusResponse resp){
		// The first poll tick makes the card view visible, because the constructor hid it.
		pokerVctrl.getViewGroup().setVisibility(View.VISIBLE);
		isShuffling = false;
		switch(resp.mStatus){
		case 0:
			outlet.timeLabel.setText(R.string.clearing);
			pokerVctrl.setupPokers();
			break;
		case 1:
			// A blink starts only when 0 < timeout ≤ 5 and no blink is running. For example,
			// timeout 5 sets 20 ticks, about 5 s of blinking.
			if(resp.mTimeout <= 5 && timeShineCount <= 0 && resp.mTimeout > 0){
				timeShineCount = 20;
				timer.post(timeShineRunnable);
			}
			// At 0 the countdown stops betting, forces the label back to black, and cancels any
			// blink still queued.
			if(resp.mTimeout <= 0){
				endBetting();
				outlet.timeLabel.setTextColor(0xff000000);
				outlet.timeLabel.setText(R.string.clearing);
				timer.removeCallbacks(timeShineRunnable);
				timeShineCount = 0;
			}
			else{
				// While betting is open, the previous round's cards are cleared and hidden on each
				// tick.
				if(betEnabled){
					pokerVctrl.clearPokers();
					pokerVctrl.hidePokers();
				}
				outlet.timeLabel.setText(""+ (int) resp.mTimeout);
			}
			break;
		case 11:
			outlet.timeLabel.setText(R.string.shuffling);
			isShuffling = true;
			outlet.roundCodeLabel.setText("");
			setBetEnabled(false);
			pokerVctrl.hidePokers();
			betAreaVctrl.cleanBetArea();
			betAreaVctrl.cleanStakePot();
			break;
		case 2:
			// Dealing can come before the countdown reaches 0: betting ends here as it does there.
			endBetting();
			outlet.timeLabel.setText(R.string.dealing);
			break;
		}
	}

	/** Ends betting as the countdown does at 0: the cards shown, an unconfirmed stake dropped. */
	private void endBetting(){
		// The guard makes repeat calls harmless. If the countdown hits 0 and then status 2
		// arrives, only the first call cancels the stake and shows the stop notice.
		if(betEnabled){
			pokerVctrl.showPokers();
			betAreaVctrl.cancelStake();
			setBetEnabled(false);
			showNotify(R.string.bet_stop);
		}
	}
	
	/**
	 * Starts a round: records its code, empties the bet area and pot, and opens betting.
	 */
	public void betStart(CMDMultiGameBetStartResponse resp){
		if(resp.mVid.equals(vid)){
			showNotify(R.string.bet_start);
			roundCode = resp.mGMCode;
			outlet.roundCodeLabel.setText(resp.mGMCode);
			betAreaVctrl.cleanBetArea();
			betAreaVctrl.cleanStakePot();
			setBetEnabled(true);
		}
	}
	public void dealCard(final CMDDealerDealInfoResponse resp){
		if(resp.mVid.equals(vid)){
			// Each dealt card is added 4000 ms after its message arrives.
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					pokerVctrl.appendPoker(resp);
				}
			}, 4000);
		}
	}
	
	/**
	 * Each notice stays visible for 2000 ms. A new notice while the label is showing restarts that
	 * timer, so the label hides 2 s after the latest one.
	 */
	private void showNotify(int resId){
		outlet.notifyLabel.setText(resId);
		if(outlet.notifyLabel.getVisibility() == View.GONE){
			outlet.notifyLabel.setVisibility(View.VISIBLE);
			timer.postDelayed(hideNotifyLabel, 2000);
		}
		else{
			timer.removeCallbacks(hideNotifyLabel);
			timer.postDelayed(hideNotifyLabel, 2000);
		}
	}
	
	/**
	 * Same timing as the string-resource overload, but it takes text built at run time, such as a
	 * payout amount.
	 */
	private void showNotify(String txt){
		outlet.notifyLabel.setText(txt);
		if(outlet.notifyLabel.getVisibility() == View.GONE){
			outlet.notifyLabel.setVisibility(View.VISIBLE);
			timer.postDelayed(hideNotifyLabel, 2000);
		}
		else{
			timer.removeCallbacks(hideNotifyLabel);
			timer.postDelayed(hideNotifyLabel, 2000);
		}
	}
	
	private Runnable hideNotifyLabel = new Runnable() {
		@Override
		public void run() {
			outlet.notifyLabel.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Enabling only opens the bet area; the buttons are enabled later through the OnBetListener
	 * callbacks. Disabling turns off all three buttons at once.
	 */
	private void setBetEnabled(boolean enabled){
		betAreaVctrl.setBetEnabled(enabled);
		if(!enabled){
			outlet.repeatBtn.setEnabled(enabled);
			outlet.confirmBtn.setEnabled(enabled);
			outlet.cancelBtn.setEnabled(enabled);
		}
		betEnabled = enabled;
	}
	
	public void showBetResult(final CMDBACResultResponse resp){		
		// A result is used only if both vid and round code match. A result for an older round is
		// dropped.
		if(resp.mVid.equals(vid) && resp.mCode.equals(roundCode)){
			// The result is shown 7000 ms later, and only if the table is still in the manager by
			// then.
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(context.multiGameManager.contains(vid)){
						pokerVctrl.shineCardsArea(resp);
						betAreaVctrl.shine(resp);
						betAreaVctrl.animChipHeaps();
						
						CMDMultiGamePayoutResponse payoutResp = context.multiGameManager.getTableInfo(vid).payoutResp;
						if(payoutResp != null){
							// A positive result shows the win text with the amount. A negative
							// result shows the lose text with the signed value, for example
							// "-100". A result of 0 shows nothing.
							if(payoutResp.mResult > 0) {
								String youWin = context.getResources().getString(R.string.you_win);
								showNotify(youWin + " " + payoutResp.mResult);
							} else if(payoutResp.mResult < 0) {
								String youLose = context.getResources().getString(R.string.you_lose);
								showNotify(youLose + " " + payoutResp.mResult);
							}
						}
						// The payout is cleared after every shown result, so the next round cannot
						// reuse it.
						context.multiGameManager.setPayoutResp(vid, null);
						
						try{
							loadLzInfo(GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo);
						}
						catch(Exception e){};
					}
				}
			}, 7000);
		}
	}
	
	/**
	 * Sends one command per play type in getBetSequence order, and only where the getDiffPool
	 * amount is positive. The limit check uses the getPool amount for that type.
	 */
	public void bet(){
	    StakePool stakePool = betAreaVctrl.getDiffPool();
	    StakePool curPool = betAreaVctrl.getPool();
	    ArrayList<Byte> playTypes = betAreaVctrl.getBetSequence();
	    boolean lastBet = false;
	    int sum = stakePool.getTotal();
	    double balance = context.getCurBalance();
	    // lastBet is true when the balance left after this sum is in [0, 1). For example, a
	    // balance of 100.5 and a sum of 100 leave 0.5.
	    if(balance - sum < 1 && balance - sum >= 0){
	    	lastBet = true;
	    }
	    int amount;
	    int curAmount;
	    BetLimitInfo info;
	    byte playType;
	    boolean noneStake = true;
	    boolean lastBetSuccess = true;
	    for(int i=0; i<playTypes.size(); i++){
	    	playType = playTypes.get(i);
	    	amount = stakePool.getStakeAmountByType(playType);
	    	curAmount = curPool.getStakeAmountByType(playType);
		    if(amount > 0){
		    	noneStake = false;
		    	info = context.getHandicap(playType);
		    	
		    	// no-commission tables use play type 11 instead of 1
		    	if(isNoComm && playType == 1){
		    		playType = 11;
		    	}
		    	
		    	if(info != null){
		    		// && binds tighter than ||. So the last type in the sequence skips checkLimit
		    		// when lastBet is set and no earlier type was rejected; otherwise
		    		// checkLimit(curAmount) decides.
		    		if(lastBet && i == playTypes.size() - 1 && lastBetSuccess || info.checkLimit(curAmount)){
			    		try {
			    			context.sendCMD(APIManager.getCMDMultiGamePlayerBet(vid, roundCode, playType, amount), context.multiGameManager.getHost(vid));
			    		} catch (Exception e) {
			    			e.printStackTrace();
			    			setBetEnabled(true);
			    		}
			    	}
		    		else{
		    			// A rejected type has its area cleared and betting re-enabled, and the
		    			// loop goes on to send the remaining types.
		    			lastBetSuccess = false;
		    			setBetEnabled(true);
		    			betAreaVctrl.cleanAreaByType(playTypes.get(i));
		    			showNotify(R.string.bet_over_limit);
		    		}
		    	}
	    		else{
			    	// With no limit info for the type, the amount is sent with no limit check.
			    	try {
			    		context.sendCMD(APIManager.getCMDMultiGamePlayerBet(vid, roundCode, playType, amount), context.multiGameManager.getHost(vid));
			    	} catch (Exception e) {
			    		setBetEnabled(true);
			    	}
	    		}
	    	}
	    }
	    // When nothing is sent, no response will arrive, so betting is re-enabled here after
	    // confirm turned it off.
	    if(noneStake){
	    	setBetEnabled(true);
	    }
	}
	
	public void betResponse(CMDMultiGameBetResponse resp){
		if(resp.mVid.equals(vid)){
			// On code 0 the stake pool is stored under vid and round code, which loadCurrentStatus
			// later restores. Betting is re-enabled for any code.
			if(resp.mRetCode == 0){
				showNotify(R.string.bet_successful);
				betAreaVctrl.storeStakePool(vid, roundCode);
				soundPlayer.betSuccess();
			}
			setBetEnabled(true);
		}
	}
	
	public void updateStakePot(String respVid){
		// Pot updates for other tables are ignored, and so are updates during shuffling, after
		// status 11 emptied the pot.
		if(respVid.equals(vid) && !isShuffling){
			betAreaVctrl.refreshStakePot(context.multiGameManager.getTableInfo(vid).gamePoolBetInfo);
		}
	}
	/**
	 * Refreshes the pot without checking vid or shuffling.
	 */
	public void updateStakePot(){
		betAreaVctrl.refreshStakePot(context.multiGameManager.getTableInfo(vid).gamePoolBetInfo);
	}
	
	public void showLoadingLabel(String vid){
		// The parameter shadows the field, so the match is made against this.vid.
		if(this.vid.equals(vid)){
			outlet.loadingLabel.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLoadingLabel(String vid){
		if(this.vid.equals(vid)){
			outlet.loadingLabel.setVisibility(View.GONE);
		}
	}
	
	public void resumeStakePool(String vid, StakePool stakePool){
		if(this.vid.equals(vid)){
			betAreaVctrl.resumeStakePool(stakePool);
		}
	}
	
	/**
	 * Holds view references for one inflated panel. findViews must run before any field is read;
	 * the constructor calls it right after inflating.
	 */
	static final class XmlOutlet{
		TextView indexLabel;
		TextView tableNameLabel;
		TextView roundCodeLabel;
		TextView timeLabel;
		ImageView noCommSign;
		GridBigRoadView gridBigRoadView;
		TextView bankRoundLabel;
		TextView playerRoundLabel;
		TextView tieRoundLabel;
		TextView totalRoundLabel;
		ViewGroup pokerContainer;
		ViewGroup betAreaContainer;
		TextView notifyLabel;
		Button repeatBtn;
		Button confirmBtn;
		Button cancelBtn;
		TextView loadingLabel;
		
		private XmlOutlet(){}
		
		public void findViews(View parent){
			indexLabel = (TextView) parent.findViewById(R.id.indexLabel);
			tableNameLabel = (TextView) parent.findViewById(R.id.tableNameLabel);
			roundCodeLabel = (TextView) parent.findViewById(R.id.roundCodeLabel);
			timeLabel = (TextView) parent.findViewById(R.id.timeLabel);
			noCommSign = (ImageView) parent.findViewById(R.id.noCommSign);
			gridBigRoadView = (GridBigRoadView) parent.findViewById(R.id.gridBigRoadView);
			bankRoundLabel = (TextView) parent.findViewById(R.id.bankRoundLabel);
			playerRoundLabel = (TextView) parent.findViewById(R.id.playerRoundLabel);
			tieRoundLabel = (TextView) parent.findViewById(R.id.tieRoundLabel);
			totalRoundLabel = (TextView) parent.findViewById(R.id.totalRoundLabel);
			pokerContainer = (ViewGroup) parent.findViewById(R.id.pokerContainer);
			betAreaContainer = (ViewGroup) parent.findViewById(R.id.betAreaContainer);
			notifyLabel = (TextView) parent.findViewById(R.id.notifyLabel);
			repeatBtn = (Button) parent.findViewById(R.id.repeatBtn);
			confirmBtn = (Button) parent.findViewById(R.id.confirmBtn);
			cancelBtn = (Button) parent.findViewById(R.id.cancelBtn);
			loadingLabel = (TextView) parent.findViewById(R.id.loadingLabel);
			
			// swallow touches so the table underneath can't be used while loading
			loadingLabel.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}
}

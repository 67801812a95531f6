/*
 * Shared base for a single-table game screen. onCreate reads the host, video id and room from the
 * intent, has the subclass build its views, then starts the game service. Socket messages reach
 * handleMessage, which stores each one globally and then handles bets, rounds, limits, balance,
 * roads and payouts, or passes them to the abstract subclass hooks. A successful bet sets
 * gameLock, which blocks leaving until showBetResult's delayed runnable clears it. One Handler
 * runs every delayed step: hiding notices, animating chips and flashing the ask-road prediction.
 */
package com.talrara.androidapp.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.GameBaBaseActivity;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDNormalPayoutResponse;
import com.talrara.androidapp.response.CMDNoticePlayerBetResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.viewcontrollers.BetAreaBACViewController;
import com.talrara.androidapp.viewcontrollers.StakeBarViewController;

/**
 * Shared part of a single-table game screen: the game socket, seat and status messages, bet area,
 * chip bar, notices, payout, road maps and leaving. A subclass supplies its layout, outlet, card
 * table and game rules.
 */
public abstract class GameBaseActivity extends GameBaBaseActivity {
	/**
	 * The single main-thread Handler for every delayed runnable here; removeCallbacks works per
	 * Runnable instance, so reposting the same runnable replaces its pending run.
	 */
	protected Handler timer = new Handler();
	protected View content;
	protected GameBaseXmlOutlet baseOutlet;
	protected BetAreaBACViewController betAreaVctrl;
	protected PokerVctrl pokerVctrl;
	protected StakeBarViewController chipBarVctrl;
	public boolean running;
	protected GamePoolBetInfo mGamePoolBetInfo = new GamePoolBetInfo();
	protected String vid, updatedGmCode, tableCode;
	protected double curBalance;
	/**
	 * A successful bet sets gameLock and hideGoldenText clears it; forceExitGame, when set, lets
	 * clickBack leave past that lock, and onResume acts on it when the screen returns.
	 */
	protected boolean gameLock, forceExitGame;
	protected DORoomInfo roomInfo;
	private CMDNormalPayoutResponse payoutResp;
	private boolean homeConfirmExit;
	/**
	 * bigLZInfo is the real road; pFakeLZInfo and bFakeLZInfo are the player-side and banker-side
	 * predictions that setupLzMap builds from it.
	 */
	private CMDBACLuzhuResponse.BigLZInfo bigLZInfo, pFakeLZInfo, bFakeLZInfo;
	/**
	 * A shineCount of 0 means no flashing is in progress; a shineType of 0 picks the player
	 * prediction, and any other value picks the banker one.
	 */
	private int shineCount, shineType;

	protected abstract void setContentView();
	protected abstract void loadChips();
	protected abstract void updateLimit();
	public abstract void clickConfirm(View view);
	public abstract void bet();
	protected abstract void exit();
	protected abstract void resetShoeCode(DataResponseBase data);
	protected abstract void seatInfoBeforeDisconnected(DataResponseBase data);
	protected abstract void gameCurrentStatus(DataResponseBase data);
	protected abstract void playerSeatInfo(DataResponseBase data);
	protected abstract CMDBACLuzhuResponse.BigLZInfo getLuZhuInfo();

	private Runnable hideNotifyText = new Runnable() {
		public void run() {
			baseOutlet.notifyText.setVisibility(View.GONE);
		}
	};

	private Runnable hideGoldenText = new Runnable() {
		public void run() {
			betAreaVctrl.animChipHeaps();
			gameLock = false;
		}
	};

	// Even steps show the predicted road, odd steps the real one; the real road is loaded last.
	private Runnable shineRoadRunnable = new Runnable() {
		public void run() {
			if (shineCount % 2 == 0)
				loadLzInfoFake(shineType == 0 ? pFakeLZInfo : bFakeLZInfo);
			else
				loadLzInfo(bigLZInfo);
			// Trace: the first run has count 0 and shows the prediction, and the runs at counts 1
			// to 5 alternate and repost after 500 ms. The run at count 6 draws the prediction, at
			// once replaces it with the real road and resets to 0, so there are seven runs in
			// about 3.5 s.
			if (shineCount <= 5) {
				shineCount++;
				timer.postDelayed(shineRoadRunnable, 500);
			} else {
				shineCount = 0;
				loadLzInfo(bigLZInfo);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHost((DOHTTPHost) getIntent().getSerializableExtra("host"));
		vid = getIntent().getStringExtra("vid");
		roomInfo = (DORoomInfo) getIntent().getSerializableExtra("roomInfo");
		soundPlayer = new SoundPlayer(this);
		// The subclass's setContentView must assign baseOutlet and betAreaVctrl, because the next
		// lines use both.
		setContentView();
		initBottomMenu();
		setServiceMode(SERVICE_MODE_GAME);
		chipBarVctrl = new StakeBarViewController(this, "BAC");
		baseOutlet.chipBarContainer.addView(chipBarVctrl.getViewGroup());
		setBetEnabled(false);
		// A null roomInfo or a failing name lookup is caught here and only leaves the table name
		// unset.
		try {
			baseOutlet.tableNameText.setText(roomInfo.getNameByLan(Util.getLanguage(this)));
		} catch (Exception e) {
		}
		updateLimit();
		// Started last, after every view and controller exists, because incoming messages update
		// them.
		startGMINService();
	}

	@Override
	public void showNotifyText(String text) {
		baseOutlet.notifyText.setText(text);
		showNotifyText();
	}

	@Override
	public void showNotifyText(int resId) {
		baseOutlet.notifyText.setText(resId);
		showNotifyText();
	}

	// The newest text always stays for a full 2 s.
	private void showNotifyText() {
		baseOutlet.notifyText.setVisibility(View.VISIBLE);
		timer.removeCallbacks(hideNotifyText);
		timer.postDelayed(hideNotifyText, 2000);
	}

	@Override
	public void setRepeatBtnEnabled(boolean enabled) {
		baseOutlet.repeatBtn.setEnabled(enabled);
	}

	@Override
	public void setConfirmBtnEnabled(boolean enabled) {
		baseOutlet.confirmBtn.setEnabled(enabled);
		baseOutlet.cancelBtn.setEnabled(enabled);
	}

	@Override
	public String getSuggestChipType() {
		return "BAC";
	}

	/**
	 * Enabling opens only the bet area; repeat and confirm stay off until setRepeatBtnEnabled or
	 * setConfirmBtnEnabled is called, while disabling shuts all three.
	 */
	protected void setBetEnabled(boolean enabled) {
		if (enabled) {
			betAreaVctrl.enableBet();
		} else {
			betAreaVctrl.disableBet();
			setRepeatBtnEnabled(false);
			setConfirmBtnEnabled(false);
		}
	}

	/**
	 * A result of 0 shows nothing. The payout is consumed here, so a later call without a new
	 * payout shows no stale amount, and hideGoldenText is posted either way.
	 */
	protected void showBetResult() {
		if (payoutResp != null) {
			if (payoutResp.mResult > 0) {
				baseOutlet.payoutText.setText(getString(R.string.you_win) + " " + payoutResp.mResult);
				baseOutlet.payoutText.setVisibility(View.VISIBLE);
				if (running)
					soundPlayer.win();
			} else if (payoutResp.mResult < 0) {
				baseOutlet.payoutText.setText(getString(R.string.you_lose) + " " + Math.abs(payoutResp.mResult));
				baseOutlet.payoutText.setVisibility(View.VISIBLE);
			}
			payoutResp = null;
		}
		// Releases gameLock and animates the chips 1 s after the result.
		timer.postDelayed(hideGoldenText, 1000);
	}

	protected void hideBetResult() {
		baseOutlet.payoutText.setVisibility(View.GONE);
	}

	public void clickCancel(View v) {
		betAreaVctrl.cancelStake();
	}

	public void clickRepeatBet(View v) {
		betAreaVctrl.repeatStake();
	}

	/**
	 * While a confirmed bet is unresolved, leaving is refused and a notice is shown.
	 */
	protected boolean canExit() {
		if (gameLock) {
			showNotifyText(R.string.normal_lock_alert);
			return false;
		}
		return true;
	}

	@Override
	public void clickBack(View view) {
		// Either flag, the inherited no-connection flag or a passing lock check lets the screen
		// leave, and the subclass's exit() runs before the parent's back handling. Because ||
		// stops early, canExit's notice appears only when neither of the first two flags is set.
		if (homeConfirmExit || forceExitGame || canExit() || force_quit_no_connection) {
			exit();
			super.clickBack(view);
		}
	}

	@Override
	public void clickHome(View view) {
		if (canExit()) {
			homeConfirmExit = true;
			super.clickHome(view);
		}
	}

	@Override
	public void onBackPressed() {
		clickBack(null);
	}

	@Override
	public void handleMessage(DataResponseBase data) {
		super.handleMessage(data);
		// Each response is stored globally before dispatch, which is why the balance case can read
		// its amount back from GlobalData rather than from data.
		GlobalData.sharedGlobalData().storeResponseData(data);
		switch (data.mRespId) {
		case APIManager.REQ_CMD_PLAYER_BET_R:
			// The bet area reopens whatever the return code; only code 0 locks leaving, plays the
			// sound and keeps the stake pool.
			setBetEnabled(true);
			if (((CMDGeneralResponse) data).mRetCode == 0) {
				// Leaving stays locked until 1 s after this round's result.
				gameLock = true;
				if (running)
					soundPlayer.betSuccess();
				betAreaVctrl.storeStakePool();
			}
			break;
		case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
			seatInfoBeforeDisconnected(data);
			break;
		case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
			playerSeatInfo(data);
			break;
		case APIManager.REQ_CMD_GAME_CURRENT_STATUS:
			gameCurrentStatus(data);
			break;
		case APIManager.REQ_CMD_RESET_SHOECODE:
			resetShoeCode(data);
			break;
		case APIManager.REQ_CMD_TABLE_LIMIT:
			// Limit changes for other tables are ignored; while tableCode is null, equals returns
			// false, so none apply.
			if (((CMDTableLimitResponse) data).mTablecode.equals(tableCode))
				updateLimit();
			break;
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
			// A new round clears the last result, the table's chips and the stake pot, and reopens
			// betting, the camera and both ask-road buttons.
			updatedGmCode = ((CMDNoticePlayerBetResponse) data).mGMCode;
			baseOutlet.tableCodeText.setText(updatedGmCode);
			if (running) {
				showNotifyText(R.string.bet_start);
				soundPlayer.pleaseBet();
			}
			hideBetResult();
			setBetEnabled(true);
			baseOutlet.cameraBtn.setEnabled(true);
			betAreaVctrl.clearBetArea();
			betAreaVctrl.cleanStakePot();
			baseOutlet.playerAskRoadBtn.setEnabled(true);
			baseOutlet.bankAskRoadBtn.setEnabled(true);
			break;
		case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
			// The numeric balance goes to the bet area, and the preformatted string goes to the
			// label.
			curBalance = GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal;
			baseOutlet.balanceText.setText(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mValStr);
			betAreaVctrl.setCurBalance(curBalance);
			break;
		case APIManager.REQ_CMD_BAC_LUZHU:
			setupLzMap();
			break;
		case APIManager.REQ_CMD_DEALER_DEAL_INFO:
			pokerVctrl.appendPoker((CMDDealerDealInfoResponse) data);
			break;
		case APIManager.REQ_CMD_NROMAL_PAYOUT:
			// Held until showBetResult, so the payout appears with the result.
			payoutResp = (CMDNormalPayoutResponse) data;
			break;
		}
	}

	/**
	 * Rebuilds the real road from the subclass, then both predictions; any failure is printed and
	 * leaves the later labels unchanged. The total is the sum of the counts, e.g. 12 banker, 9
	 * player and 3 tie give 24.
	 */
	protected void setupLzMap() {
		try {
			bigLZInfo = getLuZhuInfo();
			loadLzInfo(bigLZInfo);
			pFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 30);
			bFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 20);
			baseOutlet.playerAskRoadView.setColors(pFakeLZInfo.lastDaYan, pFakeLZInfo.lastXiaoLu, pFakeLZInfo.lastXiaoQiang);
			baseOutlet.bankAskRoadView.setColors(bFakeLZInfo.lastDaYan, bFakeLZInfo.lastXiaoLu, bFakeLZInfo.lastXiaoQiang);
			baseOutlet.bankRoundLabel.setText("" + bigLZInfo.mBankerWinTimes);
			baseOutlet.playerRoundLabel.setText("" + bigLZInfo.mPlayerWinTimes);
			baseOutlet.tieRoundLabel.setText("" + bigLZInfo.mTieTimes);
			baseOutlet.totalRoundLabel.setText("" + (bigLZInfo.mBankerWinTimes + bigLZInfo.mPlayerWinTimes + bigLZInfo.mTieTimes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure in one grid leaves every grid after it showing its old map.
	 */
	protected void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo info) {
		try {
			baseOutlet.gridBigRoadView.loadLzMap(info.mLZMap);
			baseOutlet.gridSmallRoadView.loadLzMap(info.mSmallLZMap);
			baseOutlet.gridBigEyeRoadView.loadLzMap(info.mBigEyeLZMap);
			baseOutlet.gridXiaoQiangView.loadLzMap(info.mXiaoQiangLZMap);
		} catch (Exception e) {
		}
	}

	// A road whose prediction ends like the real one is drawn plain, otherwise as a prediction.
	protected void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo info) {
		try {
			if (GridBigRoadView.getLzMapCol(bigLZInfo.mLZMap) == GridBigRoadView.getLzMapCol(info.mLZMap))
				baseOutlet.gridBigRoadView.loadLzMap(info.mLZMap);
			else
				baseOutlet.gridBigRoadView.loadLzMapFake(info.mLZMap);
			if (info.lastXiaoLu == bigLZInfo.lastXiaoLu)
				baseOutlet.gridSmallRoadView.loadLzMap(info.mSmallLZMap);
			else
				baseOutlet.gridSmallRoadView.loadLzMapFake(info.mSmallLZMap);
			if (info.lastDaYan == bigLZInfo.lastDaYan)
				baseOutlet.gridBigEyeRoadView.loadLzMap(info.mBigEyeLZMap);
			else
				baseOutlet.gridBigEyeRoadView.loadLzMapFake(info.mBigEyeLZMap);
			if (info.lastXiaoQiang == bigLZInfo.lastXiaoQiang)
				baseOutlet.gridXiaoQiangView.loadLzMap(info.mXiaoQiangLZMap);
			else
				baseOutlet.gridXiaoQiangView.loadLzMapFake(info.mXiaoQiangLZMap);
		} catch (Exception e) {
		}
	}

	public void clickPlayerAskRoad(View v) {
		askRoad(0);
	}

	public void clickBankAskRoad(View v) {
		askRoad(1);
	}

	/**
	 * Taps during flashing are ignored. Before the first run shineCount is still 0, so a second
	 * tap in that 500 ms removes the pending run and restarts with the new side instead of
	 * starting a second chain.
	 */
	private void askRoad(int type) {
		if (shineCount == 0) {
			shineType = type;
			timer.removeCallbacks(shineRoadRunnable);
			timer.postDelayed(shineRoadRunnable, 500);
		}
	}

	@Override
	public void socketDidConnected() {
		try {
			sendCMD(APIManager.getCMDClientLoginGame());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void didReceivedBroadcast(String action) {
		super.didReceivedBroadcast(action);
		// Chips reload on this broadcast only while the screen is started.
		if (action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE") && isActivityOnStart())
			loadChips();
	}

	@Override
	protected void onStart() {
		super.onStart();
		disableNotice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		// A forced exit flagged while the screen was in the background is carried out on return,
		// instead of reloading chips and checking the connection.
		if (forceExitGame) {
			clickBack(null);
		} else {
			loadChips();
			checkConnection();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		running = false;
	}
}

/*
 * Runs a roulette table screen. onCreate wires the bet area, chip bar and buttons, then starts a
 * one-second poll of the stored video status and the game service. Socket messages reaching
 * handleMessage drive table entry, rounds, bets, results, payouts and road updates. Entry goes
 * login on connect, then either resuming the previous table or auto-entering one by video id, then
 * asking for the current status. A successful bet sets gameLock, which blocks leaving until
 * showPayout has both a result and a payout.
 */
package com.talrara.androidapp.game.rou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.BottomMenuActivity;
import com.talrara.androidapp.activities.PopInfoActivity;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDNormalPayoutResponse;
import com.talrara.androidapp.response.CMDNoticePlayerBetResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPlayerSeatInfoResponse;
import com.talrara.androidapp.response.CMDROUCurrentResultResponse;
import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDSeatInfoBeforeDisconnectResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.util.List;

public class GameROUActivity extends BottomMenuActivity implements RouBetAreaView.OnChipPlacedListener {

	/**
	 * Each number is wrapped in commas so that contains(",7,") matches whole entries only; ",1,"
	 * does not match inside ",12,".
	 */
	private static final String RED_NUMS = ",1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36,";

	GameROUXmlOutlet outlet = new GameROUXmlOutlet();
	private DORoomInfo roomInfo;
	private String vid;
	private String tableCode;
	private String updatedGmCode;
	public SoundPlayer soundPlayer;
	/**
	 * Gates sounds and some notices; it is true from creation, cleared in onStop and set again in
	 * onResume.
	 */
	public Boolean running = true;
	private Handler timer = new Handler();
	/**
	 * Mirrors the last setBetEnabled call, so the countdown and the stop-bet message each close
	 * betting only once per round.
	 */
	private boolean betEnabled = true;
	private boolean gameLock = false;
	private boolean forceExitGame = false;
	private boolean homeConfirmExit = false;
	/**
	 * The current round's result overlay, null between rounds; showPayout waits for it.
	 */
	private View resultView;
	/**
	 * A payout that arrives before its result waits here until showResult calls showPayout.
	 */
	CMDNormalPayoutResponse normalPayoutResp = null;

	private Runnable hideNotifyText = new Runnable() {
		@Override
		public void run() {
			outlet.notifyLabel.setVisibility(View.GONE);
		}
	};

	private Runnable loadStakesRunnable = new Runnable() {
		@Override
		public void run() {
			loadChips();
		}
	};

	/**
	 * Reposts itself before doing the work, so an exception from a missing status still keeps the
	 * one-second poll alive until finish or onDestroy removes it.
	 */
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			timer.postDelayed(countDownRunnable, 1000);
			try {
				setupGameStatus(GlobalData.sharedGlobalData().getVideoStatus(vid));
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rou);
		outlet.findViews(this);
		initBottomMenu();
		setServiceMode(SERVICE_MODE_GAME);

		setHost((DOHTTPHost) getIntent().getSerializableExtra("host"));
		vid = (String) getIntent().getSerializableExtra("vid");
		roomInfo = (DORoomInfo) getIntent().getSerializableExtra("roomInfo");
		outlet.rouBetAreaView.setOnChipPlacedListener(this);
		outlet.funcBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outlet.funcBoard.setVisibility(outlet.funcBoard.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		outlet.repeatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (outlet.rouBetAreaView.isRepeatAllowed()) {
					outlet.rouBetAreaView.repeatBet();
				}
			}
		});
		outlet.confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bet();
			}
		});
		outlet.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves nothing to confirm, so confirm and cancel are switched off.
				outlet.rouBetAreaView.cancelBet();
				setConfirmBtnEnabled(false);
			}
		});
		// Betting stays closed until the server reports an open round.
		setBetEnabled(false);
		try {
			outlet.tableNameLabel.setText(roomInfo.getNameByLan(Util.getLanguage(this)));
		} catch (Exception e) {
		}
		// Runs again once table entry sets tableCode, and on each table-limit message.
		updateLimit();
		setupLzMap();
		timer.postDelayed(countDownRunnable, 1000);
		startGMINService();
		soundPlayer = new SoundPlayer(this);
		soundPlayer.rouWelcome();
	}

	@Override
	public void finish() {
		// Pending runnables are dropped so the Handler stops calling into a closing screen;
		// onDestroy repeats this and also drops the notice hide.
		timer.removeCallbacks(countDownRunnable);
		timer.removeCallbacks(loadStakesRunnable);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacks(countDownRunnable);
		timer.removeCallbacks(loadStakesRunnable);
		timer.removeCallbacks(hideNotifyText);
		super.onDestroy();
	}

	public void showNotifyText(String contentText) {
		outlet.notifyLabel.setText(contentText);
		outlet.notifyLabel.setVisibility(View.VISIBLE);
		timer.removeCallbacks(hideNotifyText);
		timer.postDelayed(hideNotifyText, 2000);
	}

	public void showNotifyText(int contentId) {
		showNotifyText(getString(contentId));
	}

	/**
	 * If the stake bar throws, another attempt is posted 1 s later, repeating until one succeeds
	 * or the screen is finished.
	 */
	private void loadChips() {
		try {
			outlet.chipBarView.setupStakeBar("ROU");
		} catch (Exception e) {
			timer.postDelayed(loadStakesRunnable, 1000);
		}
	}

	private void setupLzMap() {
		try {
			outlet.gridRouView.setLzInfos(GlobalData.sharedGlobalData().getROULuzhu(vid).infos);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the plaza limit narrowed by the table's straight-up (101) limit.
	 */
	private void updateLimit() {
		// The plaza range is the first value the handicap map yields. Example: a plaza range of
		// 10-10000 and a table range of 20-5000 give "20-5000"; if the plaza lookup fails, both
		// bounds start at 0.
		int min = 0;
		int max = 0;
		try {
			BetLimitInfo blinfo = (BetLimitInfo) GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse.mHandicapMap.values().toArray()[0];
			min = blinfo.mMin;
			max = blinfo.mMax;
		} catch (Exception e) {
		}
		try {
			BetLimitInfo tableLimit = GlobalData.sharedGlobalData().getTableLimit(tableCode).getHandicap(Constants.PLAY_TYPE_DIRECT);
			if (tableLimit.mMin > min) {
				min = tableLimit.mMin;
			}
			if (tableLimit.mMax < max) {
				max = tableLimit.mMax;
			}
		} catch (Exception e) {
		}
		outlet.stakeLimitLabel.setText(min + "-" + max);
	}

	/**
	 * Combines the table and personal limits for one play type by taking the larger minimum and
	 * the smaller maximum, e.g. 10-5000 and 50-2000 give 50-2000. With only one present, that one
	 * is returned as is; with neither, the result is null.
	 */
	private BetLimitInfo getHandicap(byte playtype) {
		CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData().getTableLimit(tableCode);
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
		BetLimitInfo tableLimit = (null == tlResp) ? null : tlResp.getHandicap(playtype);
		BetLimitInfo personalLimit = (null == phResp) ? null : phResp.getHandicap(playtype);
		if (tableLimit != null && personalLimit != null) {
			BetLimitInfo info = new BetLimitInfo();
			info.mPlaytype = playtype;
			info.mMin = Math.max(tableLimit.mMin, personalLimit.mMin);
			info.mMax = Math.min(tableLimit.mMax, personalLimit.mMax);
			return info;
		}
		return tableLimit != null ? tableLimit : personalLimit;
	}

	@Override
	public boolean checkOverLimit(byte playType, int v) {
		BetLimitInfo info = getHandicap(playType);
		// Only the maximum is checked; a null handicap means no limit, so the bet is allowed.
		if (info != null && v > info.mMax) {
			showNotifyText(R.string.bet_over_limit);
			return true;
		}
		return false;
	}

	@Override
	public void onLastBet() {
		showNotifyText(R.string.bet_all_remain);
	}

	@Override
	public void onChipPlaced() {
		setConfirmBtnEnabled(true);
		if (running) {
			soundPlayer.addChip();
		}
	}

	@Override
	public void onBalanceNotEnough() {
		showNotifyText(R.string.balance_not_enough);
	}

	private void setConfirmBtnEnabled(boolean enabled) {
		outlet.confirmBtn.setEnabled(enabled);
		outlet.cancelBtn.setEnabled(enabled);
	}

	/**
	 * Disabling also clears confirm and cancel; enabling leaves them for onChipPlaced to turn on.
	 */
	private void setBetEnabled(boolean enabled) {
		outlet.rouBetAreaView.setEnabled(enabled);
		outlet.repeatBtn.setEnabled(enabled);
		if (!enabled) {
			setConfirmBtnEnabled(false);
		}
		betEnabled = enabled;
	}

	/**
	 * Sums the list from getDiffBetList; e.g. two entries of 100 and 50 give 150, which must be
	 * positive and covered by the balance before anything is sent.
	 */
	private void bet() {
		List<CMDROUPlayerCurrentBetResponse.ROUBet> betList = outlet.rouBetAreaView.getDiffBetList();
		int total = 0;
		for (CMDROUPlayerCurrentBetResponse.ROUBet bet : betList) {
			total += bet.mJetton;
		}
		if (total <= 0) {
			return;
		}
		if (!GlobalData.sharedGlobalData().checkBalance(total)) {
			showNotifyText(R.string.balance_not_enough);
			return;
		}
		// Betting closes before sending so a second tap cannot resend; a send failure reopens it,
		// and so does the bet response.
		setBetEnabled(false);
		try {
			sendCMD(APIManager.getCMDROUPlayerBet(updatedGmCode, betList));
		} catch (Exception e) {
			setBetEnabled(true);
		}
	}

	private void setupGameStatus(CMDVideoStatusResponse resp) {
		// Statuses 0x00 and 0x02 only relabel the timer. Status 0x01 counts down, turning red from
		// 5 s, and at 0 it cancels the pending bet and closes betting once.
		switch (resp.mStatus) {
		case (byte) 0x00:
			outlet.timeLabel.setText(R.string.clearing);
			break;
		case (byte) 0x01:
			if (resp.mTimeout > 0) {
				outlet.timeLabel.setText("" + resp.mTimeout);
				outlet.timeLabel.setTextColor(resp.mTimeout <= 5 ? Color.RED : Color.WHITE);
			} else {
				if (betEnabled) {
					outlet.rouBetAreaView.cancelBet();
					setBetEnabled(false);
					if (running) {
						showNotifyText(R.string.bet_stop);
						soundPlayer.stopBet();
					}
				}
				outlet.timeLabel.setTextColor(Color.WHITE);
				outlet.timeLabel.setText(R.string.clearing);
			}
			break;
		case (byte) 0x02:
			outlet.timeLabel.setText(R.string.dealing);
			break;
		}
	}

	/**
	 * Shows view_rou_result over the table for the result number, with its dozen, small/big and
	 * odd/even.
	 */
	private void showResult(int num) {
		hideResult();
		resultView = getLayoutInflater().inflate(R.layout.view_rou_result, outlet.wholeContainer, false);
		TextView numText = (TextView) resultView.findViewById(R.id.rou_result_num);
		numText.setText("" + num);
		// Colour rule: 0 is green, numbers in RED_NUMS are red, and the rest are black.
		numText.setBackgroundColor(getResources().getColor(num == 0 ? R.color.rou_green : RED_NUMS.contains("," + num + ",") ? R.color.rou_red : R.color.black));
		// The rows stay blank for 0. The dozen index is (num - 1) / 12: 13 gives 1, the second
		// dozen, and 36 gives 2. Numbers 1 to 18 are small and 19 to 36 large.
		if (num > 0) {
			int[] dozens = { R.string.rou_dozen_1_result, R.string.rou_dozen_2_result, R.string.rou_dozen_3_result };
			((TextView) resultView.findViewById(R.id.rou_result_row1)).setText(dozens[(num - 1) / 12]);
			((TextView) resultView.findViewById(R.id.rou_result_row2)).setText(num <= 18 ? R.string.rou_small_result : R.string.rou_large_result);
			((TextView) resultView.findViewById(R.id.rou_result_row3)).setText(num % 2 == 0 ? R.string.even : R.string.odd);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		outlet.wholeContainer.addView(resultView, params);
		outlet.rouBetAreaView.shineResult(num);
		if (running) {
			soundPlayer.rouResult(num);
		}
		// If the payout came first it is shown now; otherwise the payout case shows it on arrival.
		showPayout();
	}

	/**
	 * Shows the round's win or loss once both the result and the payout are in.
	 */
	private void showPayout() {
		// Whichever of result and payout arrives second triggers the display; the payout is
		// cleared along with the lock, so it shows once.
		if (normalPayoutResp != null && resultView != null) {
			if (normalPayoutResp.mResult > 0) {
				showNotifyText(getString(R.string.you_win) + " " + normalPayoutResp.mResult);
				if (running) {
					soundPlayer.win();
				}
			} else if (normalPayoutResp.mResult < 0) {
				showNotifyText(getString(R.string.you_lose) + " " + Math.abs(normalPayoutResp.mResult));
			}
			normalPayoutResp = null;
			gameLock = false;
		}
	}

	private void hideResult() {
		if (resultView != null) {
			outlet.wholeContainer.removeView(resultView);
			resultView = null;
		}
	}

	@Override
	public void handleMessage(DataResponseBase data) {
		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		switch (data.mRespId) {
		case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:
			CMDAutoEnterTableResponse autoEnterResp = (CMDAutoEnterTableResponse) data;
			// tableCode is set before updateLimit so that the table's limit can apply.
			if (autoEnterResp.mCode == 0) {
				tableCode = autoEnterResp.mTable;
				updateLimit();
				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
				}
			} else {
				showNotifyText(Util.getErrorString(this, autoEnterResp.mCode));
			}
			break;
		case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
			CMDSeatInfoBeforeDisconnectResponse seatResp = (CMDSeatInfoBeforeDisconnectResponse) data;
			try {
				// A reconnect resumes the remembered table and asks for its status; otherwise the
				// client auto-enters a table for this video id, and the reply is handled in the
				// case above.
				if (seatResp.isReconnect) {
					tableCode = seatResp.mTable;
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} else {
					sendCMD(APIManager.getCMDAutoEnterTable(vid));
				}
			} catch (Exception e) {
			}
			break;
		case APIManager.REQ_CMD_PLAYER_BET_R:
			CMDGeneralResponse betResp = (CMDGeneralResponse) data;
			// Betting reopens whatever the return code; a rejected bet is cancelled on the board
			// and its error is shown.
			setBetEnabled(true);
			if (betResp.mRetCode == 0) {
				gameLock = true;
				outlet.rouBetAreaView.storeBet();
				if (running) {
					showNotifyText(R.string.bet_successful);
					soundPlayer.betSuccess();
				}
			} else {
				outlet.rouBetAreaView.cancelBet();
				showNotifyText(Util.getErrorString(this, betResp.mRetCode));
			}
			break;
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
			updatedGmCode = ((CMDNoticePlayerBetResponse) data).mGMCode;
			outlet.gameCodeLabel.setText(updatedGmCode);
			// The new round removes the last overlay and clears the board before betting reopens.
			hideResult();
			outlet.rouBetAreaView.clean();
			setBetEnabled(true);
			if (running) {
				showNotifyText(R.string.bet_start);
				soundPlayer.pleaseBet();
			}
			break;
		case APIManager.REQ_CMD_ROU_GAME_CURRENT_STATUS:
			CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse) data;
			updatedGmCode = csResp.mGMCode;
			outlet.gameCodeLabel.setText(updatedGmCode);
			// Betting opens only for status 1, the same value that counts down in setupGameStatus.
			setBetEnabled(csResp.mStatus == 1);
			break;
		case APIManager.REQ_CMD_NROMAL_PAYOUT:
			normalPayoutResp = (CMDNormalPayoutResponse) data;
			showPayout();
			break;
		case APIManager.REQ_CMD_ROU_GAME_RESULT:
			CMDROUCurrentResultResponse resultResp = (CMDROUCurrentResultResponse) data;
			// Results carrying any other game code are ignored.
			if (resultResp.mCode.equals(updatedGmCode)) {
				setBetEnabled(false);
				showResult(resultResp.mResult);
			}
			break;
		case APIManager.REQ_CMD_ROU_GAME_RESULT_LOBBY:
		case APIManager.REQ_CMD_ROU_LUZHU:
			setupLzMap();
			break;
		case APIManager.REQ_CMD_TABLE_LIMIT:
			updateLimit();
			break;
		case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
			outlet.balanceLabel.setText(getString(R.string.rou_balance) + " " + GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mValStr);
			break;
		case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
			CMDPlayerSeatInfoResponse psiResp = (CMDPlayerSeatInfoResponse) data;
			try {
				// Action -2 naming the logged-in user forces an exit; if the screen is not
				// started, onResume carries it out later.
				if (psiResp.mAction == -2 && psiResp.mUsername.equals(GlobalData.sharedGlobalData().getLoginName(true))) {
					forceExitGame = true;
					if (isActivityOnStart()) {
						clickBack(null);
					}
				}
			} catch (Exception e) {
			}
			break;
		case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
			CMDVideoStatusResponse vsResp = (CMDVideoStatusResponse) data;
			// Status 2 on this video closes betting as the countdown reaching 0 does, but only
			// while bets are still open.
			if (vsResp.mVid.equals(vid) && vsResp.mStatus == 2 && betEnabled) {
				outlet.rouBetAreaView.cancelBet();
				setBetEnabled(false);
				if (running) {
					showNotifyText(R.string.stop_bet);
					soundPlayer.stopBet();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each command has its own try, so a failed table exit does not skip the game exit.
	 */
	private void exit() {
		try {
			sendCMD(APIManager.getCMDClientExitTable());
		} catch (Exception e) {
		}
		try {
			sendCMD(APIManager.getCMDClientExitGame());
		} catch (Exception e) {
		}
	}

	private boolean canExit() {
		if (gameLock) {
			showNotifyText(R.string.normal_lock_alert);
		}
		return !gameLock;
	}

	@Override
	public void clickBack(View view) {
		// Because || stops early, the lock notice appears only when neither flag is set.
		if (homeConfirmExit || forceExitGame || canExit()) {
			exit();
			super.clickBack(view);
		}
	}

	@Override
	public void clickHome(View view) {
		if (canExit()) {
			// Recorded so that a later clickBack does not recheck the lock.
			homeConfirmExit = true;
			super.clickHome(view);
		}
	}

	@Override
	public void socketDidConnected() {
		try {
			sendCMD(APIManager.getCMDClientLoginGame());
		} catch (Exception e) {
		}
	}

	@Override
	public void clickInfo(View view) {
		Intent myIntent = new Intent(this, PopInfoActivity.class);
		myIntent.putExtra("vid", vid);
		myIntent.putExtra("gametype", "ROU");
		if (tableCode != null) {
			myIntent.putExtra("tablecode", tableCode);
		}
		startActivity(myIntent);
	}

	@Override
	public void onBackPressed() {
		clickBack(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		running = false;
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
		// A forced exit that arrived while the screen was stopped is carried out on return.
		if (forceExitGame) {
			clickBack(null);
		} else {
			loadChips();
			checkConnection();
		}
	}

	@Override
	protected void didReceivedBroadcast(String action) {
		super.didReceivedBroadcast(action);
		// Chips reload on this broadcast only while the screen is started.
		if (action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE") && isActivityOnStart()) {
			loadChips();
		}
	}
}

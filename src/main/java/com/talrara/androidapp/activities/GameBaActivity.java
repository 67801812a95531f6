/*
 * Runs the screen for one live BAC table, which the launching Intent names by host, vid and room
 * info. onCreate places the poker, bet-area and stake-bar controllers in their containers. Server
 * messages then arrive in handleMessage, which sets shared fields such as updatedGmCode,
 * tableCode, betEnabled, gameLock and normalPayoutResp that the other methods read. One Handler,
 * timer, runs a once-a-second status poll, the delayed result steps and the notice hiding, all on
 * the thread that built the activity. A bet goes from clickConfirm to bet(), which sends one
 * command per staked play type, and the bet reply turns betting back on. Road maps are rebuilt
 * from GlobalData after results and shoe resets, and the ask-road buttons flash a predicted road
 * against the real one.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.customviews.AskRoadView;
import com.talrara.androidapp.customviews.GridBigEyeView;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.customviews.GridSmallRoadView;
import com.talrara.androidapp.customviews.GridXiaoQiangView;
import com.talrara.androidapp.customviews.GridZhuZaiView;
import com.talrara.androidapp.database.ScreenShotClass;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDBACSupplementNoticeResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDNormalPayoutResponse;
import com.talrara.androidapp.response.CMDNoticePlayerBetResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDPlayerSeatInfoResponse;
import com.talrara.androidapp.response.CMDResetShoecodeResponse;
import com.talrara.androidapp.response.CMDSeatInfoBeforeDisconnectResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.response.DuplicateDataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.ScreenShot;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.viewcontrollers.BetAreaBACViewController;
import com.talrara.androidapp.viewcontrollers.PokerBACViewController;
import com.talrara.androidapp.viewcontrollers.StakeBarViewController;
import com.talrara.androidapp.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * soundPlayer, force_quit_no_connection, sendCMD and the click hooks overridden here are not
 * declared in this class and come from GameBaBaseActivity.
 */
public class GameBaActivity extends GameBaBaseActivity {
	View content;
	StakeBarViewController stakeBarViewController;
	BetAreaBACViewController betAreaViewController;
	PokerBACViewController pokerViewController;

	/**
	 * Set true in onResume and false in onStop, so sounds and most notices are skipped while the
	 * screen is not visible. It starts true so the welcome sound in onCreate still plays.
	 */
	public Boolean running = true;

	/**
	 * Every delayed task in this class is posted to this one Handler. finish() and onDestroy()
	 * remove only the countdown and chip-retry tasks.
	 */
	private Handler timer = new Handler();

    /**
     * Mirrors the last value passed to setBetEnabled. The stop-bet steps check it so they run once
     * per round, even though the status poll sees a zero timeout on many ticks.
     */
    private boolean betEnabled = true;
    /**
     * Set once in onCreate. When true, bet() looks up limits for banker stakes and sends them
     * under play type 11 instead of 1.
     */
    private boolean isNoComm=false;
	/**
	 * Stored by the payout message and read by showBetResult, which sets it back to null so each
	 * payout is shown only once.
	 */
	CMDNormalPayoutResponse normalPayoutResp = null;
	/**
	 * The latest result for the shown game code. The 7-second result task reads this field when it
	 * runs, not the value it had when the task was posted.
	 */
	CMDBACResultResponse mResultResp;

	private DORoomInfo roomInfo;
	/**
	 * Set by the auto-enter or reconnect reply and null before that. Limit lookups made earlier
	 * pass null as the table code.
	 */
	private String tableCode;
	private String vid;

	private ViewHolder holder = new ViewHolder();

	static class ViewHolder {
		TextView tableNameText;
		TextView tableCodeText;
		TextView balanceLabel;
		TextView balanceText;
		TextView stakeLimitText;
		TextView positionText;
		TextView timeText;

		ViewGroup topBar;
		ViewGroup recordBar;

		Button repeatBtn;
		Button confirmBtn;
		Button cancelBtn;

		TextView payoutText;

		TextView notifyText;

		ViewGroup pokerViewContainer;
		ViewGroup videoViewContainer;
		ViewGroup betAreaContainer;
		ViewGroup stakeBarContainer;


		ImageButton routeMapBtn;
		ImageButton cameraBtn;

		GridBigRoadView gridBigRoadView;
		GridSmallRoadView gridSmallRoadView;
		GridBigEyeView gridBigEyeRoadView;
		GridXiaoQiangView gridXiaoQiangView;
		GridZhuZaiView gridZhuZaiView;
		
		AskRoadView playerAskRoadView;
		AskRoadView bankAskRoadView;
		View playerAskRoadBtn;
		View bankAskRoadBtn;

		TextView bankRoundLabel;
		TextView playerRoundLabel;
		TextView tieRoundLabel;
		TextView totalRoundLabel;

	}

	/**
	 * Posted 2 seconds after the latest showNotifyText call.
	 */
	private Runnable hideNotifyText = new Runnable() {
		@Override
		public void run() {
			holder.notifyText.setVisibility(View.GONE);
		}
	};

	private Runnable loadStakesRunnable = new Runnable() {
		@Override
		public void run() {
			loadChips();
		}
	};

	GamePoolBetInfo mGamePoolBetInfo;

	/**
	 * Counts down the 250 ms ticks of the time-text flash. Even values paint white and odd values
	 * paint red.
	 */
	private int timeShineCount;

	private Runnable timeShineRunnable = new Runnable() {
		@Override
		public void run() {
			// The tick that sees 0 does not repost, so a start value of 20 gives 21 ticks (about 5
			// seconds). That last tick paints white and leaves the count at -1.
			if (timeShineCount > 0)
				timer.postDelayed(timeShineRunnable, 250);

			if (timeShineCount % 2 == 0) {
				holder.timeText.setTextColor(Color.WHITE);
			} else {
				holder.timeText.setTextColor(Color.RED);
			}
			timeShineCount--;

		}
	};

	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts before doing any work, so an exception in the lookup below cannot stop the
			// once-a-second loop. finish() and onDestroy() remove it.
			timer.postDelayed(countDownRunnable, 1000);
			try {
				CMDVideoStatusResponse resp = GlobalData.sharedGlobalData()
						.getVideoStatus(vid);
				Log.d("timeout", "" + resp.mTimeout);
				// Redraws the time text and pokers each second from the status that GlobalData
				// holds for vid. Changes pushed by the server can therefore show up to a second
				// late.
				setupGameStatus(resp);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Runs 1 second after showBetResult. It clears the gameLock set by a successful bet reply,
	 * which allows leaving the table again.
	 */
	private Runnable hideGoldenText = new Runnable() {
		@Override
		public void run() {
			betAreaViewController.animChipHeaps();
			gameLock = false;
		}
	};

	/**
	 * True from a successful bet reply until the result display ends. While it is set, canExit
	 * refuses back and home.
	 */
	boolean gameLock = false;

	/**
	 * homeConfirmExit is set by an allowed home press. forceExitGame is set when a seat-info
	 * message reports the logged-in user with action -2. Either flag lets clickBack skip the lock
	 * check.
	 */
	private boolean homeConfirmExit = false, forceExitGame = false;

	/**
	 * The real road for vid, copied from GlobalData by setupLzMap.
	 */
	private CMDBACLuzhuResponse.BigLZInfo bigLZInfo;
	/**
	 * Predicted roads built from bigLZInfo by getFakeBigLZInfo with 30 (player ask-road) and 20
	 * (bank ask-road).
	 */
	private CMDBACLuzhuResponse.BigLZInfo pFakeLZInfo;
	private CMDBACLuzhuResponse.BigLZInfo bFakeLZInfo;

	/**
	 * Step of the ask-road flash. 0 means no flash is running, and only then do the ask-road
	 * buttons react.
	 */
	private int shineCount = 0;
	/**
	 * 0 flashes the player prediction and 1 flashes the bank prediction.
	 */
	private int shineType = 0;

	// alternates the predicted road and the real road a few times
	private Runnable shineRoadRunnable = new Runnable() {
		@Override
		public void run() {
			// Even steps draw the prediction and odd steps redraw the real road.
			if (shineCount % 2 == 0) {

				switch (shineType) {
				case 0:
					loadLzInfoFake(pFakeLZInfo);
					break;
				case 1:
					loadLzInfoFake(bFakeLZInfo);
					break;
				default:
					break;
				}

			} else {
				loadLzInfo(bigLZInfo);
			}

			// Steps run for counts 0 to 6, each 500 ms apart. Counts 0, 2, 4 and 6 show the
			// prediction and 1, 3 and 5 the real road. At 6 the count resets and the real road is
			// drawn again right after the prediction, so the flash always ends on real data.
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

		setContentView(R.layout.activity_game_ba);

		content = findViewById(R.id.ba_layout);

		ViewTreeObserver vto = content.getViewTreeObserver();
		// The listener does nothing except remove itself on the first layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				content.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
		});

		initBottomMenu();
		setServiceMode(SERVICE_MODE_GAME);


		// host, vid and roomInfo come from the Intent as serializable extras. vid then keys the
		// status poll, the luzhu lookups and the filters for incoming messages.
		DOHTTPHost host = (DOHTTPHost) getIntent().getSerializableExtra("host");
		setHost(host);

		vid = (String) getIntent().getSerializableExtra("vid");
		roomInfo = (DORoomInfo) getIntent().getSerializableExtra("roomInfo");

		holder.tableNameText = (TextView) findViewById(R.id.tableNameText);
		holder.tableCodeText = (TextView) findViewById(R.id.tableCodeText);
		holder.balanceText = (TextView) findViewById(R.id.balanceText);
		holder.stakeLimitText = (TextView) findViewById(R.id.stakeLimitText);
		holder.positionText = (TextView) findViewById(R.id.positionText);
		holder.timeText = (TextView) findViewById(R.id.timeText);
		holder.cameraBtn = (ImageButton) findViewById(R.id.cameraBtn);
		holder.routeMapBtn = (ImageButton) findViewById(R.id.routeMapBtn);
		holder.balanceLabel = (TextView) findViewById(R.id.balanceLabel);
		holder.topBar = (ViewGroup) findViewById(R.id.topBar);
		holder.recordBar = (ViewGroup) findViewById(R.id.recordBar);

		holder.repeatBtn = (Button) findViewById(R.id.repeatBtn);
		holder.confirmBtn = (Button) findViewById(R.id.confirmBtn);
		holder.cancelBtn = (Button) findViewById(R.id.cancelBtn);

		holder.payoutText = (TextView) findViewById(R.id.payoutText);
		holder.notifyText = (TextView) findViewById(R.id.notifyText);

		holder.pokerViewContainer = (ViewGroup) findViewById(R.id.pokerViewContainer);
		pokerViewController = new PokerBACViewController(this,
				holder.pokerViewContainer);
		holder.pokerViewContainer.addView(pokerViewController.getViewGroup());

		holder.videoViewContainer = (ViewGroup) findViewById(R.id.videoViewContainer);

		holder.betAreaContainer = (ViewGroup) findViewById(R.id.betAreaContainer);
		// The bet area is given vid and the BAC layout to inflate, and its view is then added to
		// its container.
		betAreaViewController = new BetAreaBACViewController(this,
				holder.betAreaContainer, vid, R.layout.view_bet_area_bac);
		holder.betAreaContainer.addView(betAreaViewController.getViewGroup());

		holder.stakeBarContainer = (ViewGroup) findViewById(R.id.stakeBarContainer);
		stakeBarViewController = new StakeBarViewController(this, "BAC");
		holder.stakeBarContainer.addView(stakeBarViewController.getViewGroup());

		holder.gridBigRoadView = (GridBigRoadView) findViewById(R.id.gridBigRoadView);
		holder.gridSmallRoadView = (GridSmallRoadView) findViewById(R.id.gridSmallRoadView);
		holder.gridBigEyeRoadView = (GridBigEyeView) findViewById(R.id.gridBigEyeRoadView);
		holder.gridXiaoQiangView = (GridXiaoQiangView) findViewById(R.id.gridXiaoQiangView);
		holder.gridZhuZaiView = (GridZhuZaiView) findViewById(R.id.gridZhuZaiView);

		holder.playerAskRoadView = (AskRoadView) findViewById(R.id.playerAskRoadView);
		holder.bankAskRoadView = (AskRoadView) findViewById(R.id.bankAskRoadView);

		holder.playerAskRoadBtn = findViewById(R.id.playerAskRoadBtn);
		holder.bankAskRoadBtn = findViewById(R.id.bankAskRoadBtn);
		
		holder.bankRoundLabel = (TextView) findViewById(R.id.bankRoundLabel);
		holder.playerRoundLabel = (TextView) findViewById(R.id.playerRoundLabel);
		holder.tieRoundLabel = (TextView) findViewById(R.id.tieRoundLabel);
		holder.totalRoundLabel = (TextView) findViewById(R.id.totalRoundLabel);

		// Betting stays off until the server opens it, through status 1 in a current-status reply
		// or a player-bet notice.
		setBetEnabled(false);
		// A null roomInfo or a failing name lookup only leaves the table name empty.
		try {
			holder.tableNameText.setText(roomInfo.getNameByLan(Util
					.getLanguage(GameBaActivity.this)));
		} catch (Exception e) {
		}

		// tableCode is still null at this point, so the range usually comes from the personal
		// handicap alone. A table-limit message for this table recomputes it later.
		updateLimit();

		// The first status poll runs 1 second after creation and then repeats every second.
		timer.postDelayed(countDownRunnable, 1000);

		startGMINService();

		soundPlayer = new SoundPlayer(this);
		soundPlayer.bacWelcome();

		// Without a mobile stream address the camera button arms a screenshot. With one, it shows
		// the video image, and the stream starts at once when Wi-Fi is available.
		if (!isVideoAvailable()) {
			holder.cameraBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickScreenShot(view);
				}
			});
		} else {
			if (Util.isWifiAvailable(this)) {
				clickLiveVideo(null);
			}
			holder.cameraBtn
					.setImageResource(R.drawable.selector_video);
		}

		if(GlobalData.sharedGlobalData().isNoComm(vid)){
			isNoComm=true;
		}
		
	}
	
	@Override
	public void finish(){
		timer.removeCallbacks(countDownRunnable);
		timer.removeCallbacks(loadStakesRunnable);
		
		super.finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacks(countDownRunnable);
		timer.removeCallbacks(loadStakesRunnable);
		super.onDestroy();
	}

	@Override
	public void showNotifyText(String contentText) {
		holder.notifyText.setText(contentText);
		if (holder.notifyText.getVisibility() == View.GONE) {
			holder.notifyText.setVisibility(View.VISIBLE);
			timer.postDelayed(hideNotifyText, 2000);
		} else {
			timer.removeCallbacks(hideNotifyText);
			timer.postDelayed(hideNotifyText, 2000);
		}
	}

	@Override
	public void showNotifyText(int contentId) {
		holder.notifyText.setText(contentId);
		if (holder.notifyText.getVisibility() == View.GONE) {
			holder.notifyText.setVisibility(View.VISIBLE);
			timer.postDelayed(hideNotifyText, 2000);
		} else {
			timer.removeCallbacks(hideNotifyText);
			timer.postDelayed(hideNotifyText, 2000);
		}
	}

	/**
	 * Fills the stake bar with the BAC chip values held in GlobalData. It is called from onResume,
	 * from the retry task and when the player-chip broadcast arrives.
	 */
	private void loadChips() {
		try {

			int[] mStakes = GlobalData.sharedGlobalData().mCMDPlayerChipResponse
					.getPlayerChip("BAC");
			stakeBarViewController.setupStakeBar(mStakes);
		} catch (Exception e) {
			// The chip response may not have arrived yet, so retry every second until it has.
			// finish() and onDestroy() remove any pending retry.
			timer.postDelayed(loadStakesRunnable, 1000);
		}
	}

	/**
	 * Shows the bet range as "min-max". It starts from the first entry of the plaza personal
	 * handicap map and narrows with the play type 1 table limit. If neither is available, it shows
	 * "0-0".
	 */
	private void updateLimit() {
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;

		int min = 0;
		int max = 0;

		if (phResp != null) {
			try {
				Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
				// An empty map keeps 0-0, and any exception while reading it is ignored and keeps
				// 0-0 as well.
				if (infos.size() > 0) {
					BetLimitInfo blinfo = (BetLimitInfo) infos
							.toArray()[0];
					min = blinfo.mMin;
					max = blinfo.mMax;
				}
			} catch (Exception e) {

			}
		}

		try {
			CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData()
					.getTableLimit(tableCode);
			if (tlResp != null) {

				// The table limit for play type 1 can only narrow the range, and gives the max when
				// none is known. For example, personal 10-5000 and table 20-3000 show "20-3000".
				BetLimitInfo tableLimit = tlResp.getHandicap(Constants.PLAY_TYPE_BANKER);

				if (tableLimit != null) {
					if (tableLimit.mMin > min)
						min = tableLimit.mMin;
					if (max == 0 || tableLimit.mMax < max)
						max = tableLimit.mMax;
				}

			}
		} catch (Exception e) {

		}
		holder.stakeLimitText.setText(min + "-" + max);
	}

	/**
	 * Applies the status from a game-current-status reply, which is requested after entering or
	 * reconnecting. Unlike setupGameStatus, it switches betting on or off and sets the pokers up
	 * from the data just received.
	 */
	private void initGameStatus(byte mStatus, short mTimeout) {
		switch (mStatus) {
		case 0:
			holder.timeText.setText(R.string.clearing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.initPokers();
			break;
		case 1:

			// Status 1 opens betting at once, so a player who joins mid-round can still bet before
			// the countdown ends.
			setBetEnabled(true);
			
			if(running){
			soundPlayer.pleaseBet();}
			break;
		case 2:
			holder.timeText.setText(R.string.dealing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.setupPokers();
			break;
		// Status 11 clears the table for a new shoe. The camera button is disabled only when there
		// is no video, because with video it toggles the stream.
		case 11:
			holder.timeText.setText(R.string.shuffling);
			setBetEnabled(false);
			if (!isVideoAvailable())
				holder.cameraBtn.setEnabled(false);
			pokerViewController.hidePokers();
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();
			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			holder.repeatBtn.setEnabled(false);

			break;
		default:
			break;
		}
	}

	// setup poker and time
	private void setupGameStatus(CMDVideoStatusResponse resp) {
		switch (resp.mStatus) {
		case 0:
			holder.timeText.setText(R.string.clearing);
			pokerViewController.setupPokers();
			break;
		case 1:

			// Starts the flash once when 1 to 5 seconds remain and no flash is running. For
			// example, timeout 5 sets the count to 20, so the text flashes for about 5 seconds.
			if (resp.mTimeout <= 5 && timeShineCount <= 0 && resp.mTimeout > 0) {
				timeShineCount = 20;
				timer.post(timeShineRunnable);
			}

			// When the countdown reaches 0 and betting is still on, the unconfirmed stake is
			// cancelled and betting closes. This happens once, because setBetEnabled(false) clears
			// betEnabled. On every such tick the color is reset and any flash is stopped.
			if (resp.mTimeout <= 0) {
				if (betEnabled) {
					pokerViewController.showPokers();
					betAreaViewController.cancelStake();
					setBetEnabled(false);
					if(running){
					showNotifyText(R.string.bet_stop);
					soundPlayer.stopBet();				}
				}

				holder.timeText.setTextColor(Color.WHITE);
				timer.removeCallbacks(timeShineRunnable);
				timeShineCount = 0;

				holder.timeText.setText(R.string.clearing);
			} else {

				// While betting is open, any cards left from the previous round are cleared and
				// hidden on each tick.
				if (betEnabled) {
					pokerViewController.clearPokers();
					pokerViewController.hidePokers();
				}
				holder.timeText.setText("" + resp.mTimeout);
			}

			break;
		case 2:
			holder.timeText.setText(R.string.dealing);
			break;
		case 11:
			// Besides the steps initGameStatus takes for status 11, this also blanks the game code
			// and resets both ask-road colors to 0.
			holder.timeText.setText(R.string.shuffling);
			holder.tableCodeText.setText("");
			holder.playerAskRoadView.setColors(0, 0, 0);
			holder.bankAskRoadView.setColors(0, 0, 0);
			setBetEnabled(false);
			if (!isVideoAvailable())
				holder.cameraBtn.setEnabled(false);
			pokerViewController.hidePokers();
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();
			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			holder.repeatBtn.setEnabled(false);

			break;
		default:
			break;
		}
	}

	private void setBetEnabled(boolean enabled) {
		// Turning betting on does not turn the repeat, confirm and cancel buttons on. Those follow
		// setRepeatBtnEnabled and setConfirmBtnEnabled.
		if (enabled) {
			betAreaViewController.enableBet();
		} else {
			betAreaViewController.disableBet();
		}
		// disabling betting also disables the repeat, confirm and cancel buttons
		if (!enabled){
			holder.repeatBtn.setEnabled(enabled);
			holder.confirmBtn.setEnabled(enabled);
			holder.cancelBtn.setEnabled(enabled);}
		betEnabled = enabled;
	}

	private void showBetResult(byte result) {
		// A screenshot armed by clickScreenShot is taken now, while the result is on screen, and
		// the armed state is cleared.
		if (holder.cameraBtn.isSelected()) {
			holder.cameraBtn.setSelected(false);
			ScreenShot();
		}
		
		if (normalPayoutResp != null) {
			// For example, mResult 150 shows "you_win 150" with the win sound, and -50 shows
			// "you_lose 50". A zero result, or no payout received yet, shows no text.
			if (normalPayoutResp.mResult > 0) {
				String youWin = getResources().getString(R.string.you_win);
				holder.payoutText.setText(youWin + " " + normalPayoutResp.mResult);
				holder.payoutText.setVisibility(View.VISIBLE);
				if (running)
					soundPlayer.win();
			} else if (normalPayoutResp.mResult < 0) {
				String youLose = getResources().getString(R.string.you_lose);
				holder.payoutText.setText(youLose + " " + Math.abs(normalPayoutResp.mResult));
				holder.payoutText.setVisibility(View.VISIBLE);
			}
			normalPayoutResp = null;
		}

		// hideGoldenText animates the chip heaps and unlocks exit 1 second later.
		timer.postDelayed(hideGoldenText, 1000);
	}
	private void hideBetResult() {
		holder.payoutText.setVisibility(View.GONE);
	}
	public void clickScreenShot(View v) {
		// the screenshot is taken when the round result is shown
		holder.cameraBtn.setSelected(true);
	}

	public boolean isVideoOn() {
		// True while the stream container exists and is not GONE, which clickLiveVideo sets when
		// it opens the stream.
		return (holder.videoViewContainer != null && holder.videoViewContainer
				.getVisibility() != View.GONE);
	}

	public boolean isVideoAvailable() {
		// A stream needs a non-null, non-empty mobile address in roomInfo.
		return (roomInfo != null && roomInfo.mMobileAddr != null && ! roomInfo.mMobileAddr.equals(""));
	}

	/**
	 * The overlay views for the stream, rebuilt each time clickLiveVideo opens it.
	 */
	TextView loadingText;
	VideoView videoView;
	ProgressBar progressbar;
	LinearLayout progressLayout;
	ImageView progressImage;

	public void clickLiveVideo(View v) {
		// Toggles on the container's visibility. Opening swaps the camera button for the route-map
		// button, shrinks the pokers and hides the record bar as INVISIBLE so it keeps its space.
		// It then adds the video, a mask image and a loading layout in that order, so each later
		// view draws over the earlier ones.
		if (holder.videoViewContainer.getVisibility() == View.GONE) {
			holder.routeMapBtn.setVisibility(View.VISIBLE);
			holder.cameraBtn.setVisibility(View.GONE);
			pokerViewController.turnSmallMode(true);
			holder.topBar.setBackgroundColor(Color.TRANSPARENT);
			holder.recordBar.setVisibility(View.INVISIBLE);
			holder.videoViewContainer.setVisibility(View.VISIBLE);

			videoView = new VideoView(this);
			videoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			holder.videoViewContainer.addView(videoView);

			// set video mask

			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);

			progressImage = new ImageView(this);
			progressImage.setVisibility(View.VISIBLE);
			progressImage.setBackgroundResource(R.drawable.mask);

			holder.videoViewContainer.addView(progressImage, paramsImage);

			// set progress bar
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			progressLayout = new LinearLayout(this);
			progressLayout.setOrientation(LinearLayout.VERTICAL);
			progressLayout.setGravity(Gravity.CENTER);
			progressLayout.setVisibility(View.VISIBLE);

			progressbar = new ProgressBar(this);
			progressbar.setVisibility(View.VISIBLE);

			progressLayout.addView(progressbar);

			loadingText = new TextView(this);
			loadingText.setTextColor(getResources().getColor(
					R.color.video_loading));
			loadingText.setText(R.string.video_loading);
			progressbar.setVisibility(View.VISIBLE);
			progressLayout.addView(loadingText);

			holder.videoViewContainer.addView(progressLayout, params);

			// Playback starts when prepared, but the mask and loading text stay until the player
			// first reports a video size.
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();

							mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
								@Override
								public void onVideoSizeChanged(MediaPlayer mp,
										int width, int height) {
									progressLayout.setVisibility(View.GONE);
									progressImage.setVisibility(View.GONE);
									mp.start();
								}
							});

						}
					});

			// The stream address is roomInfo.mMobileAddr. onCreate calls this only when
			// isVideoAvailable has checked that address.
			videoView.setVideoURI(Uri.parse(roomInfo.mMobileAddr));
			Log.i("", "roomInfo.mMobileAddr:" + roomInfo.mMobileAddr);
			videoView.requestFocus();
			videoView.start();
		} else {
			// Closing removes every child of the container, so the next open builds a new
			// VideoView and new overlays.
			holder.routeMapBtn.setVisibility(View.GONE);
			holder.cameraBtn.setVisibility(View.VISIBLE);
			pokerViewController.turnSmallMode(false);
			holder.topBar.setBackgroundResource(R.drawable.game_header);
			holder.videoViewContainer.setVisibility(View.GONE);
			holder.recordBar.setVisibility(View.VISIBLE);
			if (videoView != null) {
				videoView.clearFocus();
			}
			holder.videoViewContainer.removeAllViews();
		}
	}

	public void clickRepeatBet(View v) {

		betAreaViewController.repeatStake();
	}

	/**
	 * The current game code, set by current-status and player-bet-notice messages. It also appears
	 * in tableCodeText, which result messages are matched against, and it names screenshot files
	 * and bet commands.
	 */
	private String updatedGmCode;

	public void ScreenShot() {
		// Nothing happens until a game code is known.
		if (updatedGmCode != null && !updatedGmCode.equalsIgnoreCase("")) {
			// For example, game code G1 gives the file name "G1.png".
			String ScreenShot_filePath = updatedGmCode + ".png";

			if (ScreenShot.shoot(content, ScreenShot_filePath)) {
				if (running) {
					showNotifyText(R.string.screenshot_success);
				}
			} else {
				if (running) {
					Toast.makeText(this, "Screenshoot failed, please check your SD card", Toast.LENGTH_SHORT).show();	
				}
				// If capture fails, nothing is written to the database.
				return;
			}
			
			String pattern = "yyyy-MM-dd/HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			String TimeString = "";
			try {
				Date date = new Date();
				TimeString = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ScreenShotClass NewScreenShot = new ScreenShotClass(this,
					updatedGmCode, TimeString, ScreenShot_filePath);
			// A result of -1 from addToDB falls back to updateToDB for the same game code.
			long check = NewScreenShot.addToDB();
			if (check == -1) {
				NewScreenShot.updateToDB();
			}
		}
	}

	public void clickConfirm(View v) {
		// if user putted over current balance, do not bet
		if (GlobalData.sharedGlobalData().checkBalance(
				betAreaViewController.getDiffPool().getTotal())) {

			// Betting is disabled until the bet reply arrives. bet() re-enables it for an area
			// over its limit, a failed send or when nothing was staked.
			setBetEnabled(false);
			bet();

		} else {
			showNotifyText(R.string.balance_not_enough);
		}
	}

	public void clickCancel(View v) {
		// Cancelling only clears the unconfirmed stake in the bet area. Nothing is sent to the
		// server.
		betAreaViewController.cancelStake();
	}

	@Override
	public void setRepeatBtnEnabled(boolean enabled) {
		holder.repeatBtn.setEnabled(enabled);
	}

	@Override
	public void setConfirmBtnEnabled(boolean enabled) {

		holder.confirmBtn.setEnabled(enabled);
		holder.cancelBtn.setEnabled(enabled);

	}

    private BetLimitInfo getHandicap(byte playtype) {
        // Uses mCMDPersonalHandicapResponse, while updateLimit uses the plaza one.
        CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData().getTableLimit(tableCode);
        CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;

        BetLimitInfo tableLimit = null;
        if (tlResp != null) {
            tableLimit = tlResp.getHandicap(playtype);
        }

        BetLimitInfo personalLimit = null;
        if (phResp != null) {
            personalLimit = phResp.getHandicap(playtype);
        }

        BetLimitInfo info;
        // When both limits exist, the result is their overlap in a new object, so neither stored
        // limit is changed. For example, table 20-3000 and personal 10-5000 give 20-3000. When
        // only one exists it is returned as is, and with none the result is null, which callers
        // treat as no limit.
        if (tableLimit != null && personalLimit != null) {
            info = new BetLimitInfo();
            info.mPlaytype = playtype;
            info.mMin = tableLimit.mMin < personalLimit.mMin ? personalLimit.mMin : tableLimit.mMin;
            info.mMax = tableLimit.mMax > personalLimit.mMax ? personalLimit.mMax : tableLimit.mMax;
        } else if (tableLimit != null) {
            info = tableLimit;
        } else if (personalLimit != null) {
            info = personalLimit;
        } else {
            info = null;
        }
        return info;
    }
    
	public void bet() {
		// The diff pool holds the amounts not yet sent, and the current pool holds the per-area
		// totals including them.
		BetAreaBACViewController.StakePool stakePool = betAreaViewController.getDiffPool();
		BetAreaBACViewController.StakePool curPool = betAreaViewController.getPool();// total
		
    	boolean noneStake = true;
		// Stakes are collected in the bet area's sequence order, so the two lists line up with
		// playtype by index. Play types outside 1 to 5 add nothing, which would shift later
		// indexes.
		ArrayList<Byte> playtype = betAreaViewController.getbetSequence();
		
		ArrayList<Integer> stakes = new ArrayList<Integer>();
		ArrayList<Integer> curStakes = new ArrayList<Integer>();
		
		// 1 banker, 2 player, 3 tie, 4 banker pair, 5 player pair
		for (int j = 0; j < playtype.size(); j++) {
			if (playtype.get(j) == 1) {
				stakes.add(stakePool.stakeBanker);
				curStakes.add(curPool.stakeBanker);
			} else if (playtype.get(j) == 2) {
				stakes.add(stakePool.stakePlayer);
				curStakes.add(curPool.stakePlayer);
			} else if (playtype.get(j) == 4) {
				stakes.add(stakePool.stakeBankerPair);
				curStakes.add(curPool.stakeBankerPair);
			} else if (playtype.get(j) == 5) {
				stakes.add(stakePool.stakePlayerPair);
				curStakes.add(curPool.stakePlayerPair);
			} else if (playtype.get(j) == 3) {
				stakes.add(stakePool.stakeTie);
				curStakes.add(curPool.stakeTie);
			}
		}

		boolean lastBet = false;
		// lastBet marks a bet that leaves less than 1 but not below 0 of the balance. For example,
		// balance 100 and stakes summing to 100 leave 0.
		int sum = (stakePool.stakeBanker + stakePool.stakePlayer
				+ stakePool.stakeBankerPair + stakePool.stakePlayerPair + stakePool.stakeTie);
		if (GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse
				.mVal - sum < 1
				&& (GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse
						.mVal - sum) >= 0) {
			lastBet = true;
		}
		boolean lastBetSuccess = true;

		// Each non-zero new stake is sent as its own command. The limit check uses the area's
		// total, not the new amount. For example, 200 already confirmed on banker plus 100 new
		// sends 100 but checks 300.
		for (int i = 0; i < stakes.size(); i++) {
			if (stakes.get(i) > 0) {
				noneStake = false;
				byte playType = playtype.get(i).byteValue();
				// A no-commission banker stake uses play type 11 for both the limit lookup and the
				// command.
				if(isNoComm&&playType==1){
					playType=11;
				}
				
				BetLimitInfo info = getHandicap(playType);
				if (info != null) {
					// The last entry of a balance-emptying bet skips the limit check, but only if
					// no earlier entry was rejected.
					if ((lastBet && i == (stakes.size() - 1) && lastBetSuccess)
                            || info.checkLimit(curStakes.get(i))){
						try {

							sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
                                    playType, stakes.get(i)));
						} catch (Exception e) {
							setBetEnabled(true);
							if (running)
								showNotifyText(R.string.error_code_23);
						}
					} else {
						// A rejected area is cleared and reported while the other areas are still
						// sent. Betting is turned back on so the player can fix the stake.
						lastBetSuccess = false;
						// if user click confirm button, and over limit must reset button
						// enable status to enable bet zone again. 
						setBetEnabled(true);
						
						betAreaViewController.clearAreaByType(playtype.get(i));
						if (running)
							showNotifyText(R.string.bet_over_limit);
					}
				} else {
					// With no known limit the stake is sent without a check.
					try {
						sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
                                playType,
                                stakes.get(i)));
					} catch (Exception e) {
						setBetEnabled(true);
						if (running)
							showNotifyText(R.string.error_code_23);
					}
				}
			}
		}
		// If nothing was staked, no reply will come, so betting is turned back on here.
		if (noneStake) {
			setBetEnabled(true);
		}
	}


    @Override
    public boolean isOverLimit(byte playtype, int stake) {
        BetLimitInfo info = getHandicap(playtype);
        if (info != null) {
            if (stake > info.mMax) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


	private void exit() {
		// Each send's failure is ignored on its own, so leaving the game is still sent if leaving
		// the table fails.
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
			return false;
		}
		return true;
	}

	@Override
	public void clickBack(View view) {
		// After a confirmed home press, a forced exit, or with no connection, back exits even while
		// the game is locked.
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
	public void handleMessage(DataResponseBase data) {
		Util.logv("GameBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));

		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		
		switch (data.mRespId) {
		case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R: // game login
			CMDGeneralResponse resp = (CMDGeneralResponse) data;

			Util.logv("22222222 game login response", resp.mRetCode + "");
			if (resp.mRetCode != 0) {
				String errorString = Util.getErrorString(this, resp.mRetCode);
				Util.logv("client login game", errorString);
			}
			break;

		// clickConfirm turned betting off before sending, so every reply turns it back on. A
		// successful reply locks exit until the result display and stores the bet area's stake
		// pool. The success notice is shown only when no other notice is up.
		case APIManager.REQ_CMD_PLAYER_BET_R: // player bet
			CMDGeneralResponse betResp = (CMDGeneralResponse) data;
			setBetEnabled(true);

			if (betResp.mRetCode == 0) {

				gameLock = true;
				if (running && holder.notifyText.getVisibility() == View.GONE) {
					showNotifyText(R.string.bet_successful);
					soundPlayer.betSuccess();

				}
				betAreaViewController.storeStakePool();
			} else {
				String errorString = Util.getErrorString(this,
						betResp.mRetCode);
				Util.logv("Player bet", errorString);
			}
			break;
		// Records the seat and table code, then asks for the current game status, which is handled
		// by initGameStatus.
		case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R: // auto enter table
			CMDAutoEnterTableResponse autoEnterResp = (CMDAutoEnterTableResponse) data;
			if (autoEnterResp.mCode == 0) {
				Util.logv("Auto Enter Table", "GameBaActivity auto entered table");

				holder.positionText.setText(autoEnterResp.mSeat + "");
				tableCode = autoEnterResp.mTable;

				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String errorString = Util.getErrorString(this,
						autoEnterResp.mCode);
				Util.logv("Auto Enter Table", errorString);
			}
			break;
		// A reconnect restores the saved table and seat and requests the current status. Otherwise
		// the client asks to auto-enter the table for vid.
		case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT: // seat info before disconnect
			CMDSeatInfoBeforeDisconnectResponse dResp = (CMDSeatInfoBeforeDisconnectResponse) data;
			if (dResp.isReconnect) {
				tableCode = dResp.mTable;
				holder.positionText.setText(dResp.mSeat + "");

				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				try {
					Log.i("", "22222222 game enter table: " + vid);

					sendCMD(APIManager.getCMDAutoEnterTable(vid));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

		case APIManager.REQ_CMD_PLAYER_SEAT_INFO: // player seat info
			CMDPlayerSeatInfoResponse psiResp = (CMDPlayerSeatInfoResponse) data;
			try {
				// Action -2 for the logged-in user forces an exit. If the activity is not started,
				// onResume sees forceExitGame and exits there.
				if (psiResp.mAction == -2) {
					if (psiResp.mUsername.equals(GlobalData
							.sharedGlobalData().getLoginName(true))) {
						forceExitGame = true;
						if(isActivityOnStart())
							clickBack(null);
					}
				}
			} catch (Exception e) {

			}
			break;

		// Only a limit for the current table recomputes the shown range.
		case APIManager.REQ_CMD_TABLE_LIMIT: // table limit
			CMDTableLimitResponse tlResp = (CMDTableLimitResponse) data;
			try {
				if (tlResp.mTablecode.equals(tableCode)) {

					updateLimit();
				}
			} catch (Exception e) {

			}
			break;

		// Sets the game code, cards and phase after entering or reconnecting.
		case APIManager.REQ_CMD_GAME_CURRENT_STATUS: // game current status
			CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse) data;
			updatedGmCode = csResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);

			pokerViewController.setupPokerData(csResp.mPCards, csResp.mBCards);

			initGameStatus(csResp.mStatus, csResp.mTimeout);
			break;
		// A new round: shows the new game code, clears the last result and the table, and opens
		// betting.
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET: // notice player bet
			CMDNoticePlayerBetResponse npbResp = (CMDNoticePlayerBetResponse) data;
			updatedGmCode = npbResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);
			if (running) {
				showNotifyText(R.string.bet_start);
				soundPlayer.pleaseBet();
			}
			hideBetResult();
			setBetEnabled(true);
			holder.cameraBtn.setEnabled(true);

			betAreaViewController.clearBetArea();
			holder.playerAskRoadBtn.setEnabled(true);
			holder.bankAskRoadBtn.setEnabled(true);
			betAreaViewController.cleanStakePot();
			break;

		// The balance is read from GlobalData, where the message was just stored.
		case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT: // update player amount
			holder.balanceText.setText(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse
							.mValStr);
			betAreaViewController.setCurBalance(GlobalData
					.sharedGlobalData().mCMDUpdatePlayerAmountResponse
					.mVal);
			break;

		case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R: // video status
			CMDVideoStatusResponse vsResp = (CMDVideoStatusResponse) data;

			if (vsResp.mVid.equals(vid)) {
				// Status 2 ends betting as the countdown does at 0 (cards shown, unconfirmed stake
				// cancelled), even if the per-second status loop has not caught up yet.
				if (vsResp.mStatus == 2) {
					if (betEnabled) {
						pokerViewController.showPokers();
						betAreaViewController.cancelStake();
						setBetEnabled(false);
						if (running) {
							showNotifyText(R.string.stop_bet);
							soundPlayer.stopBet();
						}
					}
				}

			}
			break;

		// Only a result whose code matches the game code on screen is used. Scores are announced
		// after 4 seconds, and the card and area highlights, payout text and road refresh follow
		// after 7 seconds.
		case APIManager.REQ_CMD_BAC_GAME_RESULT: // BAC result
			final CMDBACResultResponse resultResp = (CMDBACResultResponse) data;

			if (resultResp.mCode.equals(holder.tableCodeText.getText())) {
				mResultResp = resultResp;
				Log.i("", "mResultResp: " + mResultResp.mResult + " ! " + mResultResp.mPair);

				timer.postDelayed(new Runnable() {

					@Override
					public void run() {

						pokerViewController.shineCardsArea(mResultResp);
						betAreaViewController.shine(mResultResp);
						if (running)
							soundPlayer.bacResult(mResultResp);
						showBetResult(mResultResp.mResult);
						setupLzMap();

					}
				}, 7000);

				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (running) {
							soundPlayer.bacBankerScore(resultResp.mBVal);
							soundPlayer.bacPlayerScore(resultResp.mPVal);
						}

					}
				}, 4000);

				// mGamePoolBetInfo is created in onResume, which runs before messages arrive here.
				mGamePoolBetInfo.refresh();

			}

			break;

		// Each dealt card is shown 5 seconds after its message.
		case APIManager.REQ_CMD_DEALER_DEAL_INFO: // dealer deal info
			final CMDDealerDealInfoResponse dealResp = (CMDDealerDealInfoResponse) data;
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					pokerViewController.appendPoker(dealResp);
				}
			}, 5000);

			break;

		// Pool totals from other players update the shared pool info, which the bet area then
		// redraws.
		case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO: // video pool player info
			CMDVideoPoolPlayerInfoResponse videoPoolPlayerInfoResponse = (CMDVideoPoolPlayerInfoResponse) data;

			mGamePoolBetInfo.update(videoPoolPlayerInfoResponse);
			betAreaViewController.refreshStakePot(mGamePoolBetInfo);

			Util.logv("20033 , playType : " + videoPoolPlayerInfoResponse.mPlaytype	+ " , num : "
							+ videoPoolPlayerInfoResponse.mPlayerInfos.size());
			break;

		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO: // player current bet
			// The base type is checked for vid before the cast to the concrete response.
			DuplicateDataResponseBase dBetResp = (DuplicateDataResponseBase) data;
			if (dBetResp.mVid.equals(vid)) {
				CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse) data;

				mGamePoolBetInfo.update(curBetResp);
				betAreaViewController.refreshStakePot(mGamePoolBetInfo);

				Util.logv("20036 , val : " + curBetResp.mVal
						+ " , playType : " + curBetResp.mPlaytype
						+ "  , loginName:" + curBetResp.mLoginName);
			}
			break;

		// A new shoe for this table redraws the roads and clears the bet area.
		case APIManager.REQ_CMD_RESET_SHOECODE: // reset shoe code
			CMDResetShoecodeResponse resp2 = (CMDResetShoecodeResponse) data;

			if (vid.equals(resp2.mVid)) {

				setupLzMap();
				betAreaViewController.clearBetArea();
			}
			break;

		case APIManager.REQ_CMD_BAC_LUZHU: // BAC luzhu
			setupLzMap();
			break;
		// The supplement sound for this table plays 6 seconds after the notice.
		case APIManager.REQ_CMD_BAC_SUPPLEMENT_NOTICE: // BAC supplement notice

			final CMDBACSupplementNoticeResponse supResp = (CMDBACSupplementNoticeResponse) data;

			if (supResp.mVid.equals(vid)) {

				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (running) {
							soundPlayer.bacSupplement(supResp.mForWho);

						}

					}
				}, 6000);

			}
			break;
		case APIManager.REQ_CMD_NROMAL_PAYOUT: // normal payout
			// Kept until showBetResult shows it.
			normalPayoutResp = (CMDNormalPayoutResponse) data;

			break;
		default:
			break;
		}
	}

	/**
	 * Draws the real road, builds both predictions, colors each ask-road view from its
	 * prediction's last values and fills the counters. For example, banker 10, player 8 and tie 2
	 * show a total of 20. Any exception leaves the previous display in place.
	 */
	private void setupLzMap() {
		try {
			bigLZInfo = GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;

			loadLzInfo(bigLZInfo);
			pFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(
					bigLZInfo, 30);
			bFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(
					bigLZInfo, 20);
			holder.playerAskRoadView.setColors(pFakeLZInfo.lastDaYan,pFakeLZInfo.lastXiaoLu,pFakeLZInfo.lastXiaoQiang);
			holder.bankAskRoadView.setColors(bFakeLZInfo.lastDaYan,bFakeLZInfo.lastXiaoLu,bFakeLZInfo.lastXiaoQiang);
			
			holder.bankRoundLabel.setText(""+bigLZInfo.mBankerWinTimes);
			holder.playerRoundLabel.setText(""+bigLZInfo.mPlayerWinTimes);
			holder.tieRoundLabel.setText(""+bigLZInfo.mTieTimes);
			holder.totalRoundLabel.setText(""+(bigLZInfo.mBankerWinTimes+bigLZInfo.mPlayerWinTimes+bigLZInfo.mTieTimes));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo) {
		// Loads all five road views from one info object. An exception partway through leaves the
		// views loaded so far updated.
		try {
			holder.gridBigRoadView.loadLzMap(bigLZInfo.mLZMap);
			holder.gridSmallRoadView.loadLzMap(bigLZInfo.mSmallLZMap);
			holder.gridBigEyeRoadView.loadLzMap(bigLZInfo.mBigEyeLZMap);
			holder.gridXiaoQiangView.loadLzMap(bigLZInfo.mXiaoQiangLZMap);
			holder.gridZhuZaiView.loadLzList(bigLZInfo.mZhuZaiLZList);

		} catch (Exception e) {
		}
	}

	private void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo lzInfo) {
		// big road
		try {
			if (GridBigRoadView.getLzMapCol(bigLZInfo.mLZMap) == GridBigRoadView
					.getLzMapCol(lzInfo.mLZMap)) {
				holder.gridBigRoadView.loadLzMap(lzInfo.mLZMap);
			} else {
				holder.gridBigRoadView.loadLzMapFake(lzInfo.mLZMap);
			}
			// small road
			if (lzInfo.lastXiaoLu == bigLZInfo.lastXiaoLu) {
				holder.gridSmallRoadView.loadLzMap(lzInfo.mSmallLZMap);
			} else {
				holder.gridSmallRoadView.loadLzMapFake(lzInfo.mSmallLZMap);
			}
			// big eye boy road
			if (lzInfo.lastDaYan == bigLZInfo.lastDaYan) {
				holder.gridBigEyeRoadView.loadLzMap(lzInfo.mBigEyeLZMap);
			} else {
				holder.gridBigEyeRoadView.loadLzMapFake(lzInfo.mBigEyeLZMap);
			}
			// cockroach road
			if (lzInfo.lastXiaoQiang == bigLZInfo.lastXiaoQiang) {
				holder.gridXiaoQiangView.loadLzMap(lzInfo.mXiaoQiangLZMap);
			} else {
				holder.gridXiaoQiangView.loadLzMapFake(lzInfo.mXiaoQiangLZMap);
			}
			// bead plate road
			holder.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);

		} catch (Exception e) {

		}
	}

	public void clickPlayerAskRoad(View v) {
		// Ignored while a flash runs. Before the first step, shineCount is still 0, so a second
		// click drops the pending step, reposts it and may switch which prediction flashes.
		if (shineCount == 0) {
			shineType = 0;
			timer.removeCallbacks(shineRoadRunnable);
			timer.postDelayed(shineRoadRunnable, 500);
		}
	}

	public void clickBankAskRoad(View v) {
		if (shineCount == 0) {
			shineType = 1;
			timer.removeCallbacks(shineRoadRunnable);
			timer.postDelayed(shineRoadRunnable, 500);
		}
	}

	@Override
	public void socketDidConnected() {
		Util.logv("GameBaActivity socketDidConnected");
		try {
			sendCMD(APIManager.getCMDClientLoginGame());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clickInfo(View view) {
		Intent myIntent = new Intent(this, PopInfoActivity.class);
		myIntent.putExtra("vid", vid);
		myIntent.putExtra("gametype", "BAC");
		if (tableCode != null)
			myIntent.putExtra("tablecode", tableCode);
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


		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_FULLSCREEN);

		running = true;

		if(mGamePoolBetInfo==null)
			mGamePoolBetInfo = new GamePoolBetInfo();

		if(forceExitGame){
			clickBack(null);
		}else{
			loadChips();
			checkConnection();
		}

	}
	@Override
	protected void didReceivedBroadcast(String action) {
		super.didReceivedBroadcast(action);
		if (action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE")) {
			if(isActivityOnStart())
				loadChips();
		}
	
	}

	@Override
	public void clickSetting(View view) {
		Intent myIntent = new Intent(this, PopSettingActivity.class);
		myIntent.putExtra("hideLanguage",true);
		startActivity(myIntent);
	}

	@Override
	public String getSuggestChipType() {
		return "BAC";
	}

}

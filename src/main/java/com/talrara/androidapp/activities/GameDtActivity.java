/*
 * Drives the screen for one dragon-tiger table. It joins the table through server commands, turns
 * each incoming response into UI updates in handleMessage, and sends the player's confirmed stakes
 * as bet commands. A single Handler named timer carries all timed work: a one-second poll of the
 * stored video status that runs the countdown and betting window, a chip-loading retry, delayed
 * card and result reveals, and short flashing effects. Three view controllers own the cards, the
 * bet area and the chip bar, while this activity decides when betting is open through
 * setBetEnabled. The running flag mutes sounds and notices while the screen is hidden, and
 * gameLock blocks leaving between a successful bet and the shown result.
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
import com.talrara.androidapp.customviews.GridZhuZaiDTView;
import com.talrara.androidapp.database.ScreenShotClass;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDDTResultResponse;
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
import com.talrara.androidapp.viewcontrollers.BetAreaDTViewController;
import com.talrara.androidapp.viewcontrollers.PokerDTViewController;
import com.talrara.androidapp.viewcontrollers.StakeBarViewController;
import com.talrara.androidapp.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class GameDtActivity extends BottomMenuActivity {

	PokerDTViewController pokerViewController;
	BetAreaDTViewController betAreaViewController;
	StakeBarViewController stakeBarViewController;

	/**
	 * Root layout of the screen; ScreenShot captures this view.
	 */
	View content;
	/**
	 * Read from the launching intent; its mobile address decides whether live video exists.
	 */
	private DORoomInfo roomInfo;
	/**
	 * Video id from the intent; it filters messages by vid and keys the stored video status and
	 * road data.
	 */
	private String vid;
	/**
	 * Set only from an auto-enter or reconnect response and null until then, so limit lookups and
	 * the info screen's table code depend on that response having arrived.
	 */
	private String tableCode;
	/**
	 * Code of the current round, taken from bet-start and current-status messages; it is sent with
	 * each bet, names screenshots and, through tableCodeText, is matched against result rounds.
	 */
	private String updatedGmCode;
	public SoundPlayer soundPlayer;
	ProgressBar progressbar;
	ImageView progressImage;
	TextView loadingText;
	VideoView videoView;
	LinearLayout progressLayout;
	
	/**
	 * True from onResume until onStop; sounds and most notices are only played while it is set.
	 */
	public Boolean running = true;
	/**
	 * Created on the first onResume and kept afterwards; pool and current-bet messages update it
	 * and each matching result refreshes it.
	 */
	GamePoolBetInfo mGamePoolBetInfo;

	/**
	 * Built during construction, so its runnables run on the thread that created the activity;
	 * every delay and repeating loop in this class goes through it.
	 */
	private Handler timer = new Handler();
	/**
	 * Mirrors the last setBetEnabled call; the countdown and the dealing status use it so betting
	 * is stopped only once.
	 */
	private boolean betEnabled = true;
	/**
	 * Payout kept from its message until showBetResult displays and clears it, so each payout is
	 * shown at most once.
	 */
	CMDNormalPayoutResponse normalPayoutResp = null;
	/**
	 * Latest result for the current round; the seven-second reveal reads this field at the moment
	 * it runs.
	 */
	CMDDTResultResponse mResultResp;

	private ViewHolder holder = new ViewHolder();

	/**
	 * Holds the views looked up in onCreate so the rest of the class reads them without repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		ViewGroup topBar;
		TextView tableNameText;
		TextView tableCodeText;
		TextView balanceText;
		TextView positionText;
		TextView stakeLimitText;
		TextView timeText;
		ImageButton cameraBtn;
		ImageButton routeMapBtn;

		// Bet area

		ViewGroup betAreaContainer;
		ViewGroup stakeBarContainer;

		ViewGroup recordBar;
		Button repeatBtn;
		Button confirmBtn;
		Button cancelBtn;
		TextView payoutText;
		TextView notifyText;

		GridBigRoadView gridBigRoadView;
		GridSmallRoadView gridSmallRoadView;
		GridBigEyeView gridBigEyeRoadView;
		GridXiaoQiangView gridXiaoQiangView;
		GridZhuZaiDTView gridZhuZaiView;
		TextView bankRoundLabel;
		TextView playerRoundLabel;
		TextView tieRoundLabel;
		TextView totalRoundLabel;

		AskRoadView playerAskRoadView;
		AskRoadView bankAskRoadView;
		View playerAskRoadBtn;
		View bankAskRoadBtn;

		ViewGroup pokerViewContainer;
		ViewGroup videoViewContainer;

	}

	/**
	 * Posted two seconds after a notice appears; showNotifyText reposts it so the newest notice
	 * gets the full time.
	 */
	private Runnable hideNotifyText = new Runnable() {
		@Override
		public void run() {
			holder.notifyText.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Wraps loadChips so the retry can be posted and removed as one Handler callback.
	 */
	private Runnable loadStakesRunnable = new Runnable() {
		@Override
		public void run() {
			loadChips();
		}
	};

	/**
	 * Flashes the countdown: starting from a count of 20 it reposts every 250 ms while the count
	 * is above 0, giving 21 runs over about five seconds, white on even counts and red on odd
	 * ones. The count ends at -1, which lets setupGameStatus start it again.
	 */
	private Runnable timeShineRunnable = new Runnable() {
		@Override
		public void run() {
			if (timeShineCount > 0) {
				timer.postDelayed(timeShineRunnable, 250);
			}
			if (timeShineCount % 2 == 0) {
				holder.timeText.setTextColor(Color.WHITE);
			} else {
				holder.timeText.setTextColor(Color.RED);
			}
			timeShineCount--;
		}
	};

	/**
	 * Remaining flash steps; 0 or below means no flash is running.
	 */
	private int timeShineCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_dt);
		content = findViewById(R.id.ba_layout);
		ViewTreeObserver vto = content.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		initBottomMenu();
		setServiceMode(SERVICE_MODE_GAME);

		// Host, video id and room come from the launching intent's extras; roomInfo is needed
		// later for the table name and the video address.
		DOHTTPHost host = (DOHTTPHost) getIntent().getSerializableExtra("host");
		setHost(host);
		vid = (String) getIntent().getSerializableExtra("vid");
		roomInfo = (DORoomInfo) getIntent().getSerializableExtra("roomInfo");
		holder.tableNameText = (TextView) findViewById(R.id.tableNameText);
		holder.tableCodeText = (TextView) findViewById(R.id.tableCodeText);
		holder.balanceText = (TextView) findViewById(R.id.balanceText);
		holder.positionText = (TextView) findViewById(R.id.positionText);
		holder.stakeLimitText = (TextView) findViewById(R.id.stakeLimitText);
		holder.timeText = (TextView) findViewById(R.id.timeText);
		holder.cameraBtn = (ImageButton) findViewById(R.id.cameraBtn);
		holder.routeMapBtn = (ImageButton) findViewById(R.id.routeMapBtn);
		holder.topBar = (ViewGroup) findViewById(R.id.topBar);
		holder.recordBar = (ViewGroup) findViewById(R.id.recordBar);
		holder.repeatBtn = (Button) findViewById(R.id.repeatBtn);
		holder.confirmBtn = (Button) findViewById(R.id.confirmBtn);
		holder.cancelBtn = (Button) findViewById(R.id.cancelBtn);
		holder.payoutText = (TextView) findViewById(R.id.payoutText);
		holder.notifyText = (TextView) findViewById(R.id.notifyText);
		
		holder.pokerViewContainer = (ViewGroup) findViewById(R.id.pokerViewContainer);
		// Each controller's view is built and added to its container here, before setBetEnabled
		// below calls into the bet-area controller.
		pokerViewController = new PokerDTViewController(GameDtActivity.this, holder.pokerViewContainer);
		holder.pokerViewContainer.addView(pokerViewController.getViewGroup());
		
		holder.videoViewContainer = (ViewGroup) findViewById(R.id.videoViewContainer);
		holder.betAreaContainer = (ViewGroup) findViewById(R.id.betAreaContainer);
		betAreaViewController = new BetAreaDTViewController(GameDtActivity.this, holder.betAreaContainer);
		holder.betAreaContainer.addView(betAreaViewController.getViewGroup());
		holder.stakeBarContainer = (ViewGroup) findViewById(R.id.stakeBarContainer);
		stakeBarViewController = new StakeBarViewController(GameDtActivity.this, "DT");
		holder.stakeBarContainer.addView(stakeBarViewController.getViewGroup());
		
		holder.gridBigRoadView = (GridBigRoadView) findViewById(R.id.gridBigRoadView);
		holder.gridSmallRoadView = (GridSmallRoadView) findViewById(R.id.gridSmallRoadView);
		holder.gridBigEyeRoadView = (GridBigEyeView) findViewById(R.id.gridBigEyeRoadView);
		holder.gridXiaoQiangView = (GridXiaoQiangView) findViewById(R.id.gridXiaoQiangView);
		holder.gridZhuZaiView = (GridZhuZaiDTView) findViewById(R.id.gridZhuZaiView);
		holder.playerAskRoadView = (AskRoadView) findViewById(R.id.playerAskRoadView);
		holder.bankAskRoadView = (AskRoadView) findViewById(R.id.bankAskRoadView);
		holder.playerAskRoadBtn = (View) findViewById(R.id.playerAskRoadBtn);
		holder.bankAskRoadBtn = (View) findViewById(R.id.bankAskRoadBtn);
		holder.bankRoundLabel = (TextView) findViewById(R.id.bankRoundLabel);
		holder.playerRoundLabel = (TextView) findViewById(R.id.playerRoundLabel);
		holder.tieRoundLabel = (TextView) findViewById(R.id.tieRoundLabel);
		holder.totalRoundLabel = (TextView) findViewById(R.id.totalRoundLabel);
		
		// Betting starts closed and the repeat, confirm and cancel buttons are greyed out; a
		// current-status or bet-start message opens it.
		setBetEnabled(false);
		// A missing roomInfo or name throws here and only leaves the table name blank.
		try {
			holder.tableNameText.setText(roomInfo.getNameByLan(Util.getLanguage(this)));
		} catch (Exception e) {
		}
		// tableCode is still unset at this point; the label is rebuilt when a table-limit message
		// for the joined table arrives.
		updateLimit();

		// Starts the one-second status poll, which keeps reposting itself until finish or
		// onDestroy removes it.
		timer.postDelayed(countDownRunnable, 1000);
		startGMINService();

		soundPlayer = new SoundPlayer(this);
		soundPlayer.dtWelcome();
		// With a video address the camera button becomes the video toggle and video starts at once
		// on Wi-Fi; without one, the button marks a screenshot request that showBetResult takes at
		// the next result.
		if (isVideoAvailable()) {
			if (Util.isWifiAvailable(this)) {
				clickLiveVideo(null);
			}
			holder.cameraBtn.setImageResource(R.drawable.selector_video);
		} else {
			holder.cameraBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickScreenShot(v);
				}
			});
		}

	}
	
	@Override
	public void finish() {
		// The two runnables that repost themselves without end are removed here and again in
		// onDestroy, so neither keeps rescheduling after the screen closes.
		try {
			timer.removeCallbacks(countDownRunnable);
			timer.removeCallbacks(loadStakesRunnable);
		} catch (Exception e) {
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacks(countDownRunnable);
		timer.removeCallbacks(loadStakesRunnable);
		super.onDestroy();
	}

	/**
	 * Restarts the two-second hide timer on every call: a hidden notice is shown and the hide
	 * posted, otherwise the pending hide is removed and posted again. Example: a second notice 1.5
	 * s after the first stays up 2 s from its own call, not 0.5 s.
	 */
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

	/**
	 * Same as the string overload, taking a string resource id.
	 */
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
	 * Retries every second until the player chip response for "DT" is there; finish() and
	 * onDestroy() remove the retry.
	 */
	private void loadChips() {
		try {
			// When no chip response is stored yet this call throws, and the catch turns that into
			// a retry one second later.
			int[] chipValues = GlobalData.sharedGlobalData().mCMDPlayerChipResponse.getPlayerChip("DT");
			stakeBarViewController.setupStakeBar(chipValues);
		} catch (Exception e) { 
			// No stakes, retry
			timer.postDelayed(loadStakesRunnable, 1000);
		}
	}

	/**
	 * Shows the narrowest known range: the first entry of the plaza personal handicap map, then
	 * the table limit for playtype 21 can only raise min and lower max, and gives the max when
	 * none is known. The try blocks keep a null or empty response from stopping the label update.
	 */
	private void updateLimit() {
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;
		int min = 0;
		int max = 0;
		if (phResp != null) {
			try {
				Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
				if (infos.size() > 0) {
					// Only the first value in the map's iteration order is used; any other entries
					// are ignored.
					BetLimitInfo blinfo = (BetLimitInfo) infos.toArray()[0];
					min = blinfo.mMin;
					max = blinfo.mMax;
				}
			} catch (Exception e) {
			}
		}
		try {
			CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData().getTableLimit(tableCode);
			if (tlResp != null) {
				BetLimitInfo tableLimit = tlResp.getHandicap(Constants.PLAY_TYPE_DRAGON);
				if (tableLimit != null) {
					if (tableLimit.mMin > min) {
						min = tableLimit.mMin;
					}
					// A max of 0 means no personal max was found, so the table max is taken as is.
					// Example: personal 100-5000 and table 50-2000 leave min 100 and max 2000,
					// shown as 100-2000.
					if (max == 0 || tableLimit.mMax < max) {
						max = tableLimit.mMax;
					}
				}
			}
		} catch (Exception e) {
		}
		holder.stakeLimitText.setText(min + "-" + max);
	}

	/**
	 * Sets the screen from a one-off current-status message, as after joining. Bets are enabled
	 * first, so a status outside the switch leaves betting open.
	 */
	private void initGameStatus(byte mStatus, short mTimeout) {
		setBetEnabled(true);
		switch (mStatus) {
		case (byte) 0x00:
			// Clearing
			holder.timeText.setText(R.string.clearing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.initPokers();
			break;
		case (byte) 0x01:
			// Betting
			setBetEnabled(true);
			if(running){
				soundPlayer.pleaseBet();
			}
			
			break;
		case (byte) 0x02:
			// Dealing
			holder.timeText.setText(R.string.dealing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.setupPokers();
			break;
		case (byte) 0x0B:
			// Shuffling
			holder.timeText.setText(R.string.shuffling);
			setBetEnabled(false);
			// With video the camera button is the video toggle, so it is disabled only when it
			// serves as the screenshot button.
			if (!isVideoAvailable()) {
				holder.cameraBtn.setEnabled(false);
			}
			pokerViewController.hidePokers(); 
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();
			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			break;
		}
	}
	
	/**
	 * Called every second by countDownRunnable with the stored status for this vid, so each branch
	 * must cope with running again on the same values.
	 */
	private void setupGameStatus(CMDVideoStatusResponse resp) {
		switch (resp.mStatus) {
		case (byte) 0x00:
			// Clearing
			holder.timeText.setText(R.string.clearing);
			pokerViewController.setupPokers();
			break;
		case (byte) 0x01:
			// Betting
			if (resp.mTimeout <= 5 && timeShineCount <= 0 && resp.mTimeout > 0) {
				timeShineCount = 20;
				timer.post(timeShineRunnable);
			}
			// At 0 the window has closed: if betting is still enabled, unconfirmed stakes are
			// cancelled, cards shown and bets disabled once; the flash is stopped and the text set
			// back to white in every case.
			if (resp.mTimeout <= 0) {
				// stop betting.
				if (betEnabled) {	
					pokerViewController.showPokers(); 
					betAreaViewController.cancelStake();
					setBetEnabled(false);
					if(running)
					{
						showNotifyText(R.string.bet_stop);
						soundPlayer.stopBet();			
					}
				}
				holder.timeText.setTextColor(Color.WHITE);
				timer.removeCallbacks(timeShineRunnable);
				timeShineCount = 0;
				holder.timeText.setText(R.string.clearing);
			} else {
				// While betting is open, leftover cards from the last round are cleared and
				// hidden.
				if (betEnabled) {
					pokerViewController.clearPokers();
					pokerViewController.hidePokers();
				}
				holder.timeText.setText("" + resp.mTimeout);
			}
			break;
		case (byte) 0x02:
			// Dealing
			holder.timeText.setText(R.string.dealing);
			break;
		case (byte) 0x0B:
			// Shuffling
			holder.timeText.setText(R.string.shuffling);
			// Shuffling begins a new shoe: the round code and ask-road colours are cleared along
			// with the bet area and stake pots.
			holder.tableCodeText.setText("");
			holder.playerAskRoadView.setColors(0, 0, 0);
			holder.bankAskRoadView.setColors(0, 0, 0);
			setBetEnabled(false);
			if (!isVideoAvailable()) {
				holder.cameraBtn.setEnabled(false);
			}
			pokerViewController.hidePokers();
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();
			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			break;
		}
	}
	
	/**
	 * Reposts itself before doing any work, so a missing or malformed status only skips one tick.
	 * finish() and onDestroy() remove it.
	 */
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			timer.postDelayed(countDownRunnable, 1000);
			try {
				// If getVideoStatus yields null, setupGameStatus throws on reading it; the catch
				// logs that and the next tick tries again.
				CMDVideoStatusResponse resp = GlobalData.sharedGlobalData().getVideoStatus(vid);
				setupGameStatus(resp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Disabling also greys out repeat, confirm and cancel; enabling leaves them to
	 * setRepeatBtnEnabled and setConfirmBtnEnabled, so they stay off until those are called.
	 */
	private void setBetEnabled(boolean enabled) {
		if (enabled) {
			betAreaViewController.enableBet();
		}
		else {
			betAreaViewController.disableBet();
		}
		if (!enabled) {
			holder.repeatBtn.setEnabled(enabled);
			holder.confirmBtn.setEnabled(enabled);
			holder.cancelBtn.setEnabled(enabled);
		}
		betEnabled = enabled;
	}

	/**
	 * Runs seven seconds after a matching result. A screenshot requested through the camera button
	 * is taken first, while the result is on screen, and the request is then cleared.
	 */
	private void showBetResult(byte dragon, byte tiger) {
		if (holder.cameraBtn.isSelected()) {
			ScreenShot();
			holder.cameraBtn.setSelected(false);
		}
		// Example: mResult 300 shows the win text with 300 and plays the win sound; -300 shows the
		// lose text with 300; 0 shows nothing.
		if (normalPayoutResp != null) {
			if (normalPayoutResp.mResult > 0) {
				String youWin = getResources().getString(R.string.you_win);
				holder.payoutText.setText(youWin + " " + normalPayoutResp.mResult);
				holder.payoutText.setVisibility(View.VISIBLE);
				if(running){
					soundPlayer.win();
				}
			} else if (normalPayoutResp.mResult < 0) {
				String youLose = getResources().getString(R.string.you_lose);
				holder.payoutText.setText(youLose + " " + Math.abs(normalPayoutResp.mResult));
				holder.payoutText.setVisibility(View.VISIBLE);
			}
			normalPayoutResp = null;
		}
		// One second later hideGoldenText animates the chip heaps and clears gameLock, which
		// allows leaving again.
		timer.postDelayed(hideGoldenText, 1000);
	}

	private void hideBetResult() {
		holder.payoutText.setVisibility(View.GONE);
	}
	
	/**
	 * Toggles on the container's visibility. Turning on builds a fresh VideoView with a mask image
	 * and a spinner with loading text stacked above it, as later children draw on top; turning off
	 * removes all of them, so the next turn-on starts a new player.
	 */
	public void clickLiveVideo(View v) {
		if (holder.videoViewContainer.getVisibility() == View.GONE) {
			// Turn on video
			holder.routeMapBtn.setVisibility(View.VISIBLE);
			holder.cameraBtn.setVisibility(View.GONE);
			pokerViewController.turnSmallMode(true);
			holder.topBar.setBackgroundColor(Color.TRANSPARENT);
			holder.recordBar.setVisibility(View.INVISIBLE);
			holder.videoViewContainer.setVisibility(View.VISIBLE);
			videoView = new VideoView(this);
			videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.videoViewContainer.addView(videoView);
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressImage = new ImageView(this);
			progressImage.setVisibility(View.VISIBLE);
			progressImage.setBackgroundResource(R.drawable.mask);
			holder.videoViewContainer.addView(progressImage, paramsImage);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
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
			loadingText.setTextColor(getResources().getColor(R.color.video_loading));
			loadingText.setText(R.string.video_loading);
			progressbar.setVisibility(View.VISIBLE);
			progressLayout.addView(loadingText);
			holder.videoViewContainer.addView(progressLayout, params);

			// The mask and spinner are hidden only when the player reports a video size, not when
			// it is prepared.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
							progressLayout.setVisibility(View.GONE);
							progressImage.setVisibility(View.GONE);
							mp.start();
						}
					});
				}
			});
			videoView.setVideoURI(Uri.parse(roomInfo.mMobileAddr));
			Log.i("", "roomInfo.mMobileAddr:" + roomInfo.mMobileAddr);
			videoView.requestFocus();
			videoView.start();
		} else {
			// Turn off video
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

	/**
	 * False when the container was never found; otherwise on whenever the container is not GONE.
	 */
	public boolean isVideoOn() {
		return (holder.videoViewContainer != null) && (holder.videoViewContainer.getVisibility() != View.GONE);
	}

	/**
	 * Requires a non-null, non-empty mobile address on the room.
	 */
	public boolean isVideoAvailable() {
		return (roomInfo != null) && (roomInfo.mMobileAddr != null) && (!roomInfo.mMobileAddr.equals(""));
	}
	
	/**
	 * Only marks the request; the shot itself is taken in showBetResult at the next result.
	 */
	public void clickScreenShot(View v) {
		holder.cameraBtn.setSelected(true);
	}

	/**
	 * Skipped until a round code is known, since that code names both the file and the database
	 * row. On a failed capture a toast is shown and nothing is stored.
	 */
	public void ScreenShot() {
		if (updatedGmCode != null && !updatedGmCode.equalsIgnoreCase("")) {
			String ScreenShot_filePath = updatedGmCode + ".png";
			if (ScreenShot.shoot(content, ScreenShot_filePath)) {
				showNotifyText(R.string.screenshot_success);
			} else {
				Toast.makeText(this, "Screenshoot failed, please check your SD card", Toast.LENGTH_SHORT).show();
				return;
			}
			String pat1 = "yyyy-MM-dd/HH:mm:ss";
			SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);
			String TimeString = "";
			try {
				TimeString = sdf1.format(new Date());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ScreenShotClass NewScreenShot = new ScreenShotClass(this, updatedGmCode, TimeString, ScreenShot_filePath);
			// When addToDB returns -1 the existing row is updated instead, so a second shot of the
			// same round does not add a new row.
			if (NewScreenShot.addToDB() == -1) {
				NewScreenShot.updateToDB();
			}
		}
	}

	public void clickRepeatBet(View view) {
		betAreaViewController.repeatStake();
	}

	/**
	 * Checks the balance against the getDiffPool total; bets are closed before sending so confirm
	 * cannot fire twice, and the bet reply or a failure inside bet reopens them.
	 */
	public void clickConfirm(View view) {
		if (GlobalData.sharedGlobalData().checkBalance(betAreaViewController.getDiffPool().getTotal())) {
			setBetEnabled(false);
			bet();
		} else {
			showNotifyText(R.string.balance_not_enough);
		}
		
	}

	public void clickCancel(View view) {
		betAreaViewController.cancelStake();
	}

	public void setRepeatBtnEnabled(boolean enabled) {
		holder.repeatBtn.setEnabled(enabled);
	}

	public void setConfirmBtnEnabled(boolean enabled) {
		holder.confirmBtn.setEnabled(enabled);
		holder.cancelBtn.setEnabled(enabled);
	}

	//
	// Exit
	//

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
	
	// gameLock: After bet success, forbidden to exit the GameActivity
	boolean gameLock = false;
	/**
	 * Set when the player leaves through the home button; clickBack then skips the lock check.
	 */
	private boolean homeConfirmExit = false;
	/**
	 * Set when a seat message removes this player; clickBack then exits even while locked.
	 */
	private boolean forceExitGame = false;

	/**
	 * Posted one second after a result is shown; it is the only place gameLock is cleared.
	 */
	private Runnable hideGoldenText = new Runnable() {
		@Override
		public void run() {
			betAreaViewController.animChipHeaps();
			gameLock = false;
		}
	};

	private boolean canExit() {
		boolean canExit = true;
		if (gameLock) {
			showNotifyText(R.string.normal_lock_alert);
			canExit = false;
		}
		return canExit;
	}

	@Override
	public void clickBack(View view) {
		// Checked left to right, so canExit and its lock notice are reached only when neither flag
		// is set; force_quit_no_connection comes from the parent class.
		if (homeConfirmExit || forceExitGame || canExit() || force_quit_no_connection) {
			exit();
			super.clickBack(view);
		}
	}

	@Override
	public void clickHome(View view) {
		// Home leaves only when unlocked; the flag set here lets a later clickBack exit without
		// checking again.
		if (canExit()) {
			homeConfirmExit = true;
			super.clickHome(view);
		}
	}
	
	/**
	 * Combines table and personal limits for a playtype into the narrower range, uses whichever
	 * exists when only one does, and returns null when neither does. Example: table 10-1000 and
	 * personal 50-500 give 50-500.
	 */
	private BetLimitInfo getHandicap(byte playtype) {
		CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData().getTableLimit(tableCode);
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
		BetLimitInfo tableLimit = (null == tlResp) ? null : tlResp.getHandicap(playtype);
		BetLimitInfo personalLimit = (null == phResp) ? null : phResp.getHandicap(playtype);
		BetLimitInfo info = null;
		if (tableLimit != null && personalLimit != null) {
			// A new object holds the combined range, so the stored limit objects are left
			// unchanged.
			info = new BetLimitInfo();
			info.mPlaytype = playtype;
			info.mMin = (tableLimit.mMin < personalLimit.mMin) ? personalLimit.mMin : tableLimit.mMin;
			info.mMax = (tableLimit.mMax > personalLimit.mMax) ? personalLimit.mMax : tableLimit.mMax;
		} else if (tableLimit != null) {
			info = tableLimit;
		} else if (personalLimit != null) {
			info = personalLimit;
		}
		return info;
	}
	
	/**
	 * Sends one bet command per area with a positive stake, in the order getbetSequence gives. The
	 * amount sent comes from getDiffPool, while checkLimit is called with the matching getPool
	 * amount.
	 */
	public void bet() {
		BetAreaDTViewController.StakePool stakePool = betAreaViewController.getDiffPool();
		BetAreaDTViewController.StakePool curPool = betAreaViewController.getPool();
		ArrayList<Byte> playtype = betAreaViewController.getbetSequence();
		ArrayList<Integer> stakes = new ArrayList<Integer>();
		ArrayList<Integer> curStakes = new ArrayList<Integer>();
		for (int j = 0; j < playtype.size(); j++) {
			// Playtypes 21, 22 and 23 take the banker, player and tie fields of both pools.
			if (playtype.get(j) == 21) {
				stakes.add(stakePool.stakeBanker);
				curStakes.add(curPool.stakeBanker);
			} else if (playtype.get(j) == 22) {
				stakes.add(stakePool.stakePlayer);
				curStakes.add(curPool.stakePlayer);
			} else if (playtype.get(j) == 23) {
				stakes.add(stakePool.stakeTie);
				curStakes.add(curPool.stakeTie);
			}
		}
		boolean lastBet = false;
		int sum = stakePool.stakeBanker + stakePool.stakePlayer + stakePool.stakeTie;
		// lastBet is set when the balance minus the stakes is below 1 but not below 0; example:
		// balance 500 and stakes 500 leave 0. The last entry is then sent without a limit check,
		// as long as no earlier entry failed its check.
		if(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal - sum < 1 && GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal - sum >= 0)
		{
			lastBet = true;
		}
		boolean noneStake = true;
		boolean lastBetSuccess = true;
		for (int i = 0; i < stakes.size(); ++i) {
			if(stakes.get(i) > 0)
			{	
				noneStake = false;
				BetLimitInfo info = getHandicap(playtype.get(i));
				if (info != null) {
					if ((lastBet && (i == stakes.size() - 1) && lastBetSuccess) || info.checkLimit(curStakes.get(i))) {
						try {
							sendCMD(APIManager.getCMDPlayerBet(updatedGmCode, playtype.get(i), stakes.get(i)));
						} catch (Exception e) {
							setBetEnabled(true);
							if(running){
								showNotifyText(R.string.error_code_23);
							}
						}
					} else {
						// An area over its limit is cleared and not sent; betting reopens so the
						// player can change it, and later areas are still tried.
						lastBetSuccess = false;
						setBetEnabled(true);
						betAreaViewController.clearAreaByType(playtype.get(i));
						if(running){
							showNotifyText(R.string.bet_over_limit);
						}
					}
				} else {
					// With no known limit the stake is sent without any check.
					try {
						sendCMD(APIManager.getCMDPlayerBet(updatedGmCode, playtype.get(i), stakes.get(i)));
					} catch (Exception e) {
						setBetEnabled(true);
						if(running){
							showNotifyText(R.string.error_code_23);
						}
					}
				}
			}
		}
		// Nothing was sent, so no bet reply will reopen betting; it is reopened here.
		if(noneStake == true)
		{
			setBetEnabled(true);
		}
	}
	
	/**
	 * Checks only the maximum and reports false when no limit is known. Example: max 500 and stake
	 * 600 give true.
	 */
	public boolean isOverLimit(byte playtype, int stake) {
		BetLimitInfo info = getHandicap(playtype);
		if (info != null && stake > info.mMax) {
			return true;
		}
		return false;
	}

	/**
	 * Every message goes to the parent and to GlobalData.storeResponseData before the switch;
	 * several cases below read GlobalData rather than the message itself.
	 */
	@Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("GameBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		switch (data.mRespId) {
		case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:
			CMDAutoEnterTableResponse autoEnterResp = (CMDAutoEnterTableResponse) data;
			// On success the seat and table are recorded and the current game status requested;
			// that reply sets the round code, cards and betting state through initGameStatus.
			// Failures are only logged.
			if (autoEnterResp.mCode == 0) {
				Util.logv("Auto Enter Table", "GameBaActivity auto entered table");
				holder.positionText.setText("" + autoEnterResp.mSeat);
				tableCode = autoEnterResp.mTable;
				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String errorString = Util.getErrorString(this, autoEnterResp.mCode);
				Util.logv("Auto Enter Table", errorString);
			}
			break;
		case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R:
			CMDGeneralResponse resp = (CMDGeneralResponse) data;
			Util.logv("22222222 game login response", resp.mRetCode + "");
			if (resp.mRetCode != 0) {
				String errorString = Util.getErrorString(this, resp.mRetCode);
				Util.logv("client login game", errorString);
			}
			break;

		case APIManager.REQ_CMD_PLAYER_BET_R:
			CMDGeneralResponse betResp = (CMDGeneralResponse) data;
			// Any bet reply reopens betting; on success gameLock blocks leaving until the result
			// is shown and the stake pool is stored.
			setBetEnabled(true);
			if (betResp.mRetCode == 0) {
				gameLock = true;
				if(running){

					// The success notice and sound are skipped while another notice is up, so an
					// over-limit or error notice from the same bet stays visible.
					if(holder.notifyText.getVisibility() == View.GONE){
						showNotifyText(R.string.bet_successful);
						soundPlayer.betSuccess();
					}
				}
				betAreaViewController.storeStakePool();
			}
			else
			{
				String errorString = Util.getErrorString(this, betResp.mRetCode);
				Util.logv("Player bet", errorString);
			}
			break;
		case APIManager.REQ_CMD_RESET_SHOECODE:
			CMDResetShoecodeResponse resp5a = ((CMDResetShoecodeResponse) data);
			if (vid.equals(resp5a.mVid)) {
				setupLzMap();
			}
			break;
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
			CMDNoticePlayerBetResponse npbResp = (CMDNoticePlayerBetResponse) data;
			// Start of a betting round: the new round code is shown, the result text hidden, bets,
			// camera and ask-road buttons enabled, and the bet area and stake pots cleared.
			updatedGmCode = npbResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);
			if(running){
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

		case APIManager.REQ_CMD_GAME_CURRENT_STATUS:
			CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse) data;
			updatedGmCode = csResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);
			// Card data from the status, tiger array first and dragon second, is loaded before
			// initGameStatus decides whether cards are shown.
			pokerViewController.setupPokerData(new byte[] { csResp.mTiger }, new byte[] { csResp.mDragon });
			initGameStatus(csResp.mStatus, csResp.mTimeout);
			break;
			
		case APIManager.REQ_CMD_NROMAL_PAYOUT:
			// Kept until showBetResult for this round displays it.
			normalPayoutResp = (CMDNormalPayoutResponse) data;
			break;

		case APIManager.REQ_CMD_TABLE_LIMIT:
			CMDTableLimitResponse tlResp = (CMDTableLimitResponse) data;
			try {
				// Only limits for the joined table redraw the label; a null table code in the
				// message throws and is ignored.
				if (tlResp.mTablecode.equals(tableCode)) {
					updateLimit();
				}
			} catch (Exception e) {
			}
			break;

		case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
			CMDPlayerSeatInfoResponse psiResp = (CMDPlayerSeatInfoResponse) data;
			try {
				// Action -2 for this player's login name forces an exit: at once when the activity
				// is started, otherwise onResume sees forceExitGame and exits then.
				if (psiResp.mAction == -2 && psiResp.mUsername.equals(GlobalData.sharedGlobalData().getLoginName(true))) {
					forceExitGame = true;
					if (isActivityOnStart()) {
						clickBack(null);
					}
				}
			} catch (Exception e) {
			}
			break;
		case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
			CMDSeatInfoBeforeDisconnectResponse resp7002 = (CMDSeatInfoBeforeDisconnectResponse) data;
			// On reconnect the previous seat and table are restored and the status requested;
			// otherwise the player is seated again by an auto-enter for this vid.
			if (resp7002.isReconnect) {
				holder.positionText.setText("" + resp7002.mSeat);
				tableCode = resp7002.mTable;
				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					sendCMD(APIManager.getCMDAutoEnterTable(vid));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
			// Both the text and the bet area's balance come from GlobalData, not from the message.
			holder.balanceText.setText(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mValStr);
			betAreaViewController.setCurBalance(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal);
			break;

		case APIManager.REQ_CMD_DT_GAME_RESULT:
			final CMDDTResultResponse resultResp = (CMDDTResultResponse) data;
			// Only a result whose round equals the code on screen is used. Scores are spoken after
			// four seconds; after seven the cards and bet area are highlighted, the result sound
			// and payout shown and the roads redrawn. Pool info is refreshed at once.
			if (resultResp.mRound.equals(holder.tableCodeText.getText())) {
				mResultResp = resultResp;
				// This runnable reads the field mResultResp when it runs, while the four-second
				// one uses the captured resultResp.
				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						pokerViewController.shineCardsArea(mResultResp);
						betAreaViewController.shine(mResultResp);
						if(running){
							soundPlayer.dtResult(mResultResp.mGragon, mResultResp.mTiger);
						}
						showBetResult(mResultResp.mGragon, mResultResp.mTiger);
						setupLzMap();
					}
				}, 7000);
				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(running){
							soundPlayer.dtBankerScore(resultResp.mGragon);
							soundPlayer.dtPlayerScore(resultResp.mTiger);
						}
					}
				}, 4000);
				mGamePoolBetInfo.refresh();
			}
			break;

		case APIManager.REQ_CMD_DT_LUZHU:
			setupLzMap();
			break;
			
		case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO:
			CMDVideoPoolPlayerInfoResponse videoPoolPlayerInfoResponse = (CMDVideoPoolPlayerInfoResponse) data;
			mGamePoolBetInfo.update(videoPoolPlayerInfoResponse);
			betAreaViewController.refreshStakePot(mGamePoolBetInfo);
			Util.logv("20033 , playType : " + videoPoolPlayerInfoResponse.mPlaytype + " , num : "+ videoPoolPlayerInfoResponse.mPlayerInfos.size());
			break;
		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO:
			DuplicateDataResponseBase dBetResp = (DuplicateDataResponseBase) data;
			// The vid is checked on the base type before the cast to the current-bet type.
			if (dBetResp.mVid.equals(vid)) {
				CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse) data;
				mGamePoolBetInfo.update(curBetResp);
				betAreaViewController.refreshStakePot(mGamePoolBetInfo);
				Util.logv("20036 , val : " + curBetResp.mVal + " , playType : " + curBetResp.mPlaytype + "  , loginName:" + curBetResp.mLoginName);
			}
			break;
		case APIManager.REQ_CMD_DEALER_DEAL_INFO:
			final CMDDealerDealInfoResponse dealResp = (CMDDealerDealInfoResponse) data;
			// Each dealt card is added to the card view five seconds after its message.
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					pokerViewController.appendPoker(dealResp);
				}
			}, 5000);
			break;			
		case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
			CMDVideoStatusResponse vsResp = (CMDVideoStatusResponse) data;
			if (vsResp.mVid.equals(vid)) {
				// Dealer has started dealing: betting ends as the countdown does at 0
				if (vsResp.mStatus == 2) {
					if (betEnabled) {
						pokerViewController.showPokers();
						betAreaViewController.cancelStake();
						setBetEnabled(false);
						if(running){
							showNotifyText(R.string.stop_bet);
							soundPlayer.stopBet();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Redraws all roads and counts from the stored luzhu for this vid, and builds the two variants
	 * the ask-road buttons flash, with 30 for the player side and 20 for the bank side. Any
	 * missing piece throws and is only logged. Example: 10 banker, 8 player and 2 tie wins show a
	 * total of 20.
	 */
	private void setupLzMap() {
		try {
			bigLZInfo = GlobalData.sharedGlobalData().getDTLuzhu(vid).mBigLZInfo;
			loadLzInfo(bigLZInfo);
			pFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 30);
			bFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 20);
			holder.playerAskRoadView.setColors(pFakeLZInfo.lastDaYan, pFakeLZInfo.lastXiaoLu, pFakeLZInfo.lastXiaoQiang);
			holder.bankAskRoadView.setColors(bFakeLZInfo.lastDaYan, bFakeLZInfo.lastXiaoLu, bFakeLZInfo.lastXiaoQiang);
			holder.bankRoundLabel.setText("" + bigLZInfo.mBankerWinTimes);
			holder.playerRoundLabel.setText("" + bigLZInfo.mPlayerWinTimes);
			holder.tieRoundLabel.setText("" + bigLZInfo.mTieTimes);
			holder.totalRoundLabel.setText("" + (bigLZInfo.mBankerWinTimes + bigLZInfo.mPlayerWinTimes + bigLZInfo.mTieTimes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept from the last setupLzMap so the ask-road flash can switch between the real roads and
	 * the two variants without fetching again.
	 */
	private CMDBACLuzhuResponse.BigLZInfo bigLZInfo;
	private CMDBACLuzhuResponse.BigLZInfo bFakeLZInfo;
	private CMDBACLuzhuResponse.BigLZInfo pFakeLZInfo;

	/**
	 * Each grid view gets its part of the info; the first failure stops the remaining views and is
	 * ignored.
	 */
	private void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo) {
		try {
			holder.gridBigRoadView.loadLzMap(bigLZInfo.mLZMap);
			holder.gridSmallRoadView.loadLzMap(bigLZInfo.mSmallLZMap);
			holder.gridBigEyeRoadView.loadLzMap(bigLZInfo.mBigEyeLZMap);
			holder.gridXiaoQiangView.loadLzMap(bigLZInfo.mXiaoQiangLZMap);
			holder.gridZhuZaiView.loadLzList(bigLZInfo.mZhuZaiLZList);
		} catch (Exception e) {
		}
	}

	/**
	 * Each road is drawn normally when its last value matches the real road and through
	 * loadLzMapFake when it differs; the bead list always takes the fake path. The big road
	 * compares tens only: 31 and 35 both give 3 and count as equal.
	 */
	private void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo lzInfo) {
		try {
			if (lzInfo.lastDaLu / 10 == bigLZInfo.lastDaLu / 10) {
				holder.gridBigRoadView.loadLzMap(lzInfo.mLZMap);
			} else {
				holder.gridBigRoadView.loadLzMapFake(lzInfo.mLZMap);
			}
			if (lzInfo.lastXiaoLu == bigLZInfo.lastXiaoLu) {
				holder.gridSmallRoadView.loadLzMap(lzInfo.mSmallLZMap);
			} else {
				holder.gridSmallRoadView.loadLzMapFake(lzInfo.mSmallLZMap);
			}
			if (lzInfo.lastDaYan == bigLZInfo.lastDaYan) {
				holder.gridBigEyeRoadView.loadLzMap(lzInfo.mBigEyeLZMap);
			} else {
				holder.gridBigEyeRoadView.loadLzMapFake(lzInfo.mBigEyeLZMap);
			}
			if (lzInfo.lastXiaoQiang == bigLZInfo.lastXiaoQiang) {
				holder.gridXiaoQiangView.loadLzMap(lzInfo.mXiaoQiangLZMap);
			} else {
				holder.gridXiaoQiangView.loadLzMapFake(lzInfo.mXiaoQiangLZMap);
			}
			holder.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);
		} catch (Exception e) {
		}
	}

	/**
	 * Step of the ask-road flash; 0 means idle and gates both click handlers.
	 */
	private int shineCount = 0;
	/**
	 * 0 flashes the player variant and 1 the bank variant.
	 */
	private int shineType = 0;

	/**
	 * Alternates variant and real roads every 500 ms: counts 0, 2, 4 and 6 show the variant and 1,
	 * 3 and 5 the real roads. After count 6 it resets to 0 and reloads the real roads, so the
	 * flash always ends on real data.
	 */
	private Runnable shineRoadRunnable = new Runnable() {
		@Override
		public void run() {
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
			if (shineCount <= 5) {
				shineCount++;
				timer.postDelayed(shineRoadRunnable, 500);
			} else {
				shineCount = 0;
				loadLzInfo(bigLZInfo);
			}
		}
	};

	/**
	 * Starts only when no flash is running; during the first 500 ms shineCount is still 0, so
	 * another click removes the pending run and starts over, possibly on the other side.
	 */
	public void clickPlayerAskRoad(View v) {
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

	/**
	 * Each socket connection sends the game login; its reply is only logged when it fails.
	 */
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
		myIntent.putExtra("gametype", "DT");
		// The table code is passed only once the player has joined a table.
		if (tableCode != null) {
			myIntent.putExtra("tablecode", tableCode);
		}
		startActivity(myIntent);
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through clickBack, so the lock check and exit commands apply
		// to it too.
		clickBack(null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Mutes sounds and notices while the screen is hidden.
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
		//隱藏掉硬體按鈕
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		running = true;
		// Pool info is created once and kept across later resumes.
		if (mGamePoolBetInfo == null) {
			mGamePoolBetInfo = new GamePoolBetInfo();
		}
		// A removal that arrived while the screen was in the background is acted on here.
		if (forceExitGame) {
			clickBack(null);
		} else {
			// Chips are reloaded on every resume before the connection is checked.
			loadChips();
			checkConnection();
		}
	}
	
	@Override
	protected void didReceivedBroadcast(String action){
		super.didReceivedBroadcast(action);
		// A new chip list reloads the stake bar only while the activity is started; onResume
		// reloads it otherwise.
		if (action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE")) {
			if (isActivityOnStart()) {
				loadChips();
			}
		}
	}

	@Override
	public void clickSetting(View view) {
		Intent myIntent = new Intent(this, PopSettingActivity.class);
		// The settings screen opened from a game is asked to hide the language choice.
		myIntent.putExtra("hideLanguage", true);
		startActivity(myIntent);
	}
}

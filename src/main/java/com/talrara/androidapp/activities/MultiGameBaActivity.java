/*
 * Runs a baccarat screen that follows several tables at once, each table possibly on a different
 * host. onCreate registers three tables with MultiGameBaManager and gives its host list to the
 * base activity before the service starts. For each connected host, socketDidConnected sends a
 * login, and handleMessage then chains the enter-multi-table and current-status requests. Server
 * responses are stored in GlobalData and then drive the holder views, the bet area and the poker
 * controllers. A single Handler, timer, runs the delayed result animations and sounds and the
 * ask-road flashing. The running flag gates sounds and notices, betEnabled tracks whether betting
 * is open, and gameLock decides whether the player may leave.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrara.androidapp.R;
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
import com.talrara.androidapp.response.CMDEnterMultiTableResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDMultiGameBetResponse;
import com.talrara.androidapp.response.CMDMultiGameBetStartResponse;
import com.talrara.androidapp.response.CMDMultiGamePayoutResponse;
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
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.MultiGameBaManager;
import com.talrara.androidapp.util.ScreenShot;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.viewcontrollers.BetAreaBACViewController;
import com.talrara.androidapp.viewcontrollers.PokerBACViewController;
import com.talrara.androidapp.viewcontrollers.StakeBarViewController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiGameBaActivity extends GameBaBaseActivity{

	StakeBarViewController stakeBarViewController;
	BetAreaBACViewController betAreaViewController;
	PokerBACViewController pokerViewController;
	/**
	 * Created lazily in onResume, so the pool-info, current-bet and result handlers rely on
	 * onResume having run before those messages arrive.
	 */
	GamePoolBetInfo mGamePoolBetInfo;
	MultiGameBaManager multiGameManager;
	/**
	 * True from onResume until onStop; each sound and most notices check it, so a stopped screen
	 * stays silent while its state still updates.
	 */
	public Boolean running= true;
	private Handler timer = new Handler();
	SharedPreferences talraraSharedPreferences;
	/**
	 * Mirrors the last setBetEnabled call. setupGameStatus and the video-status handler check it
	 * so that their stop-bet actions run only once per round.
	 */
	private boolean betEnabled = true;
    /**
     * Set by the normal payout response and read once by showBetResult, which clears it so the
     * next result shows no stale amount.
     */
    CMDNormalPayoutResponse normalPayoutResp = null;
	private String tableCode;
	/**
	 * Round code taken from the current-status, notice-player-bet or multi-table bet-start
	 * message; it goes into every bet command and names the screenshot file.
	 */
	private String updatedGmCode;
	/**
	 * Compared with the vid of incoming luzhu, reset, video-status, current-bet and supplement
	 * messages, and passed on to the info screen.
	 */
	private String vid;
	private DORoomInfo roomInfo;
	private ViewHolder holder = new ViewHolder();
	/**
	 * Latest result for the shown table code. The 7-second result runnable reads this field rather
	 * than its own copy, so a newer result arriving first replaces it.
	 */
	CMDBACResultResponse mResultResp;
	/**
	 * bigLZInfo holds the real road data. The two others are built from it by getFakeBigLZInfo
	 * with arguments 30 and 20, and the player and banker ask-road flashing shows them.
	 */
	private CMDBACLuzhuResponse.BigLZInfo bigLZInfo, pFakeLZInfo, bFakeLZInfo;
	/**
	 * Reschedules itself before reading the status, so the one-second tick keeps running even when
	 * the lookup or setupGameStatus throws. finish() and onDestroy() remove it.
	 */
	private Runnable countDownRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			timer.postDelayed(countDownRunnable, 1000);
			try
			{
				CMDVideoStatusResponse videoStatus = GlobalData.sharedGlobalData().getVideoStatus(vid);
				Log.d("timeout", videoStatus.mTimeout + "");
				setupGameStatus(videoStatus.mStatus, videoStatus.mTimeout);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Posted one second after showBetResult. Clearing gameLock here means the player can leave
	 * only once a round's result has been shown.
	 */
	private Runnable hideGoldenText = new Runnable()
	{
		@Override
		public void run()
		{
			holder.resultBg.setVisibility(View.GONE);
			betAreaViewController.animChipHeaps();
			
			gameLock = false;
		}
	};
	/**
	 * Set by a successful player-bet response and cleared by hideGoldenText; canExit refuses to
	 * leave while it is true.
	 */
	boolean gameLock = false;
	private boolean homeConfirmExit = false;
	View content;
	/**
	 * While true, handleMessage lets through to its switch only the responses whose id matches an
	 * entry of go; every response is still stored in GlobalData first.
	 */
	boolean test = true;
	int[] go = {APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R, APIManager.REQ_CMD_AUTO_ENTER_TABLE_R, APIManager.REQ_CMD_ENTER_MULTI_TABLE_R, APIManager.REQ_CMD_MULTI_TABLE_BET_START};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_ba);
		
		// The layout listener does nothing but remove itself on the first layout pass.
		content = findViewById(R.id.ba_layout);
		ViewTreeObserver vto = content.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		initBottomMenu();

		multiGameManager = new MultiGameBaManager();
		
		setServiceMode(SERVICE_MODE_MULTI_GAME);
	
		DOHTTPHost https = (DOHTTPHost) getIntent().getSerializableExtra("host");
		// Rooms at indexes 0, 3 and 4 are taken, so the plaza room list needs at least five
		// entries or get throws IndexOutOfBoundsException.
		List<DORoomInfo> mBACRoomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos;
		DOHTTPHost hta = mBACRoomInfos.get(0).mHost;
		DOHTTPHost htb = mBACRoomInfos.get(3).mHost;
		DOHTTPHost htc = mBACRoomInfos.get(4).mHost;
		String vida = mBACRoomInfos.get(0).mVid;
		String vidb = mBACRoomInfos.get(3).mVid;
		String vidc = mBACRoomInfos.get(4).mVid;
		multiGameManager.addTable(vida);
		multiGameManager.addTable(vidb);
		multiGameManager.addTable(vidc);
		
		multiGameManager.setHost(vida, hta);
		multiGameManager.setHost(vidb, htb);
		multiGameManager.setHost(vidc, htc);
		// socketDidConnected later sends a game login to each host that connects, which starts the
		// handshake in handleMessage.
		ArrayList<DOHTTPHost> hostlist = multiGameManager.getHostList();
		setHosts(hostlist);
		startGMINService();
	}
	/**
	 * Restores the three tables saved under "LINK" when exactly three vids are stored; any other
	 * count, including none, overwrites the entry with the first three plaza rooms (fewer if the
	 * list is shorter).
	 */
	public void getTablesInfo() {
		talraraSharedPreferences = getSharedPreferences("talrara",MODE_PRIVATE);
		
		Set<String> mMultiGameSharedPreferences = talraraSharedPreferences.getStringSet("LINK", null);
		List<DORoomInfo> mBACRoomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos;
		if(mMultiGameSharedPreferences!=null && mMultiGameSharedPreferences.size()==3)
		{
			// A HashSet has no fixed order, so table positions follow the set's iteration order. A
			// saved vid with no matching room is skipped and leaves fewer than three tables.
			for(String vid : mMultiGameSharedPreferences)
			{
				for(DORoomInfo roomInfo : mBACRoomInfos)
				{
					if(roomInfo.mVid.equalsIgnoreCase(vid))
					{
						DOHTTPHost h = roomInfo.mHost;
						multiGameManager.addTable(vid);
						multiGameManager.setHost(vid, h);
						multiGameManager.setRoomInfo(vid, roomInfo);
						
					}
				}
			}
		}
		else
		{
			SharedPreferences.Editor editor = talraraSharedPreferences.edit();
			Set<String> newMultiGameSharedPreferences = new HashSet<String>();
			int i = 0;
			while( i < 3 && i < mBACRoomInfos.size())
			{
				DORoomInfo roomInfo = mBACRoomInfos.get(i);
				DOHTTPHost h = roomInfo.mHost;
				multiGameManager.addTable(roomInfo.mVid);
				multiGameManager.setHost(roomInfo.mVid, h);
				multiGameManager.setRoomInfo(roomInfo.mVid, roomInfo);
				newMultiGameSharedPreferences.add(roomInfo.mVid);
				i++;
			}
			editor.putStringSet("LINK", newMultiGameSharedPreferences);
			// commit writes synchronously, so the saved set is on disk before the hosts are set.
			editor.commit();
		}
		
		setHosts(multiGameManager.getHostList());
	}
	/**
	 * Puts vid into table slot 0 to 2. It returns at once when vid is already shown or the
	 * position is outside that range.
	 */
	public void changeTable(int position, String vid) {
		if(multiGameManager.contains(vid))
		{
			return;
		}
		if(position == 0)
		{	
			
		} 
		else if(position == 1)
		{
			
		}
		else if(position == 2)
		{
			
		}
		else
		{
			return;
		}
		//find vid of the replaced table from manager by position
		String removed_vid = multiGameManager.getVidByIndex(position);
		//get new host by vid
		List<DORoomInfo> mBACRoomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos;
		DOHTTPHost new_host = null;
		// There is no break, so with duplicate matches the last matching room's host wins; an
		// unknown vid leaves new_host null, and that null is stored as its host.
		for(DORoomInfo roomInfo : mBACRoomInfos)
		{
			if(roomInfo.mVid.equalsIgnoreCase(vid))
			{
				new_host = roomInfo.mHost;
			}
		}				
		
		// connect host	
		if(new_host!=null)
		{
			// A socket is opened only when hostExist reports no current table using the new host.
			if(!multiGameManager.hostExist(new_host)){
				//not in list, connect and keep this host
				connectNewSocket(new_host);
			}
		}
		// The old host is read before the slot is replaced; after replaceTableByIndex the old vid
		// can no longer be looked up. For example, with tables on h1, h1 and h2, replacing slot 2
		// with a table on h3 connects h3 and then disconnects h2.
		DOHTTPHost mHost = multiGameManager.getHost(removed_vid);
		// replace data
		multiGameManager.replaceTableByIndex(position, vid, null);
		multiGameManager.setHost(vid, new_host);
		
		//unplug old host if no table uses it any more
		if(!multiGameManager.hostExist(mHost))
		{
			disconnectOldSocket(mHost);		
		}

	}
	@Override
	public void finish() {
		try
		{
			// Only the countdown runnable is removed here; the other delayed runnables posted on
			// timer are left as they are.
			timer.removeCallbacks(countDownRunnable);
		}
		catch (Exception e)
		{
		}
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		timer.removeCallbacks(countDownRunnable);
		super.onDestroy();
	}

	private void loadChips()
	{
		try
		{
			// If there is no chip response for "BAC", the exception is swallowed and the stake bar
			// keeps its previous chips.
			int[] chipValues = GlobalData.sharedGlobalData().mCMDPlayerChipResponse.getPlayerChip("BAC");
			stakeBarViewController.setupStakeBar(chipValues);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Shows the range of whichever handicap comes first in the plaza handicap map's iteration;
	 * with no response or an empty map it shows "0-0".
	 */
	private void updateLimit()
	{
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;
		int max = 0, min = 0;
		if(phResp!=null)
		{
			try
			{
				Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
				if (infos.size() > 0)
				{
					BetLimitInfo blinfo = (BetLimitInfo) infos.toArray()[0];
					min = blinfo.mMin;
					max = blinfo.mMax;
				}
			}
			catch (Exception e)
			{
			}
		}
		
		holder.stakeLimitText.setText(min + "-" + max);
	}

	/**
	 * Sets the full screen state once when the current status arrives, for status codes 0
	 * (clearing), 1 (betting), 2 (dealing) and 11 (shuffling); other codes change nothing.
	 */
	private void initGameStatus(byte mStatus, short mTimeout)
	{
		switch (mStatus)
		{
		case 0:
			holder.timeText.setText(R.string.clearing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.initPokers();
			break;
		case 1:
			setBetEnabled(true);
			if(running)
				soundPlayer.pleaseBet();
			break;
		case 2:
			holder.timeText.setText(R.string.dealing);
			setBetEnabled(false);
			pokerViewController.showPokers();
			pokerViewController.setupPokers();
			break;
		case 11:
			holder.timeText.setText(R.string.shuffling);
			setBetEnabled(false);
			holder.cameraBtn.setEnabled(false);
			pokerViewController.hidePokers();
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();

			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on each tick of the countdown. It only updates the screen for the current status and
	 * relies on betEnabled to make one-time changes happen once.
	 */
	private void setupGameStatus(byte mStatus, short mTimeout)
	{
		switch (mStatus)
		{
		case 0:
			holder.timeText.setText(R.string.clearing);
			pokerViewController.setupPokers();
			break;
		case 1:
			int timeout = mTimeout;
			// Example: a timeout of 3 shows "3" and, while betting is open, clears and hides the
			// cards. At 0 the first tick shows the cards, cancels unconfirmed stakes and closes
			// betting; later ticks only show the clearing text, because betEnabled is then false.
			if (timeout <= 0)
			{
				if (betEnabled)
				{
					pokerViewController.showPokers();
					betAreaViewController.cancelStake();
					setBetEnabled(false);
					if(running)
					{
						showNotifyText(R.string.bet_stop);
						soundPlayer.stopBet();
					}
				}
				holder.timeText.setText(R.string.clearing);
			}
			else
			{
				if (betEnabled)
				{
					pokerViewController.clearPokers();
					pokerViewController.hidePokers();
				}
				holder.timeText.setText(String.valueOf(timeout));
			}
			break;
		case 2:
			holder.timeText.setText(R.string.dealing);
			break;
		case 11:
			holder.timeText.setText(R.string.shuffling);
			holder.tableCodeText.setText("");
			// Zero colors blank both ask-road indicators until setupLzMap runs again for the new
			// shoe.
			holder.playerAskRoadView.setColors(0, 0, 0);
			holder.bankAskRoadView.setColors(0, 0, 0);
			setBetEnabled(false);
			holder.cameraBtn.setEnabled(false);
			pokerViewController.hidePokers();
			hideBetResult();
			betAreaViewController.clearBetArea();
			betAreaViewController.cleanStakePot();

			holder.playerAskRoadBtn.setEnabled(false);
			holder.bankAskRoadBtn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Closing betting also disables repeat, confirm and cancel. Opening it leaves those buttons as
	 * they are; setRepeatBtnEnabled and setConfirmBtnEnabled turn them back on.
	 */
	private void setBetEnabled(boolean enabled)
	{
		if (enabled)
		{
			betAreaViewController.enableBet();
		}
		else
		{
			betAreaViewController.disableBet();
		}

		if (!enabled)
		{
			holder.repeatBtn.setEnabled(enabled);
			holder.confirmBtn.setEnabled(enabled);
			holder.cancelBtn.setEnabled(enabled);
		}
		betEnabled = enabled;
	}

	private void showBetResult(byte result)
	{
		// A screenshot requested with the camera button is taken at this moment, so it captures
		// the finished hand before the result layer is drawn.
		if (holder.cameraBtn.isSelected())
		{
			holder.cameraBtn.setSelected(false);
			ScreenShot();
		}
		if(normalPayoutResp!=null)
		{
			// A positive amount shows a win with a sound, a negative one shows a loss, and zero
			// shows no payout text.
			if (normalPayoutResp.mResult > 0)
			{
				String youWin = getResources().getString(R.string.you_win);
				holder.payoutText.setText(youWin + " " + (normalPayoutResp.mResult));
				holder.payoutText.setVisibility(View.VISIBLE);
				if(running)
					soundPlayer.win();
			}
			else if (normalPayoutResp.mResult < 0)
			{
				String youLose = getResources().getString(R.string.you_lose);
				holder.payoutText.setText(youLose + " " + (normalPayoutResp.mResult));
				holder.payoutText.setVisibility(View.VISIBLE);
			}
			normalPayoutResp = null;
		}
		holder.resultBg.setVisibility(View.VISIBLE);
		timer.postDelayed(hideGoldenText, 1000);
	}

	private void hideBetResult()
	{
		holder.resultBg.setVisibility(View.GONE);
		holder.payoutText.setVisibility(View.GONE);
	}

	/**
	 * Only marks the request; the shot itself is taken by the next showBetResult.
	 */
	public void clickScreenShot(View v)
	{
		holder.cameraBtn.setSelected(true);
	}

	public void ScreenShot()
	{
		// Without a round code nothing is saved, since the code names both the file and the
		// record.
		if (updatedGmCode != null && !updatedGmCode.equalsIgnoreCase(""))
		{
			String ScreenShot_filePath = updatedGmCode + ".png";
			if (ScreenShot.shoot(content, ScreenShot_filePath))
			{
				if(running)
					showNotifyText(R.string.screenshot_success);
			}
			else
			{
				if(running)
					Toast.makeText(this, "Screenshoot failed, please check your SD card",Toast.LENGTH_SHORT).show();
				// A failed capture returns before the database step, so no record points at a
				// missing file.
				return;
			}

			String pat1 = "yyyy-MM-dd/HH:mm:ss";
			SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);
			String TimeString = "";
			try
			{
				TimeString = sdf1.format(new Date());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			ScreenShotClass NewScreenShot=new ScreenShotClass(this, updatedGmCode, TimeString, ScreenShot_filePath);
			// When addToDB returns -1, the record is written with updateToDB instead.
			if (NewScreenShot.addToDB() == -1)
				NewScreenShot.updateToDB();
		}
	}

	public void clickRepeatBet(View view)
	{
		betAreaViewController.repeatStake();
	}

	/**
	 * The balance is checked against the not-yet-confirmed stakes. Betting is closed before
	 * sending so a second tap cannot resend; the bet response, a failed send or an over-limit
	 * stake opens it again.
	 */
	public void clickConfirm(View view)
	{
		if (GlobalData.sharedGlobalData().checkBalance(betAreaViewController.getDiffPool().getTotal()))
		{
			setBetEnabled(false);
			bet();
		}
		else
		{
			showNotifyText(R.string.balance_not_enough);
		}

	}

	public void clickCancel(View view)
	{
		betAreaViewController.cancelStake();
	}

	@Override
	public void setRepeatBtnEnabled(boolean enabled)
	{
		holder.repeatBtn.setEnabled(enabled);
	}

	@Override
	public void setConfirmBtnEnabled(boolean enabled)
	{
		holder.confirmBtn.setEnabled(enabled);
		holder.cancelBtn.setEnabled(enabled);
	}

	/**
	 * Returns null when there is no personal handicap response or no entry for the play type;
	 * callers treat null as no limit.
	 */
	private BetLimitInfo getHandicap(byte playtype)
	{
		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
		BetLimitInfo personalLimit = null;
		if (phResp != null)
			personalLimit = phResp.getHandicap(playtype);
		if(personalLimit==null)
			personalLimit = null;
		return personalLimit;
	}

	public void bet()
	{
	}
	
	/**
	 * Sends one bet command per staked area of the given table, using the unconfirmed stakes held
	 * in the bet area's diff pool.
	 */
	public void bet(String vid)
	{
		BetAreaBACViewController.StakePool stakePool = betAreaViewController.getDiffPool();
		ArrayList<Byte>playtype = betAreaViewController.getbetSequence();
		ArrayList<Integer>stakes = new ArrayList<Integer>();
		for(int j=0;j < playtype.size();j++)
		{
			// Play-type codes map to areas: 1 banker, 2 player, 3 tie, 4 banker pair, 5 player
			// pair. Any other code adds no stake.
			if(playtype.get(j) == 1)
				stakes.add(stakePool.stakeBanker);
			else if(playtype.get(j) == 2)
				stakes.add(stakePool.stakePlayer);
			else if(playtype.get(j) == 4)
				stakes.add(stakePool.stakeBankerPair);
			else if(playtype.get(j) == 5)
				stakes.add(stakePool.stakePlayerPair);
			else if(playtype.get(j) == 3)
				stakes.add(stakePool.stakeTie);
		}
		int sum = stakePool.stakeBanker+stakePool.stakePlayer+stakePool.stakeBankerPair+stakePool.stakePlayerPair+stakePool.stakeTie;
		boolean lastBet = false;
		// lastBet is true when the stakes leave less than 1 of the balance. For example, a balance
		// of 100 and a total of 100 leaves 0, which gives true; a total of 90 leaves 10, which
		// gives false.
		if(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal-sum<1 && GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal-sum>=0)
			lastBet = true;
		boolean noneStake = true;
		for (int i = 0; i < stakes.size(); i++)
		{
			if (stakes.get(i) > 0)
			{
				noneStake = false;
				BetLimitInfo info = getHandicap(playtype.get(i));
				if (info != null)
				{
					// On a last bet the final stake is sent even if checkLimit rejects it. Other
					// stakes must pass checkLimit.
					if ((lastBet && i==stakes.size()-1) || (info.checkLimit(stakes.get(i)))) 
					{
						try
						{
							sendCMD(APIManager.getCMDMultiGamePlayerBet(vid, updatedGmCode, playtype.get(i), stakes.get(i)));
						}
						catch (Exception e)
						{
							e.printStackTrace();
							setBetEnabled(true);
						}
					}
					else
					{
						// over limit
						setBetEnabled(true);
						// Only the over-limit area is cleared, and betting is reopened; the other
						// areas' bets are still sent in this same loop.
						betAreaViewController.clearAreaByType(playtype.get(i));
						if (running)
							showNotifyText(R.string.bet_over_limit);
					}
				}
				else
				{
					try
					{
						// Without a personal handicap for the play type, the bet goes out through
						// the single-table getCMDPlayerBet command, which carries no vid.
						sendCMD(APIManager.getCMDPlayerBet(updatedGmCode, playtype.get(i), stakes.get(i)));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						setBetEnabled(true);
					}
				}
			}
		}
		// With nothing staked no command goes out and no response will reopen betting, so it is
		// reopened here.
		if (noneStake)
			setBetEnabled(true);
	}

	@Override
	public boolean isOverLimit(byte playtype, int stake)
	{
		// Checks only the upper bound; a play type with no handicap is never over the limit.
		BetLimitInfo info = getHandicap(playtype);
		if (info != null)
		{
			if (stake > info.mMax)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each send has its own try, so a failed exit-multi-table still lets the exit-game command go
	 * out.
	 */
	private void exit()
	{
		try
		{
			sendCMD(APIManager.getCMDExitMultiTable());
		}
		catch (Exception e)
		{
		}
		try
		{
			sendCMD(APIManager.getCMDClientExitGame());
		}
		catch (Exception e)
		{
		}
	}

	private boolean canExit()
	{
		if (gameLock)
		{
			showNotifyText(R.string.normal_lock_alert);
			return false;
		}
		else
			return true;
	}

	@Override
	public void clickBack(View view)
	{
		// After clickHome succeeded, homeConfirmExit skips the lock check and its alert; a forced
		// exit or a lost connection also lets the player leave.
		if (homeConfirmExit || forceExitGame || canExit() || force_quit_no_connection)
		{ 
			exit();
			super.clickBack(view);
		}
	}

	@Override
	public void clickHome(View view)
	{
		// Only a screen that can exit sets homeConfirmExit; a later clickBack then skips the lock
		// check.
		if (canExit())
		{ 
			homeConfirmExit = true;
			super.clickHome(view);
		}
	}
	@Override
	public void handleMessage(DataResponseBase data, DOHTTPHost mHost)
	{
		Util.logv("MultiGameBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
		// The base handling and storeResponseData run before the test filter, so GlobalData stays
		// current even for responses this screen ignores.
		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		
		// in test mode only the responses listed in go are handled
		if(test)
		{
			boolean Go = false; 
			for(int i=0;i<go.length;i++)
			{
				if(go[i]==data.mRespId)
					Go = true;
			}
			if(!Go)
				return;
		}
		

		switch(data.mRespId)
		{
		case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R: //  Client login game
		{
			CMDGeneralResponse resp = (CMDGeneralResponse)data;
			Util.logv("22222222 game login response", resp.mRetCode +"");
			if(resp.mRetCode==0)
			{
				// enter table
				try
				{
					Log.i("","MultiGame getCMDEnterMultiTable");
					// The enter request goes back to the host that accepted the login, so each
					// socket enters its own tables.
					sendCMD(APIManager.getCMDEnterMultiTable(), mHost);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
			else
			{
				String errorString = Util.getErrorString(this, resp.mRetCode);
				Util.logv("client login game", errorString);
			}
			
			break;
		}
		case APIManager.REQ_CMD_PLAYER_BET_R: //  Player bet
		{
			CMDGeneralResponse betResp = (CMDGeneralResponse)data;
			// Betting reopens on every bet response, so after a failure the player can try again.
			setBetEnabled(true);
			if(betResp.mRetCode==0)
			{
				gameLock = true;
				if(running)
				{
					// The success notice and sound play only when no other notice is showing.
					if(holder.notifyText.getVisibility()==View.GONE)
					{
						showNotifyText(R.string.bet_successful);
						soundPlayer.betSuccess();
					}
				}
				// Confirmed stakes are stored so that the next diff pool contains only newly added
				// chips.
				betAreaViewController.storeStakePool();
			}
			else
			{
				String errorString = Util.getErrorString(this, betResp.mRetCode);
				Util.logv("Player bet", errorString);
			}
			break;
		}
		case APIManager.REQ_CMD_ENTER_MULTI_TABLE_R: //  Player enter multi table
		{
			CMDEnterMultiTableResponse enterMultiTableResp = (CMDEnterMultiTableResponse)data;
			if(enterMultiTableResp.mCode==0)
			{
				Util.logv(" Enter Table", "MultiGameBaActivity entered table");
				try
				{
					String vid1 = multiGameManager.getVidByIndex(0);
					String vid2 = multiGameManager.getVidByIndex(1);
					String vid3 = multiGameManager.getVidByIndex(2);
					Util.logv(" Enter Table", "MultiGameBaActivity getCMDMultiTableCurrentStatus");
					// Asks for the status of the tables in positions 0, 1 and 2, in that order.
					sendCMD(APIManager.getCMDMultiTableCurrentStatus(vid1, vid2, vid3));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				String errorString = Util.getErrorString(this, enterMultiTableResp.mCode);
				Util.logv("Auto Enter Table", errorString);
			}
			
			break;
		}	
		case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT: //  Notice update player amount
		{
			// GlobalData was updated by storeResponseData above, so these lines read the new
			// balance.
			holder.balanceText.setText( GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mValStr);
			betAreaViewController.setCurBalance(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal);
			break;
		}
		case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R: // Auto enter table
		{
			CMDAutoEnterTableResponse autoEnterResp = (CMDAutoEnterTableResponse)data;
			
			if(autoEnterResp.mCode==0)
			{	
				holder.positionText.setText(autoEnterResp.mSeat+"");
				// The table code is stored here so that table-limit notices for other tables can
				// be ignored.
				tableCode = autoEnterResp.mTable;
				try
				{
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				String errorString = Util.getErrorString(this, autoEnterResp.mCode);
				Util.logv("Auto Enter Table", errorString);
			}
			
			break;
		}
		case APIManager.REQ_CMD_BAC_LUZHU: // BAC luzhu
			setupLzMap();
			break;
		case APIManager.REQ_CMD_RESET_SHOECODE: // Reset shoe code
		{
			CMDResetShoecodeResponse resp = (CMDResetShoecodeResponse)data;
			if(vid.equals(resp.mVid))
			{
				setupLzMap();
				betAreaViewController.clearBetArea();
			}
			break;
		}
		case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT: // Disconnect/Reconnect
		{
			CMDSeatInfoBeforeDisconnectResponse resp = (CMDSeatInfoBeforeDisconnectResponse)data;
			if(resp.isReconnect)
			{
				// On reconnect the seat is restored and only the status is fetched; otherwise the
				// tables are entered again from scratch.
				tableCode = resp.mTable;
				holder.positionText.setText(resp.mSeat+"");
				// send get current game status
				try
				{
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					sendCMD(APIManager.getCMDEnterMultiTable());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
		case APIManager.REQ_CMD_GAME_CURRENT_STATUS: //  get current game status
		{
			CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse)data;
			
			// The code written to tableCodeText is what the result handler later compares incoming
			// results against.
			updatedGmCode = csResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);
			pokerViewController.setupPokerData(csResp.mPCards, csResp.mBCards);
			initGameStatus(csResp.mStatus, csResp.mTimeout);
			break;
		}
		case APIManager.REQ_CMD_TABLE_LIMIT: // Notice table limit change
		{
			CMDTableLimitResponse tlResp = (CMDTableLimitResponse)data;
			try
			{
				// If tableCode is still null, equals returns false and the limit is not refreshed;
				// exceptions leave the old limit shown.
				if(tlResp.mTablecode.equals(tableCode))
					updateLimit();
			}
			catch (Exception e)
			{
			}
			break;
		}	

		case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R: // Video Status
		{
			CMDVideoStatusResponse vsResp = (CMDVideoStatusResponse)data;
			if(vsResp.mVid.equals(vid))
			{
				// When status 2 arrives while betting is still open, betting closes at once
				// instead of waiting for the countdown.
				if(vsResp.mStatus==2&&betEnabled)
				{
					setBetEnabled(false);
					if(running)
					{
						showNotifyText(R.string.stop_bet);
						soundPlayer.stopBet();
					}
				}
			}
			break;
		}
		// Starts a new round: a new round code, an empty bet area and pot, and betting, camera and
		// ask-road buttons enabled.
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET: //  Notice player bet
		{
			CMDNoticePlayerBetResponse npbResp = (CMDNoticePlayerBetResponse)data;
			updatedGmCode = npbResp.mGMCode;
			holder.tableCodeText.setText(updatedGmCode);
			if(running)
			{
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
		}
		case APIManager.REQ_CMD_NROMAL_PAYOUT: //CMDNormalPayoutResponse
		{
			CMDNormalPayoutResponse npbResp = (CMDNormalPayoutResponse)data;
			normalPayoutResp = npbResp;
			break;
		}
		case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO:
		{
			CMDVideoPoolPlayerInfoResponse response = (CMDVideoPoolPlayerInfoResponse)data;
			mGamePoolBetInfo.update(response);
			betAreaViewController.refreshStakePot(mGamePoolBetInfo);
			Util.logv("20033 , playType : " + response.mPlaytype + " , num : " + response.mPlayerInfos.size());
			break;
		}
		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO: // Player current bet
		{
			CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse)data;
			// Pool updates apply only to this screen's vid, but every such message is logged.
			if(curBetResp.mVid.equals(vid))
			{
				mGamePoolBetInfo.update(curBetResp);
				betAreaViewController.refreshStakePot(mGamePoolBetInfo);
			}
			Util.logv("20036 , val : " + curBetResp.mVal + " , playType : " + curBetResp.mPlaytype + "  , loginName:" + curBetResp.mLoginName);
			break;
		}
		case APIManager.REQ_CMD_BAC_GAME_RESULT: //  BA Result
		{
				CMDBACResultResponse resultResp = (CMDBACResultResponse) data;
				// Only a result for the round shown in tableCodeText is played back.
				if (resultResp.mCode.equals(holder.tableCodeText.getText()))
				{
					mResultResp = resultResp;
					// Timing for a result received at time t: both scores are announced at t+4s;
					// at t+7s the cards and bet area flash, the payout shows and the roads reload;
					// hideGoldenText then clears gameLock at t+8s.
					timer.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							pokerViewController.shineCardsArea(mResultResp);
							
							betAreaViewController.shine(mResultResp);
							
							if(running)
								soundPlayer.bacResult(mResultResp);
	
							showBetResult(mResultResp.mResult);
							
							setupLzMap();
						}
					}, 7000l);
					timer.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if(running)
							{
								soundPlayer.bacBankerScore(resultResp.mBVal);
								soundPlayer.bacPlayerScore(resultResp.mPVal);
							}
						}
					}, 4000l);
					
					// The pool is refreshed right away, before either delayed runnable runs.
					mGamePoolBetInfo.refresh();
				}
			break;
		}
		case APIManager.REQ_CMD_MULTI_TABLE_BET_START: // Multi game bet start
		{
			CMDMultiGameBetStartResponse mgbsResp = (CMDMultiGameBetStartResponse)data;
			updatedGmCode = mgbsResp.mGMCode;
			break;
		}
		case APIManager.REQ_CMD_MULTI_TABLE_BET_R: // Multi game bet
		{
			CMDMultiGameBetResponse response = (CMDMultiGameBetResponse)data;
			break;
		}
		case APIManager.REQ_CMD_MULTI_TABLE_PAYOUT: //  notice get payout
		{
			CMDMultiGamePayoutResponse multiGamePayoutResp = (CMDMultiGamePayoutResponse)data;
			// Payouts are kept per vid in the manager rather than shown here.
			multiGameManager.setPayoutResp(multiGamePayoutResp.mVid, multiGamePayoutResp);
			
			break;
		}
		case APIManager.REQ_CMD_PLAYER_SEAT_INFO: //  current playing player info
		{
			{
				CMDPlayerSeatInfoResponse psiResp = (CMDPlayerSeatInfoResponse)data;
				try
				{
					// Action -2 for this player's own login name forces an exit. If the screen is
					// not started, forceExitGame makes onResume leave instead.
					if(psiResp.mAction==-2&&psiResp.mUsername.equals(GlobalData.sharedGlobalData().getLoginName(true)))
					{
						forceExitGame = true;
						if(isActivityOnStart())
							clickBack(null);
					}
				}
				catch(Exception ex)
				{
					
				}
			}
			break;
		}
		case APIManager.REQ_CMD_BAC_SUPPLEMENT_NOTICE://BAC supplement notice
		{
			final CMDBACSupplementNoticeResponse supResp = (CMDBACSupplementNoticeResponse) data;
			if(supResp.mVid.equals(vid))
			{
				timer.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(running)
							soundPlayer.bacSupplement(supResp.mForWho);
					}
				}, 6000l);
			}
			break;
		}
		case APIManager.REQ_CMD_DEALER_DEAL_INFO: // Dealer deal info
		{
			final CMDDealerDealInfoResponse dealResp = (CMDDealerDealInfoResponse) data;
			Log.i("","發牌信息 vid: " + dealResp.mVid);
			// Every deal message is appended after 5 seconds, whatever its vid.
			timer.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
	                pokerViewController.appendPoker(dealResp);
				}
			}, 5000);
			break;
		}
		}
	}

	/**
	 * Reloads all roads, the ask-road colors and the win counters from the stored luzhu; the total
	 * shown is banker plus player plus tie wins. Any exception, such as missing luzhu for vid,
	 * leaves the old display.
	 */
	private void setupLzMap()
	{
		try
		{
			bigLZInfo = GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
	
			loadLzInfo(bigLZInfo);
	
			pFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 30);
			bFakeLZInfo = CMDBACLuzhuResponse.getFakeBigLZInfo(bigLZInfo, 20);
			
			holder.playerAskRoadView.setColors(pFakeLZInfo.lastDaYan, pFakeLZInfo.lastXiaoLu, pFakeLZInfo.lastXiaoQiang);
			holder.bankAskRoadView.setColors(bFakeLZInfo.lastDaYan, bFakeLZInfo.lastXiaoLu, bFakeLZInfo.lastXiaoQiang);
	
			holder.bankRoundLabel.setText("" + bigLZInfo.mBankerWinTimes);
			holder.playerRoundLabel.setText("" + bigLZInfo.mPlayerWinTimes);
			holder.tieRoundLabel.setText("" + bigLZInfo.mTieTimes);
			holder.totalRoundLabel.setText("" + (bigLZInfo.mBankerWinTimes + bigLZInfo.mPlayerWinTimes + bigLZInfo.mTieTimes));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo)
	{
		try
		{
			holder.gridBigRoadView.loadLzMap(bigLZInfo.mLZMap);
			holder.gridSmallRoadView.loadLzMap(bigLZInfo.mSmallLZMap);
			holder.gridBigEyeRoadView.loadLzMap(bigLZInfo.mBigEyeLZMap);
			holder.gridXiaoQiangView.loadLzMap(bigLZInfo.mXiaoQiangLZMap);
			holder.gridZhuZaiView.loadLzList(bigLZInfo.mZhuZaiLZList);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * For each road, the normal loader is used when the preview's last value (or, for the big
	 * road, its column count) matches the real one; otherwise loadLzMapFake draws it.
	 */
	private void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo lzInfo)
	{
		try
		{
			if (GridBigRoadView.getLzMapCol(bigLZInfo.mLZMap) == GridBigRoadView.getLzMapCol(lzInfo.mLZMap))
			{
				holder.gridBigRoadView.loadLzMap(lzInfo.mLZMap);
			}
			else
			{
				holder.gridBigRoadView.loadLzMapFake(lzInfo.mLZMap);
			}
			if (lzInfo.lastXiaoLu == bigLZInfo.lastXiaoLu)
			{
				holder.gridSmallRoadView.loadLzMap(lzInfo.mSmallLZMap);
			}
			else
			{
				holder.gridSmallRoadView.loadLzMapFake(lzInfo.mSmallLZMap);
			}
			if (lzInfo.lastDaYan == bigLZInfo.lastDaYan)
			{
				holder.gridBigEyeRoadView.loadLzMap(lzInfo.mBigEyeLZMap);
			}
			else
			{
				holder.gridBigEyeRoadView.loadLzMapFake(lzInfo.mBigEyeLZMap);
			}
			if (lzInfo.lastXiaoQiang == bigLZInfo.lastXiaoQiang)
			{
				holder.gridXiaoQiangView.loadLzMap(lzInfo.mXiaoQiangLZMap);
			}
			else
			{
				holder.gridXiaoQiangView.loadLzMapFake(lzInfo.mXiaoQiangLZMap);
			}
			holder.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);
		}
		catch (Exception e)
		{
		}
	}

	private int shineCount = 0;
	private int shineType = 0;
	/**
	 * Clicks are ignored while a flash is running, because shineCount is non-zero until the
	 * sequence ends.
	 */
	public void clickPlayerAskRoad(View v)
	{
		if (shineCount == 0)
		{
			shineType = 0;
			timer.removeCallbacks(shineRoadRunnable);
			timer.postDelayed(shineRoadRunnable, 500);
		}
	}

	public void clickBankAskRoad(View v)
	{
		if (shineCount == 0)
		{
			shineType = 1;
			timer.removeCallbacks(shineRoadRunnable);
			timer.postDelayed(shineRoadRunnable, 500);
		}
	}

	private Runnable shineRoadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Trace: runs 500 ms apart with shineCount 0 to 6 alternate preview (even) and real
			// (odd). At 6 the preview just drawn is replaced at once by the real road and the
			// count resets, so the sequence always ends on real data.
			if (shineCount % 2 == 0)
			{
				switch (shineType)
				{
				case 0:
					loadLzInfoFake(pFakeLZInfo);
					break;
				case 1:
					loadLzInfoFake(bFakeLZInfo);
					break;
				}
			}
			else
			{
				loadLzInfo(bigLZInfo);
			}
			if (shineCount <= 5)
			{
				shineCount++;
				timer.postDelayed(shineRoadRunnable, 500);
			}
			else
			{
				shineCount = 0;
				loadLzInfo(bigLZInfo);
			}
		}
	};
	
    @Override
	public void socketDidConnected(DOHTTPHost mHost)
	{
		Util.logv("MultiGameBaActivity socketDidConnected");
		try
		{
			sendCMD(APIManager.getCMDClientLoginGame(), mHost);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void socketDidDisconnected(final DOHTTPHost mHost)
	{
		// Only reads the vid list for the lost host; nothing is reconnected here.
		multiGameManager.getVidList(mHost);
	}
	
	@Override
	public void clickInfo(View view)
	{
		Intent myIntent = new Intent(this, PopInfoActivity.class);
		myIntent.putExtra("vid", vid);
		myIntent.putExtra("gametype", "BAC");
		// The table code is added only after auto-enter or a reconnect has supplied one.
		if(tableCode!=null)
			myIntent.putExtra("tablecode", tableCode);
		startActivity(myIntent);
	}
	@Override
	public void onBackPressed()
	{
		clickBack(null);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		running = false;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		disableNotice();
	}

	private boolean forceExitGame = false;
	@Override
	protected void onResume()
	{
		super.onResume();
		
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		// running is set again here after onStop cleared it, so sounds return only while the
		// screen is in the foreground.
		running=true;
		
		if (mGamePoolBetInfo == null)
			mGamePoolBetInfo = new GamePoolBetInfo();
		// An exit requested while the screen was stopped is carried out here; otherwise chips and
		// the connection are refreshed.
		if(forceExitGame)
		{
			clickBack(null);
		}
		else
		{
			loadChips();
			checkConnection();
		}
		
	}

	@Override
	protected void didReceivedBroadcast(String action)
	{
		super.didReceivedBroadcast(action);
		// Each broadcast is acted on only while the screen is started.
		if(action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE"))
		{
			if(isActivityOnStart())
				loadChips();
			
		}
		else if(action.equals("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME"))
		{
			if(isActivityOnStart())
				clickBack(null);
		}
		else if(action.equals("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN"))
		{
			if(isActivityOnStart())
				Toast.makeText(this, "You will be forced to leave in 3 min", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void clickSetting(View view)
	{
		Intent myIntent = new Intent(this, PopSettingActivity.class);
		myIntent.putExtra("hideLanguage", true);
		startActivity(myIntent);
	}

	@Override
	public void showNotifyText(String contentText)
	{
		
		
	}

	@Override
	public void showNotifyText(int contentId)
	{
		
		
	}

	@Override
	public String getSuggestChipType()
	{
		return null;
	}

	static class ViewHolder
	{
		ViewGroup stakeBarContainer, betAreaContainer;
		TextView timeText;
		TextView balanceLabel, balanceText;
		TextView tableNameText, stakeLimitText, tableCodeText;
		TextView positionText;
		ViewGroup pokerViewContainer;
		ImageView resultBg;
		TextView notifyText;
		TextView payoutText;
		Button repeatBtn, confirmBtn, cancelBtn;
		ImageButton cameraBtn;
		GridBigRoadView gridBigRoadView;
		GridBigEyeView gridBigEyeRoadView;
		GridSmallRoadView gridSmallRoadView;
		GridZhuZaiView gridZhuZaiView;
		GridXiaoQiangView gridXiaoQiangView;
		TextView totalRoundLabel, bankRoundLabel, playerRoundLabel, tieRoundLabel;
		AskRoadView playerAskRoadView, bankAskRoadView;
		View playerAskRoadBtn, bankAskRoadBtn;
		ViewGroup recordBar;
	}
}

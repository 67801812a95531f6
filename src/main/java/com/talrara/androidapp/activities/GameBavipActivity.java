/*
 * Runs a VIP table screen on top of GameBaseActivity, where the login type from the intent
 * (subscribe, enter table or visit) picks the bet-area layout, the chip set, the limit source and
 * which card-dealing and mi-card controls act. Server replies reach handleMessage and the
 * overridden hooks, which update the outlet's views, the poker and bet-area controllers and the
 * counters startMiCardCount, miCardCountDown and flyCount. A one-second runnable on timer redraws
 * the pokers and counts miCardCountDown down until finish or onDestroy removes it. Bets go out
 * through sendCMD, one command per staked play type, after checks against the VIP video limit or
 * the personal handicap.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.game.GameBACVipXmlOutlet;
import com.talrara.androidapp.game.GameBaseActivity;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDPlayerSeatInfoResponse;
import com.talrara.androidapp.response.CMDResetShoecodeResponse;
import com.talrara.androidapp.response.CMDSeatInfoBeforeDisconnectResponse;
import com.talrara.androidapp.response.CMDTimeoutExitResponse;
import com.talrara.androidapp.response.CMDVIPAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDVIPChangeShoeResponse;
import com.talrara.androidapp.response.CMDVIPMouseMiCardResponse;
import com.talrara.androidapp.response.CMDVIPVideoLimitResponse;
import com.talrara.androidapp.response.CMDVIPWhoMiCardResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.CMDVipShowCardResponse;
import com.talrara.androidapp.response.CMDVipStartMiCardResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.viewcontrollers.BetAreaBACViewController;
import com.talrara.androidapp.viewcontrollers.BetAreaBACViewController.StakePool;
import com.talrara.androidapp.viewcontrollers.PokerBACVipViewController;
import com.talrara.androidapp.util.Constants;

import java.util.ArrayList;
import java.util.Collection;

public class GameBavipActivity extends GameBaseActivity {

	/**
	 * Set in setContentView, and VIP_LOGIN_TYPE_VISIT when the intent has no logintype extra; it
	 * decides the layout, chips, limits, bet path and button handling throughout.
	 */
	private int logintype;
	/**
	 * Counts mi-card starts in the current round: it rises in the delayed runnable of
	 * REQ_CMD_VIP_START_MI_CARD and goes back to 0 on REQ_CMD_NOTICE_PLAYER_BET. For
	 * non-subscribers, 1 shows the first mi-card and 2 calls autoShowCard.
	 */
	private int startMiCardCount = 0;
	/**
	 * Seconds left on the mi-card timer shown in timeText; set from mSpanSeconds - 5 or the status
	 * timeout, lowered once a second by vipCountDownRunnable while above 0, and zeroed on
	 * REQ_CMD_VIP_END_MI_CARD.
	 */
	private int miCardCountDown = 0;
	/**
	 * Wait in milliseconds before the mi-card start runnable runs, chosen on each
	 * REQ_CMD_VIP_START_MI_CARD.
	 */
	private long delay;
	/**
	 * Set to true only when the player taps back on the reserve-leave warning dialog in
	 * playerSeatInfo.
	 */
	private boolean forceLeaveAfterGame;
	/**
	 * Dispatches made by clickFlyCards since the subscriber's last successful bet; clickFlyCards
	 * stops at 5.
	 */
	private int flyCount = 0;
	
	/**
	 * Limit response received by this activity; getVipHandicap prefers it to the copy kept in
	 * GlobalData for vid.
	 */
	private CMDVIPVideoLimitResponse mCMDVIPVideoLimitResponse;
	/**
	 * The same object as baseOutlet, cast once in setContentView so the VIP-only views can be
	 * reached.
	 */
	GameBACVipXmlOutlet outlet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One-second tick that redraws the pokers and runs the mi-card countdown. finish() and
		// onDestroy() remove it.
		timer.post(vipCountDownRunnable);
		soundPlayer.vipWelcome();
		// Only the subscriber gets the poker listener and isMeMiCard set to true; the other login
		// types only change positionText.
		switch (logintype) {
		case Constants.VIP_LOGIN_TYPE_SUBSCRIBE:// vip预留
			((PokerBACVipViewController) pokerVctrl).setupListener();
			outlet.positionText.setText(R.string.reserve_table);
			((PokerBACVipViewController) pokerVctrl).isMeMiCard = true;
			break;

		case Constants.VIP_LOGIN_TYPE_ENTER_TABLE:// vip入座
			outlet.positionText.setText(R.string.sit_down);
			break;
		case Constants.VIP_LOGIN_TYPE_VISIT:// vip等待
			outlet.positionText.setText(R.string.stand_by);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_game_bavip);
		content = findViewById(R.id.bavip_layout);
		baseOutlet = new GameBACVipXmlOutlet();
		outlet = (GameBACVipXmlOutlet) baseOutlet;
		// The outlet has to find its views before the controllers are built, because both
		// controllers are attached to containers it holds.
		outlet.findViews(this);

		logintype = getIntent().getIntExtra("logintype", Constants.VIP_LOGIN_TYPE_VISIT);
		// The subscriber gets the VIP bet-area layout; enter-table and visit players share the
		// standard one.
		if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
			betAreaVctrl = new BetAreaBACViewController(this,
					outlet.betAreaContainer, vid, R.layout.view_bet_area_bac_vip);
		} else {
			betAreaVctrl = new BetAreaBACViewController(this, outlet.betAreaContainer, vid, R.layout.view_bet_area_bac);
		}

		outlet.betAreaContainer.addView(betAreaVctrl.getViewGroup());

		pokerVctrl = new PokerBACVipViewController(this, outlet.pokerViewContainer);

		outlet.pokerViewContainer.addView(pokerVctrl.getViewGroup());

	}

	@Override
	public void finish() {
		// The tick reposts itself every second, so it is removed here as well as in onDestroy so
		// that it stops as soon as the activity is finishing.
		timer.removeCallbacks(vipCountDownRunnable);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacks(vipCountDownRunnable);
		super.onDestroy();
	}
	
	private Runnable vipCountDownRunnable = new Runnable() {
		public void run() {			
			// Reposting comes first, keeping a one-second cadence. The counter stops at 0: with 3
			// left the ticks show 2, 1 and 0, and later ticks leave timeText alone.
			timer.postDelayed(vipCountDownRunnable, 1000);
			pokerVctrl.setupPokers();
			if(miCardCountDown > 0) {
				miCardCountDown--;
				outlet.timeText.setText(miCardCountDown + "");
			}
			
		}
	};
	@Override
	protected void loadChips() {
		// Visitors use the "BAC" chip set; subscribers use vid + "S" and enter-table players vid +
		// "E", so a vid of "V01" with subscribe asks for "V01S".
		String chiptype = "BAC";
		if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE)
			chiptype = vid + "S";
		else if (logintype == Constants.VIP_LOGIN_TYPE_ENTER_TABLE)
			chiptype = vid + "E";
		// Any failure while looking up or applying the chip values is swallowed, and the stake bar
		// is then not set up.
		try {
			int[] chipValues = GlobalData.sharedGlobalData().mCMDPlayerChipResponse
					.getPlayerChip(chiptype);
			chipBarVctrl.setupStakeBar(chipValues);
		} catch (Exception e) {
		}
	}

	@Override
	protected void updateLimit() {
		BetLimitInfo lInfo =null;
		// Subscriber and enter-table players show the banker handicap from the VIP video limit
		// stored in GlobalData for vid; visitors show the first entry of the plaza personal
		// handicap map, whose order comes from the map type.
		if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE
				|| logintype == Constants.VIP_LOGIN_TYPE_ENTER_TABLE) {
			if(vid != null){
				CMDVIPVideoLimitResponse vvlResp = GlobalData
					.sharedGlobalData().getVipVideoLimit(vid);
				if (vvlResp != null) {
					lInfo = vvlResp.getHandicap(Constants.PLAY_TYPE_BANKER);
					
				}
			}
			
		} else {
			CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData()
				.mCMDPlazaPersonalHandicapResponse;
			if(phResp != null)
			{
				Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
				if (infos.size() > 0) {
					lInfo = (BetLimitInfo) infos.toArray()[0];
				}
			
			}
			else
				Log.i("", "phResp is null");
		
		}
		// When no limit is found the text keeps its old value; otherwise it reads min-max, so mMin
		// 100 and mMax 5000 give "100-5000".
		if(lInfo != null)
			outlet.stakeLimitText.setText(lInfo.mMin + "-" + lInfo.mMax);
	}

	@Override
	public boolean isOverLimit(byte playtype, int stake) {
		// Only the maximum is checked here: a stake above mMax is over the limit, and a play type
		// with no handicap never is. VIP types use getVipHandicap, visitors the personal handicap
		// rather than the plaza one that updateLimit shows.
		if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE
				|| logintype == Constants.VIP_LOGIN_TYPE_ENTER_TABLE) {
			BetLimitInfo info = getVipHandicap(playtype);
			if (info != null) {
				if (stake > info.mMax) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData()
					.mCMDPersonalHandicapResponse;
			BetLimitInfo info = phResp.getHandicap(playtype);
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
	}

	private BetLimitInfo getVipHandicap(byte playtype) {
		// The response held by this activity wins over the one in GlobalData; the result is null
		// when neither exists or the play type has no handicap.
		CMDVIPVideoLimitResponse vvlResp = mCMDVIPVideoLimitResponse != null ? mCMDVIPVideoLimitResponse
				: GlobalData.sharedGlobalData().getVipVideoLimit(vid);
		return vvlResp != null ? vvlResp.getHandicap(playtype) : null;
	}

	@Override
	public void clickConfirm(View view) {
		// The balance check uses the whole pool total, while bet() and betVisit() send only the
		// diff pool.
		if (GlobalData.sharedGlobalData().checkBalance(betAreaVctrl.getPool().getTotal())) {
			// Betting is disabled before sending. bet() and betVisit() enable it again only on an
			// over-limit area, a failed send or when nothing is staked.
			setBetEnabled(false);
			// VIP login types go through bet() with VIP limits; visitors go through betVisit()
			// with the personal handicap.
			if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE
					|| logintype == Constants.VIP_LOGIN_TYPE_ENTER_TABLE) {
				bet();
			} else {
				betVisit();
			}
		} else {
			showNotifyText(R.string.balance_not_enough);
		}
	}

	public void betVisit() {
		// Only the difference pool is sent, walked in the order the areas were staked, with one
		// player-bet command per play type that has a positive amount.
		StakePool stakePool = betAreaVctrl.getDiffPool();
		ArrayList<Byte> playTypes = betAreaVctrl.getbetSequence();
		boolean lastBet = false;
		int sum = stakePool.getTotal();
		// lastBet marks a stake that leaves less than 1 of balance, such as a balance of 500 and a
		// total of 500, which leaves 0.
		if (curBalance - sum < 1 && curBalance - sum >= 0) {
			lastBet = true;
		}

		CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData()
				.mCMDPersonalHandicapResponse;
		boolean noneStake = true;
		for (int i = 0; i < playTypes.size(); i++) {
			byte playType = playTypes.get(i);
			int amount = stakePool.getStakeByType(playType);
			if (amount > 0) {
				noneStake = false;
				BetLimitInfo info = phResp.getHandicap(playType);
				if (info != null) {
					// An area passes when checkLimit accepts its amount or when it is the final
					// area of a lastBet stake. A failing area is cleared and betting is enabled
					// again, while the remaining areas are still sent.
					if ((lastBet && i == playTypes.size() - 1) || info.checkLimit(amount)) {
						try {
							sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
									playType, amount));
						} catch (Exception e) {
							setBetEnabled(true);
							if (running)
								showNotifyText(R.string.error_code_23);
						}
					} else {
						setBetEnabled(true);
						betAreaVctrl.clearAreaByType(playType);
						if (running)
							showNotifyText(R.string.bet_over_limit);
					}
				} else {
					// With no handicap for the play type, the amount is sent without any limit
					// check.
					try {
						sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
								playType, amount));
					} catch (Exception e) {
						setBetEnabled(true);
						if (running)
							showNotifyText(R.string.error_code_23);
					}
				}
			}
		}
		// Nothing staked means no command went out, so betting is enabled here or it would stay
		// disabled from clickConfirm.
		if (noneStake) {
			setBetEnabled(true);
		}
	}

	@Override
	public void bet() {
		StakePool stakePool = betAreaVctrl.getDiffPool();
		ArrayList<Byte> playTypes = betAreaVctrl.getbetSequence();
		boolean lastBet = false;
		int sum = stakePool.getTotal();
		if (curBalance - sum < 1 && curBalance - sum >= 0) {
			lastBet = true;
		}
		boolean noneStake = true;
		for (int i = 0; i < playTypes.size(); i++) {
			byte playType = playTypes.get(i);
			int amount = stakePool.getStakeByType(playType);
			if (amount > 0) {
				noneStake = false;
				// Same flow as betVisit, except that limits come from getVipHandicap.
				BetLimitInfo info = getVipHandicap(playType);
				if (info != null) {
					if ((lastBet && i == playTypes.size() - 1) || info.checkLimit(amount)) {
						try {
							sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
									playType, amount));
						} catch (Exception e) {
							setBetEnabled(true);
							if (running)
								showNotifyText(R.string.error_code_23);
						}
					} else {
						setBetEnabled(true);
						betAreaVctrl.clearAreaByType(playType);
						if (running)
							showNotifyText(R.string.bet_over_limit);
					}
				} else {
					try {
						sendCMD(APIManager.getCMDPlayerBet(updatedGmCode,
								playType, amount));
					} catch (Exception e) {
						setBetEnabled(true);
						if (running)
							showNotifyText(R.string.error_code_23);
					}
				}
			}
		}
		if (noneStake) {
			setBetEnabled(true);
		}
	}

	private void initGameStatus(byte mStatus, short mTimeout, byte mNormalStatus) {
		setBetEnabled(true);
		// mStatus 0 to 2 opens betting with the pokers hidden; any other value closes betting and
		// shows the current cards.
		if (mStatus >= 0
				&& mStatus <= 2) {
			setBetEnabled(true);
			pokerVctrl.hidePokers();
			outlet.timeText.setText(R.string.please_bet);
		} else {
			setBetEnabled(false);
			pokerVctrl.showPokers();
			pokerVctrl.setupPokers();
			outlet.timeText.setText(R.string.please_wait);
		}
		// Status 5 restarts the mi-card countdown from the server timeout and replaces the
		// please_wait text with the seconds left.
		if (mStatus == 5) {
			miCardCountDown = mTimeout;
			outlet.timeText.setText(mTimeout + "");
		}
		// shuffling
		if (mNormalStatus == 11) {
			// A normal status of 11 resets the table as resetShoeCode does, clearing stakes,
			// ask-road colours and the table code.
			outlet.timeText.setText(R.string.shuffling);
			outlet.tableCodeText.setText("");
			outlet.playerAskRoadView.setColors(0, 0, 0);
			outlet.bankAskRoadView.setColors(0, 0, 0);
			setBetEnabled(false);
			outlet.cameraBtn.setEnabled(false);
			pokerVctrl.hidePokers();
			hideBetResult();
			betAreaVctrl.clearBetArea();
			betAreaVctrl.cleanStakePot();
			outlet.playerAskRoadBtn.setEnabled(false);
			outlet.bankAskRoadBtn.setEnabled(false);

		}

	}

	@Override
	public void handleMessage(DataResponseBase data) {
		// super.handleMessage runs first for every message; the cases below add VIP handling, and
		// ids not listed fall to default.
		super.handleMessage(data);
		switch (data.mRespId) {
		case APIManager.REQ_CMD_PLAYER_BET_R:
			CMDGeneralResponse betResp = (CMDGeneralResponse) data;
			// A successful subscriber bet swaps change shoe and fly cards for open cards and
			// resets flyCount, so the next round allows five dispatches again.
			if (betResp.mRetCode == 0) {
				if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
					outlet.changeBootBtn.setEnabled(false);
					outlet.openCardsBtn.setEnabled(true);
					outlet.flyCardsBtn.setEnabled(false);
					flyCount = 0;
				}
				if (running) {
					// Other players get a prompt two seconds later; the notify text is checked for
					// GONE now, not when the prompt appears.
					if ((outlet.notifyText.getVisibility() == View.GONE)
							&& logintype != Constants.VIP_LOGIN_TYPE_SUBSCRIBE)
						timer.postDelayed(new Runnable() {
							public void run() {
								showNotifyText(R.string.wait_subscriber_open_card);
							}
						}, 2000);
				}
			} else {
				String errorString = Util.getErrorString(this,
						betResp.mRetCode);
				Util.logv("Player bet", errorString);
			}
			break;
		
		case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO: {
			final CMDVideoPoolPlayerInfoResponse poolPlayerInfoResponse = (CMDVideoPoolPlayerInfoResponse) data;
			mGamePoolBetInfo.update(poolPlayerInfoResponse);
			betAreaVctrl.refreshStakePot(mGamePoolBetInfo);
			Util.logv("20033 , playType : " + poolPlayerInfoResponse.mPlaytype
					+ " , num : " + poolPlayerInfoResponse.mPlayerInfos.size());
			break;
		}
		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO: {
			final CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse) data;
			// Current-bet updates for another vid are only logged.
			if (curBetResp.mVid.equals(vid)) {
				mGamePoolBetInfo.update(curBetResp);
				betAreaVctrl.refreshStakePot(mGamePoolBetInfo);
			}
			Util.logv("20036 , val : " + curBetResp.mVal + " , playType : "
					+ curBetResp.mPlaytype + "  , loginName:" + curBetResp.mLoginName);
			break;
		}
		case APIManager.REQ_CMD_VIP_AUTO_ENTER_TABLE_R:
			CMDVIPAutoEnterTableResponse vipAutoEnterResp = (CMDVIPAutoEnterTableResponse) data;
			if (vipAutoEnterResp.mCode == 0) {
				Util.logv("Auto Enter Table", "GameBavActivity auto entered table");
				tableCode = vipAutoEnterResp.mTable;
				// Only the subscriber starts the game, but every successful entry asks for the
				// current status, which gameCurrentStatus turns into table code, cards and status.
				if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
					if (running)
						showNotifyText(R.string.reserve_success);
					try {
						vipStartGame();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				try {
					sendCMD(APIManager.getCMDGetCurrentGameStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String errorString = Util.getErrorString(this,

				vipAutoEnterResp.mCode);
				Util.logv("Auto Enter Table", errorString);
			}
			break;
		case APIManager.REQ_CMD_VIP_VIDEO_LIMIT:
			CMDVIPVideoLimitResponse resp = (CMDVIPVideoLimitResponse) data;
			// Stored before updateLimit so that later getVipHandicap calls use this reply.
			mCMDVIPVideoLimitResponse = resp;
			updateLimit();
			break;
		
		case APIManager.REQ_CMD_VIP_START_MI_CARD:
			final CMDVipStartMiCardResponse startMiCardResp = (CMDVipStartMiCardResponse) data;
			Log.i("", "start mi card:" + startMiCardCount);
			if(logintype != Constants.VIP_LOGIN_TYPE_SUBSCRIBE)
				showNotifyText(R.string.wait_subscriber_mi_card);
			// Non-subscribers wait 4000 ms before the first start and 1000 ms before the second;
			// the subscriber, and any later start, waits 4000 ms.
			if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
				delay = 4000L;
			} else {
				if (startMiCardCount == 0) {
					delay = 4000L;
				} else if (startMiCardCount == 1) {
					delay = 1000;
				} else {
					delay = 4000L;
				}
			}
			// The count rises only when the delayed runnable runs, so the delay above sees the
			// count from before this message. The countdown is mSpanSeconds minus 5, so 20 gives
			// 15.
			timer.postDelayed(new Runnable() {
				public void run() {
					startMiCardCount++;
					setBetEnabled(false);
					outlet.timeText.setText("" + (startMiCardResp.mSpanSeconds - 5));
					miCardCountDown = startMiCardResp.mSpanSeconds - 5;
					if (logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
						((PokerBACVipViewController) pokerVctrl).startMiCard(startMiCardCount);
					} else {
						if (startMiCardCount == 1) {
							((PokerBACVipViewController) pokerVctrl).showMiCard(0);
						} else if (startMiCardCount == 2) {
							((PokerBACVipViewController) pokerVctrl).autoShowCard();
						}

					}
				}
			}, delay);

			break;
		case APIManager.REQ_CMD_VIP_MOUSE_MI_CARD:
			try {
				// Only watchers replay the subscriber's touch path. The server's card index is
				// 1-based, hence mCardIndex - 1; indexes 1 and 3 use mRot1 and the others mRot2.
				// Any failure, including a cast, is swallowed.
				if(logintype != Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
					CMDVIPMouseMiCardResponse vmcResp = (CMDVIPMouseMiCardResponse) data;
					((PokerBACVipViewController) pokerVctrl).contineShowMiCard(vmcResp.mCardIndex - 1);
					int index = vmcResp.mCardIndex;
					for(MouseObject mo: vmcResp.mMouseInfos) {
						byte b = mo.mRot2;
						if(index == 1 || index == 3) {
							b = mo.mRot1;
						} 
						((PokerBACVipViewController) pokerVctrl).miPai.setTouchXY(mo.mX, mo.mY, b);
					}
				}
			} catch(Exception e) {}
			break;
		case APIManager.REQ_CMD_VIP_END_MI_CARD:
			outlet.timeText.setText(R.string.please_wait);
			miCardCountDown = 0;
			break;
		case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
			// A new betting round resets startMiCardCount. Change shoe then depends on the Luzhu
			// list for vid having at least 30 entries, and is disabled when that list cannot be
			// read.
			outlet.changeBootBtn.setEnabled(true);
			outlet.openCardsBtn.setEnabled(false);
			outlet.flyCardsBtn.setEnabled(true);
			startMiCardCount = 0;
			try {
				if(GlobalData.sharedGlobalData().getBACLuzhu(vid).infos.size() >= 30)
					outlet.changeBootBtn.setEnabled(true);
				else
					outlet.changeBootBtn.setEnabled(false);
			} catch(Exception e) {
				outlet.changeBootBtn.setEnabled(false);
			}
			break;

		case APIManager.REQ_CMD_VIP_SHOW_CARD:
			CMDVipShowCardResponse vipShowCardResp = (CMDVipShowCardResponse) data;
			((PokerBACVipViewController) pokerVctrl).showCard(vipShowCardResp.mIndex,
					vipShowCardResp.mForWho);
			break;
		case APIManager.REQ_CMD_VIP_WHO_MI_CARD:
			final CMDVIPWhoMiCardResponse whoMiResp = (CMDVIPWhoMiCardResponse) data;
			((PokerBACVipViewController) pokerVctrl).whoMiCard = whoMiResp.mWhoMiCard;
			// Sounds and prompts play only while running, but stakes not yet sent are cancelled
			// and betting and the subscriber buttons are shut off either way.
			if (running) {
				outlet.timeText.setText(R.string.please_wait);
				showNotifyText(R.string.stop_bet);
				soundPlayer.stopBet();
				soundPlayer.vipOpenCard();
				soundPlayer.vipMiCard(whoMiResp.mWhoMiCard);
			}
			betAreaVctrl.cancelStake();
			setBetEnabled(false);
			outlet.openCardsBtn.setEnabled(false);
			outlet.flyCardsBtn.setEnabled(false);
			outlet.changeBootBtn.setEnabled(false);
			break;
		case APIManager.REQ_CMD_BAC_GAME_RESULT:
			final CMDBACResultResponse resultResp = (CMDBACResultResponse) data;
			// Results for another table code are ignored. The 2000 ms delay plays the card and
			// bet-area shine and the scores before the bet result, Luzhu map and change-shoe
			// check, while the pool info is refreshed at once.
			if(resultResp.mCode.equals(outlet.tableCodeText.getText())) {
				final CMDBACResultResponse mResultResp = resultResp;
				timer.postDelayed(new Runnable() {
					public void run() {
						pokerVctrl.shineCardsArea(mResultResp);
						betAreaVctrl.shine(mResultResp);
						if (running) {
							soundPlayer.bacBankerScore(resultResp.mBVal);
							soundPlayer.bacPlayerScore(resultResp.mPVal);
							
							soundPlayer.bacResult(mResultResp);
						}
						pokerVctrl.showPokers();
						((PokerBACVipViewController) pokerVctrl).showAllCard();
						showBetResult();
						setupLzMap();
						allowChangeBoot();
					}
				}, 2000);
				mGamePoolBetInfo.refresh();
			}
			break;

	case APIManager.REQ_CMD_VIP_NOTICE_CHANGE_SHOE_R:
		Log.i("ChangeShoe", "REQ_CMD_VIP_NOTICE_CHANGE_SHOE_R");
		CMDVIPChangeShoeResponse csResp = (CMDVIPChangeShoeResponse) data;
		// 0 confirms the shoe change and -1 shows a dialog that only its back button closes; other
		// codes do nothing.
		if (csResp.mRetCode == 0) {
			showNotifyText(R.string.change_boot_success);
		} else if (csResp.mRetCode == -1) {
			new AlertDialog.Builder(this).setTitle(null).setCancelable(false).setMessage(getResources().getText(R.string.warning_change_shoe)).setPositiveButton(R.string.back, null).show();
		}
		break;
		case APIManager.REQ_CMD_TIMEOUT_EXIT_TO_PLAZA: {
			final CMDTimeoutExitResponse teResp = (CMDTimeoutExitResponse) data;
			// Reasons 0 and 1 keep the player at the table; any other reason leaves through
			// clickBack.
			if (teResp.mReason != 0 && teResp.mReason != 1) {
				clickBack(null);
			}

			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void resetShoeCode(DataResponseBase data) {
		CMDResetShoecodeResponse resp = (CMDResetShoecodeResponse) data;
		// Acts only for this table's vid, with the same reset as the shuffling status in
		// initGameStatus plus a redraw of the Luzhu map.
		if (vid.equals(resp.mVid)) {
			outlet.timeText.setText(R.string.shuffling);
			outlet.tableCodeText.setText("");
			outlet.playerAskRoadView.setColors(0, 0, 0);
			outlet.bankAskRoadView.setColors(0, 0, 0);
			setBetEnabled(false);
			outlet.cameraBtn.setEnabled(false);
			pokerVctrl.hidePokers();
			hideBetResult();
			betAreaVctrl.clearBetArea();
			betAreaVctrl.cleanStakePot();
			outlet.playerAskRoadBtn.setEnabled(false);
			outlet.bankAskRoadBtn.setEnabled(false);
			setupLzMap();
		}

	}

	@Override
	protected void seatInfoBeforeDisconnected(DataResponseBase data) {
		CMDSeatInfoBeforeDisconnectResponse resp = (CMDSeatInfoBeforeDisconnectResponse) data;
		// On reconnect the old table is kept and only the status is asked for; otherwise the VIP
		// table is entered again with the login type, and the reply arrives as
		// REQ_CMD_VIP_AUTO_ENTER_TABLE_R.
		if (resp.isReconnect) {
			tableCode = resp.mTable;
			try {
				sendCMD(APIManager.getCMDGetCurrentGameStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			try {
				sendCMD(APIManager.getCMDAutoEnterVipTable(vid,
						(byte) logintype));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void gameCurrentStatus(DataResponseBase data) {
		CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse) data;
		// updatedGmCode is the game code that every later bet, dispatch and show-card command
		// carries.
		updatedGmCode = csResp.mGMCode;
		outlet.tableCodeText.setText(updatedGmCode);
		pokerVctrl.setupPokerData(csResp.mPCards, csResp.mBCards);
		((PokerBACVipViewController) pokerVctrl).setupPokerVisible(csResp.mPShowCards,
				csResp.mBShowCards);
		((PokerBACVipViewController) pokerVctrl).whoMiCard = csResp.mWhoMiCard;
		// mVipStatus, mMiCardTimeout and mStatus become initGameStatus's status, timeout and
		// normal status.
		initGameStatus(csResp.mVipStatus, csResp.mMiCardTimeout, csResp.mStatus);

	}
	
	/**
	 * Set by the first exit attempt of a locked non-subscriber; a second attempt within
	 * Constants.EXIT_TIMEOUT exits, and after that time the flag clears itself.
	 */
	private boolean comfirmExit = false;
	@Override
	protected boolean canExit() {
		boolean canExit = false;
		// While gameLock is set the subscriber cannot exit here, and other players have to ask
		// twice.
		if(gameLock){
			if(logintype == Constants.VIP_LOGIN_TYPE_SUBSCRIBE) {
				showNotifyText(R.string.normal_lock_alert);
			} else {
				if(comfirmExit) {
					canExit = true;
					comfirmExit = false;
				} else {
					comfirmExit = true;
					showNotifyText(R.string.vip_lock_alert);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							comfirmExit = false;
						}
					}, Constants.EXIT_TIMEOUT);
				}
			}
		} else {
			canExit = true;
		}	
		return canExit;
	}
	
	@Override
	protected void playerSeatInfo(DataResponseBase data) {
		CMDPlayerSeatInfoResponse psiResp = (CMDPlayerSeatInfoResponse) data;
		try{
		// Action -2 for the logged-in user forces an exit and leaves at once only when the
		// activity is started and no double login is flagged.
		if (psiResp.mAction == -2) {
			if (psiResp.mUsername.equals(GlobalData.sharedGlobalData()
					.getLoginName(true))) {
				forceExitGame = true;
				if (isActivityOnStart() && !GlobalData.sharedGlobalData().isDoubleLogin()) {
					clickBack(null);
				}
			} else {
				// For someone else, a non-subscriber reacts only to seat 4 on a table starting
				// with TV whose last two characters match the end of this room's vid, case
				// ignored, as TV12 against a vid ending in 12.
				if (logintype != Constants.VIP_LOGIN_TYPE_SUBSCRIBE
						&& psiResp.mTable.startsWith("TV")
						&& psiResp.mTable.length() > 2
						&& roomInfo.mVid.length() > 2
						&& psiResp.mTable.substring(psiResp.mTable.length() - 2)
								.equalsIgnoreCase(
										roomInfo.mVid.substring(roomInfo.mVid
												.length() - 2))) {
					if (psiResp.mSeat == 4) {
						forceExitGame = true;
						if(isActivityOnStart())
							new AlertDialog.Builder(this)
								.setCancelable(false)
								.setTitle(null)
								.setMessage(
										getResources().getText(
												R.string.reserve_leave_table_warning))
								.setPositiveButton(R.string.back,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												forceLeaveAfterGame = true;
											}
										}).show();

					}
				}
			}
		}
		}catch(Exception e){
			
		}
	}

	private void vipStartGame() throws Exception {
		sendCMD(APIManager.getCMDVIPBACStartGame(vid));
		if (running)
			showNotifyText(R.string.bet_start);
	}

	@Override
	protected CMDBACLuzhuResponse.BigLZInfo getLuZhuInfo() {
		return GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
	}
	
	@Override
	protected void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo) {
		super.loadLzInfo(bigLZInfo);
		try{
			outlet.gridZhuZaiView.loadLzList(bigLZInfo.mZhuZaiLZList);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo lzInfo) {
		super.loadLzInfoFake(lzInfo);
		try{
			outlet.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each call sends from a new thread, off the calling thread, and failures are dropped.
	 */
	public void sendMouseObject(final byte cardindex, final ArrayList<MouseObject> mouseObjectList) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					sendCMD(APIManager.getCMDVipMouseMiCard(vid, cardindex, mouseObjectList));
				} catch(Exception e) {}
			}
		};
		t.start();
	}
	
	public ViewGroup getMiPaiArea() {
		return (ViewGroup) findViewById(R.id.mipaiArea);
	}
	
	/**
	 * Same 30-entry rule as on REQ_CMD_NOTICE_PLAYER_BET, but a read failure leaves the button as
	 * it was.
	 */
	private void allowChangeBoot() {
		try {
			if(GlobalData.sharedGlobalData().getBACLuzhu(vid).infos.size() >= 30)
				outlet.changeBootBtn.setEnabled(true);
			else
				outlet.changeBootBtn.setEnabled(false);
		} catch(Exception e){}
	}
	
	/**
	 * Open cards and fly cards both send this dispatch for the current game code.
	 */
	private void vipDispatchCard() throws Exception {
		sendCMD(APIManager.getCMDVipDispatchCard(vid, updatedGmCode));
	}

	public void vipShowCard(byte index, byte forwho) throws Exception {
		sendCMD(APIManager.getCMDVipShowCard(vid, updatedGmCode, index, forwho));
	}

	@Override
	protected void exit() {
		// A failure to send the leave-table command is ignored.
		try {
			sendCMD(APIManager.getCMDVipLeaveTable(vid));
		} catch (Exception e) {
		}
	}
	
	public void clickOpenCards(View v) {
		try {
			vipDispatchCard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clickChangeBoot(View v) {
		try {
			sendCMD(APIManager.getCMDVIPNoticeChangeShoe(vid));
			// The button is disabled only when the command is sent without throwing; after a
			// failure it stays usable.
			v.setEnabled(false);
		} catch(Exception e) {
			Log.e("ChangeShoe", String.valueOf(e.getLocalizedMessage()));
			v.setEnabled(true);
		}
	}
	
	public void clickFlyCards(View view) {
	
		// Five dispatches are allowed per round, and the sixth click only disables the button.
		// flyCount counts attempts, failed ones included.
		if(flyCount < 5) {
			 try {
				vipDispatchCard();
			} catch (Exception e) {
				e.printStackTrace();
			}
			flyCount++;
		} else {
			outlet.flyCardsBtn.setEnabled(false);
		}
	}
}

/*
 * Holds the app's shared session state: login details, the latest response for each server
 * command, and per-table caches that are mostly keyed by vid. storeResponseData is the single
 * entry point for incoming responses. It switches on mRespId, casts the response to its concrete
 * class, and then replaces a field, puts the response into a map, or merges it into existing
 * state, for example by appending game results to road data or keeping only the highest sequence
 * number. Readers use the getters and checks, several of which return fallbacks ("WRONG", 1, a
 * fresh stake pool) when nothing has been stored yet, so the plaza room config must arrive before
 * game types can resolve. One instance is shared through a static holder that must be set before
 * sharedGlobalData is used, and clear empties the per-session caches while other fields keep their
 * values.
 */
package com.talrara.androidapp.util;

import android.content.Context;
import android.util.Log;

import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.dataobject.DOHTTPApiParameters;
import com.talrara.androidapp.dataobject.DOHTTPLogin;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.MultiGameStakePool;
import com.talrara.androidapp.game.StakePool;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDBetRecordsResponse;
import com.talrara.androidapp.response.CMDCNYRateInfoListResponse;
import com.talrara.androidapp.response.CMDCNYRateInfoResponse;
import com.talrara.androidapp.response.CMDClientInfoResponse;
import com.talrara.androidapp.response.CMDDTLuzhuResponse;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDDealerInfoResponse;
import com.talrara.androidapp.response.CMDGameServerConfig;
import com.talrara.androidapp.response.CMDGetAmountResponse;
import com.talrara.androidapp.response.CMDLoginResponse;
import com.talrara.androidapp.response.CMDMobileLoginResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPersonalScoreResponse;
import com.talrara.androidapp.response.CMDPlayerChipResponse;
import com.talrara.androidapp.response.CMDPlayerSeatInfoResponse;
import com.talrara.androidapp.response.CMDPlaytypeInfoResponse;
import com.talrara.androidapp.response.CMDPlazaNoticeCancelResponse;
import com.talrara.androidapp.response.CMDPlazaNoticeResponse;
import com.talrara.androidapp.response.CMDPlazaRoomConfigResponse;
import com.talrara.androidapp.response.CMDROUCurrentResultResponse;
import com.talrara.androidapp.response.CMDROULuzhuResponse;
import com.talrara.androidapp.response.CMDROUResultResponse;
import com.talrara.androidapp.response.CMDROUVideoRealTimeInfoResponse;
import com.talrara.androidapp.response.CMDResetShoecodeResponse;
import com.talrara.androidapp.response.CMDRoomStatusResponse;
import com.talrara.androidapp.response.CMDSeatInfoBeforeDisconnectResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.CMDTransTypeResponse;
import com.talrara.androidapp.response.CMDUpdatePlayerAmountResponse;
import com.talrara.androidapp.response.CMDVIPBACVideoStatusResponse;
import com.talrara.androidapp.response.CMDVIPVideoLimitResponse;
import com.talrara.androidapp.response.CMDVIPVideoListResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.response.CMDVipAmoutResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.response.DuplicateDataResponseBase;
import com.talrara.androidapp.response.HTTPCheckVersionResponse;
import com.talrara.androidapp.response.HTTPGetBannerInfoResponse;
import com.talrara.androidapp.response.HTTPGetMobileConfigResponse;
import com.talrara.androidapp.response.HTTPRouteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances are plain holders with mostly public fields; callers reach the shared one through
 * sharedGlobalData, and most writes arrive through storeResponseData.
 */
public class GlobalData {
	/**
	 * Process-wide instance; it stays null until setSharedGlobalData is called, so
	 * sharedGlobalData returns null before then.
	 */
	private static GlobalData sSharedGlobalData;
	/**
	 * Background-music player kept next to the shared data; it is read and written only through
	 * bgmPlayer and setBgmPlayer.
	 */
	private static SoundPlayer sPlayer;

	public static GlobalData sharedGlobalData() {
		return sSharedGlobalData;
	}

	/**
	 * Replaces the shared instance outright; passing null removes it.
	 */
	public static void setSharedGlobalData(GlobalData globalData) {
		GlobalData.sSharedGlobalData = globalData;
	}

	public static SoundPlayer bgmPlayer() {
		return sPlayer;
	}

	public static void setBgmPlayer(SoundPlayer player) {
		GlobalData.sPlayer = player;
	}

	public String mLoginName;
	public String mLoginPwd;
	public byte mLoginType;
	/**
	 * Starts false and is reached only through setDoubleLogin and isDoubleLogin.
	 */
	private boolean mDoubleLogin = false;
	public boolean mForceReconnect = false;

	public CMDLoginResponse mCMDLoginResponse;
	public CMDGameServerConfig mCMDGameServerConfig;
	public CMDClientInfoResponse mCMDClientInfoResponse;
	public HTTPGetBannerInfoResponse mHTTPGetBannerInfoResponse;
	public HTTPGetMobileConfigResponse mHTTPGetMobileConfigResponse;
	public CMDPlayerSeatInfoResponse mCMDPlayerSeatInfoResponse;
	public CMDSeatInfoBeforeDisconnectResponse mCMDSeatInfoBeforeDisconnectResponse;
	public CMDPersonalScoreResponse mCMDPersonalScoreResponse;
	public CMDPlayerChipResponse mCMDPlayerChipResponse;
	/**
	 * Same class as mCMDPlayerChipResponse, but filled by the suggest-chip-set command instead of
	 * the player-chip one.
	 */
	public CMDPlayerChipResponse mCMDSuggestChipResponse;
	public CMDGetAmountResponse mCMDGetAmountResponse;
	public CMDTransTypeResponse mCMDTransTypeResponse;
	public CMDBetRecordsResponse mCMDBetRecordsResponse;
	public CMDPersonalHandicapResponse mCMDPersonalHandicapResponse;
	public HTTPCheckVersionResponse mHTTPCheckVersionResponse;
	public CMDCNYRateInfoResponse mCMDCNYRateInfoResponse;
	public CMDCNYRateInfoListResponse mCMDCNYRateInfoListResponse;
	public CMDPlazaRoomConfigResponse mCMDPlazaRoomConfigResponse;
	/**
	 * Private; it is read only by getRoomStatus, which falls back to 1 when this is absent or
	 * lacks the vid.
	 */
	private CMDRoomStatusResponse mCMDRoomStatusResponse;
	/**
	 * Filled with personal handicap responses whose mCount is 0 or 1; larger counts go to
	 * mCMDPersonalHandicapResponse.
	 */
	public CMDPersonalHandicapResponse mCMDPlazaPersonalHandicapResponse;
	public CMDVIPVideoListResponse mCMDVIPVideoListResponse;
	public CMDMobileLoginResponse mCMDMobileLoginResponse;
	public CMDVipAmoutResponse mCMDVipAmoutResponse;
	public DOHTTPApiParameters mApiParameterObject;
	public DOHTTPLogin mLoginObject;
	public CMDUpdatePlayerAmountResponse mCMDUpdatePlayerAmountResponse;
	/**
	 * Highest-sequence update seen by updateVIPAmount; it is separate from
	 * mCMDUpdatePlayerAmountResponse, which storeResponseData fills, and clear leaves it
	 * untouched.
	 */
	private CMDUpdatePlayerAmountResponse mCMDUpdateVIPPlayerAmountResponse;

	/**
	 * Cached by setRoute or loaded lazily by getRoute from stored config.
	 */
	private HTTPRouteResponse mRouteResponse;
	/**
	 * Created on the first save or lookup and set back to null by clear.
	 */
	private ArrayList<MultiGameStakePool> mMultiGameStakePoolList;

	/**
	 * Notices in arrival order; getPlazaNotice joins them in this order and removeNotice swaps in
	 * a rebuilt list.
	 */
	private ArrayList<CMDPlazaNoticeResponse> mPlazaNoticeList = new ArrayList<CMDPlazaNoticeResponse>();

	/**
	 * Keyed by vid; gameTimerTick locks this map while counting down, and a RESET_SHOECODE
	 * response changes a stored entry's status in place.
	 */
	private HashMap<String, CMDVideoStatusResponse> mVideoStatusMap = new HashMap<String, CMDVideoStatusResponse>();
	private HashMap<String, CMDDealerInfoResponse> mDealerInfoMap = new HashMap<String, CMDDealerInfoResponse>();
	/**
	 * Road data per vid, filled whole by luzhu responses and extended one entry at a time by game
	 * result responses.
	 */
	private HashMap<String, CMDBACLuzhuResponse> mBACLuzhuMap = new HashMap<String, CMDBACLuzhuResponse>();
	private HashMap<String, CMDROULuzhuResponse> mROULuzhuMap = new HashMap<String, CMDROULuzhuResponse>();
	private HashMap<String, CMDDTLuzhuResponse> mDTLuzhuMap = new HashMap<String, CMDDTLuzhuResponse>();
	/**
	 * Realtime info for the non-roulette game types; storeResponseData routes here by the game
	 * type that the plaza room config gives for the vid.
	 */
	private HashMap<String, CMDVideoRealtimeInfoResponse> mVideoRealtimeInfoMap = new HashMap<String, CMDVideoRealtimeInfoResponse>();
	private HashMap<String, CMDROUVideoRealTimeInfoResponse> mROUVideoRealtimeInfoMap = new HashMap<String, CMDROUVideoRealTimeInfoResponse>();
	private HashMap<String, CMDVIPBACVideoStatusResponse> mVIPVideoStatusMap = new HashMap<String, CMDVIPBACVideoStatusResponse>();
	/**
	 * Keyed by table code rather than vid.
	 */
	private HashMap<String, CMDTableLimitResponse> mTableLimitMap = new HashMap<String, CMDTableLimitResponse>();
	/**
	 * Keyed by the response's mLang string.
	 */
	private HashMap<String, CMDPlaytypeInfoResponse> mPlaytypeInfoMap = new HashMap<String, CMDPlaytypeInfoResponse>();
	private HashMap<String, CMDVIPVideoLimitResponse> mVipVideoLimitMap = new HashMap<String, CMDVIPVideoLimitResponse>();
	
	public void setDoubleLogin(boolean dl) {
		mDoubleLogin = dl;
	}

	public boolean isDoubleLogin() {
		return mDoubleLogin;
	}
	
	public void setRoute(HTTPRouteResponse rresp) {
		this.mRouteResponse = rresp;
	}

	/**
	 * Returns the cached route, loading it on the first call from the config value stored under
	 * ROUTE_INFO. If reading or parsing throws, the exception is dropped and null is returned, and
	 * the next call tries again.
	 */
	public HTTPRouteResponse getRoute(Context ctxt) {
		try {
			if (this.mRouteResponse == null) {
				String routeInfo = Util.getConfig(ctxt, "ROUTE_INFO");
				this.mRouteResponse = new HTTPRouteResponse(APIManager.REQ_GET_ROUTE, routeInfo);
			}
		} catch (Exception e) {

		}

		return this.mRouteResponse;
	}

	/**
	 * Unlike getRoute, this never loads, so it returns null until a route has been set or loaded.
	 */
	public HTTPRouteResponse getHTTPRouteResponse() {
		return this.mRouteResponse;
	}
	/**
	 * Removes at most one existing entry and then appends the new pool at the end. The scan drops
	 * the first entry that shares the vid but has a different gmCode, or that shares the gmCode,
	 * with both compared ignoring case. Example: with [(v1,G1),(v2,G2)], saving (v1,G3) drops
	 * (v1,G1) and gives [(v2,G2),(v1,G3)]; saving (v9,g2) instead drops (v2,G2).
	 */
	public void saveMultiGameStakePool(MultiGameStakePool mMultiGameStakePool) {
		if (this.mMultiGameStakePoolList == null) {
			this.mMultiGameStakePoolList = new ArrayList<MultiGameStakePool>();
		}
		// Breaking right after remove keeps the index loop valid, since the list is never walked
		// past a removal.
		for(int i=0;i<this.mMultiGameStakePoolList.size();i++){
			if(this.mMultiGameStakePoolList.get(i).vid.equalsIgnoreCase(mMultiGameStakePool.vid)&&!this.mMultiGameStakePoolList.get(i).gmCode.equalsIgnoreCase(mMultiGameStakePool.gmCode)){
				this.mMultiGameStakePoolList.remove(i);
				break;
			}else if(this.mMultiGameStakePoolList.get(i).gmCode.equalsIgnoreCase(mMultiGameStakePool.gmCode)){
				this.mMultiGameStakePoolList.remove(i);
				break;
			}
		}
		this.mMultiGameStakePoolList.add(mMultiGameStakePool);
	}

	/**
	 * Case-insensitive lookup by gmCode that returns the first match. On a miss it returns a new
	 * pool with empty vid and gmCode and a fixed StakePool; that fallback is not stored, so each
	 * miss builds a fresh object.
	 */
	public MultiGameStakePool getMultiGameStakePool(String gm_code) {
		if (this.mMultiGameStakePoolList == null) {
			this.mMultiGameStakePoolList = new ArrayList<MultiGameStakePool>();
		}
		for (MultiGameStakePool multiGameStakePool : this.mMultiGameStakePoolList) {
			if (gm_code.equalsIgnoreCase(multiGameStakePool.gmCode)) {
				return multiGameStakePool;
			}
		}
		MultiGameStakePool multiGameStakePool = new MultiGameStakePool("", "",
				new StakePool(new byte[] { 1, 2, 3, 4, 5 }));
		return multiGameStakePool;
	}

	/**
	 * True only when the mobile config has been stored and its noCommBACList contains vid; it
	 * reads the shared instance rather than this one.
	 */
	public boolean isNoComm(String vid){
		return 
			GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse != null
				&& GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse.noCommBACList.contains(vid);
	}

	/**
	 * Takes the username from APIManager, not mLoginName. With appendPID the PID is put in front,
	 * so PID "ab" and user "joe" give "abjoe"; a null username is returned as null.
	 */
	public String getLoginName(boolean appendPID) {
		String loginName = APIManager.getUsername();
		if (appendPID && loginName != null) {
			loginName = APIManager.getPID() + loginName;
		}

		return loginName;
	}

	/**
	 * Looks the vid up in the last stored room status response; returns 1 when no response has
	 * been stored or the vid is not in it.
	 */
	public int getRoomStatus(String vid) {
		CMDRoomStatusResponse.RoomInfo roominfo = null;
		if (this.mCMDRoomStatusResponse != null) {
			roominfo = this.mCMDRoomStatusResponse.getRoomInfo(vid);
		}
		if (roominfo != null) {
			return roominfo.mStatus;
		} else {
			return 1;
		}
	}

	/**
	 * Parses the raw bytes only to read mVid and then resolves it like getGameType(String); any
	 * parse failure yields WRONG.
	 */
	public String getGameType(int reqId, byte[] contents) {
		// WRONG is the sentinel for an unknown type in all three overloads, and storeResponseData
		// compares against it.
		String gameType = "WRONG";
		try {
			DuplicateDataResponseBase resp = new DuplicateDataResponseBase(reqId, contents);
			gameType = getGameType(resp.mVid);
		} catch (Exception e) {
			e.printStackTrace();
			gameType = "WRONG";
		}

		return gameType;
	}

	/**
	 * Resolves only responses that are DuplicateDataResponseBase instances; any other class throws
	 * ClassCastException, which is caught, so the result is WRONG.
	 */
	public String getGameType(DataResponseBase data) {
		String gameType = "WRONG";
		try {
			DuplicateDataResponseBase resp = (DuplicateDataResponseBase) data;
			gameType = getGameType(resp.mVid);
		} catch (Exception e) {
			e.printStackTrace();
			gameType = "WRONG";
		}

		return gameType;
	}

	/**
	 * Resolves a vid through the plaza room config. Before that config is stored, or for a vid it
	 * does not list, the result is WRONG, which makes storeResponseData drop realtime info for
	 * that vid.
	 */
	public String getGameType(String vid) {
		DORoomInfo roominfo = null;
		if (this.mCMDPlazaRoomConfigResponse != null) {
			roominfo = this.mCMDPlazaRoomConfigResponse.getRoomInfo(vid);
		}
		if (roominfo != null) {
			return roominfo.mGameType;
		} else {
			return "WRONG";
		}
	}

	/**
	 * Joins the texts in language lan of every notice that should be displayed, separated by three
	 * spaces, and skips null or empty texts. It returns null rather than an empty string when
	 * nothing qualifies. Example: displayable texts "A", "" and "B" give "A   B".
	 */
	public String getPlazaNotice(int lan, boolean clear) {
		String noticeText = null;

		if (this.mPlazaNoticeList != null && this.mPlazaNoticeList.size() > 0) {
			for (CMDPlazaNoticeResponse resp : this.mPlazaNoticeList) {
				if (resp.shouldBeDisplayed()) {
					String notice = resp.getTextByLan(lan);
					if (notice != null && notice.length() > 0) {
						if (noticeText == null)
							noticeText = notice;
						else
							noticeText += "   " + notice;
						// With clear set, each notice that contributed text is flagged through
						// setDisplayed(true); displayable notices without text for lan stay
						// unflagged.
						if (clear)
							resp.setDisplayed(true);
					}
				}
			}
		}

		return noticeText;
	}

	/**
	 * Rebuilds the list without the notices whose mGuid equals guid; the only caller passes a
	 * non-empty guid. If checking an entry throws, that entry is left out of the new list.
	 */
	private void removeNotice(String guid) {
		if (this.mPlazaNoticeList != null && this.mPlazaNoticeList.size() > 0) {
			ArrayList<CMDPlazaNoticeResponse> tmplist = new ArrayList<CMDPlazaNoticeResponse>();
			for (CMDPlazaNoticeResponse resp : this.mPlazaNoticeList) {
				try {
					// A notice whose mGuid is null never matches and is kept.
					// So a cancel removes only the notices whose guid matches.
					if (!guid.equals(resp.mGuid)) {
						tmplist.add(resp);
					}
				} catch (Exception e) {

				}
			}

			// The old list object is replaced, not modified.
			mPlazaNoticeList = tmplist;
		}
	}

	public CMDVideoStatusResponse getVideoStatus(String vid) {
		return mVideoStatusMap.get(vid);
	}

	/**
	 * Decrements every stored video-status timeout once per call, holding the lock on
	 * mVideoStatusMap for the whole pass.
	 */
	public void gameTimerTick() {
		synchronized (mVideoStatusMap) {
			Set<Map.Entry<String, CMDVideoStatusResponse>> set = this.mVideoStatusMap.entrySet();
			Iterator<Map.Entry<String, CMDVideoStatusResponse>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, CMDVideoStatusResponse> entry = iterator
						.next();
				CMDVideoStatusResponse vsresp = entry.getValue();
				// Counting stops at zero, so 3 becomes 2 and 0 stays 0; negative values are left
				// as they are.
				if (vsresp.mTimeout > 0) {
					vsresp.mTimeout--;
				}
			}
		}
	}

	public CMDDealerInfoResponse getDealerInfo(String vid) {
		return mDealerInfoMap.get(vid);
	}

	public CMDBACLuzhuResponse getBACLuzhu(String vid) {
		return mBACLuzhuMap.get(vid);
	}

	public CMDROULuzhuResponse getROULuzhu(String vid) {
		return mROULuzhuMap.get(vid);
	}

	public CMDDTLuzhuResponse getDTLuzhu(String vid) {
		return mDTLuzhuMap.get(vid);
	}

	public CMDVideoRealtimeInfoResponse getVideoRealtimeInfo(String vid) {
		return mVideoRealtimeInfoMap.get(vid);
	}

	public CMDROUVideoRealTimeInfoResponse getROUVideoRealtimeInfo(String vid) {
		return mROUVideoRealtimeInfoMap.get(vid);
	}

	public CMDVIPBACVideoStatusResponse getVipVideoStatus(String vid) {
		return mVIPVideoStatusMap.get(vid);
	}

	public CMDTableLimitResponse getTableLimit(String tablecode) {
		return mTableLimitMap.get(tablecode);
	}

	/**
	 * Keeps whichever of the stored and the new update has the higher mSeq, with an equal mSeq
	 * keeping the stored one. It then pushes that update's mVal into mCMDVipAmoutResponse, so the
	 * VIP amount must already be stored. Example: stored seq 7 and incoming seq 5 push the seq 7
	 * value again.
	 */
	public void updateVIPAmount(CMDUpdatePlayerAmountResponse resp) {
		if (mCMDUpdateVIPPlayerAmountResponse == null) {
			mCMDUpdateVIPPlayerAmountResponse = resp;
		} else if (resp.mSeq > mCMDUpdateVIPPlayerAmountResponse.mSeq) {
			mCMDUpdateVIPPlayerAmountResponse = resp;
		}

		mCMDVipAmoutResponse.updateAmount(mCMDUpdateVIPPlayerAmountResponse.mVal);
	}

	public CMDPlaytypeInfoResponse getPlaytypeInfo(String lang) {
		return mPlaytypeInfoMap.get(lang);
	}

	public CMDVIPVideoLimitResponse getVipVideoLimit(String vid) {
		return mVipVideoLimitMap.get(vid);
	}

	/**
	 * Starts at 0, takes the client info account if present, and lets the latest player amount
	 * update override it. Example: account 100 and update value 80 give a balance of 80, so
	 * checkBalance(90) is false and checkBalance(80) is true. With neither stored, only amounts at
	 * or below 0 pass.
	 */
	public boolean checkBalance(double amount) {
		double balance = 0;
		if (mCMDClientInfoResponse != null) {
			balance = mCMDClientInfoResponse.mAccount;
		}

		if (mCMDUpdatePlayerAmountResponse != null) {
			balance = mCMDUpdatePlayerAmountResponse.mVal;
		}

		if (balance >= amount) {
			return true;
		}

		return false;
	}

	/**
	 * When isProductB36ORB37 is set, a VIP mLeft at or above amount passes at once. Otherwise, or
	 * if reading the VIP amount throws, the ordinary balance check decides, so either balance can
	 * approve the amount.
	 */
	public boolean checkVIPBalance(double amount) {
		if (mCMDMobileLoginResponse.isProductB36ORB37) {
			try {
				if (mCMDVipAmoutResponse.mLeft >= amount) {
					return true;
				}
			} catch (Exception e){ }
		}
		
		return this.checkBalance(amount);
	}

	/**
	 * Returns false only for ids that no case handles. Each case assumes mRespId matches the
	 * concrete class; a mismatch throws ClassCastException to the caller, except in the
	 * realtime-info case, which catches it.
	 */
	public boolean storeResponseData(DataResponseBase data) {
		boolean saved = true;

		switch (data.mRespId) {
            case APIManager.REQ_CMD_CLIENT_LOGIN_R:
                mCMDLoginResponse = (CMDLoginResponse)data;
                break;
            case APIManager.REQ_CMD_GAME_SERVER_CONFIG:
                mCMDGameServerConfig = (CMDGameServerConfig)data;
                break;
            case APIManager.REQ_CMD_CLIENT_INFO:
                mCMDClientInfoResponse = (CMDClientInfoResponse)data;
                break;
            case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
                mCMDPlayerSeatInfoResponse = (CMDPlayerSeatInfoResponse)data;
                break;
            case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
                mCMDSeatInfoBeforeDisconnectResponse = (CMDSeatInfoBeforeDisconnectResponse)data;
                break;
            case APIManager.REQ_CMD_PLAYER_CHIP_R:
                mCMDPlayerChipResponse = (CMDPlayerChipResponse)data;

                // Logging only: it traces each chip type and value of the stored list.
                for (CMDPlayerChipResponse.ChipInfo cinfo : mCMDPlayerChipResponse.mPlayChipList) {
                    Util.logv("40040 mChiptype:" + cinfo.mChiptype
                            + "  mPlayerChip:" + cinfo.mPlayerChip);
                }
                break;
            case APIManager.REQ_CMD_SUGGEST_CHIP_SET_R:
                mCMDSuggestChipResponse = (CMDPlayerChipResponse)data;

                for (CMDPlayerChipResponse.ChipInfo cinfo : mCMDSuggestChipResponse.mPlayChipList) {
                    Util.logv("40046 mChiptype:" + cinfo.mChiptype
                            + "  mPlayerChip:" + cinfo.mPlayerChip);
                }
                break;
            case APIManager.REQ_CMD_GET_PERSONAL_SCORE_R:
                mCMDPersonalScoreResponse = (CMDPersonalScoreResponse)data;
                break;
            case APIManager.REQ_CMD_GET_AMOUNT_RECORDS_R:
                mCMDGetAmountResponse = (CMDGetAmountResponse)data;
                break;
            case APIManager.REQ_CMD_GET_TRANSACTION_TYPE_INFO_R:
                mCMDTransTypeResponse = (CMDTransTypeResponse)data;
                break;
            case APIManager.REQ_CMD_GET_BET_RECORDS_R:
                mCMDBetRecordsResponse = (CMDBetRecordsResponse)data;
                break;
            case APIManager.REQ_CMD_GET_PLAYTYPE_INFO_R:
                mPlaytypeInfoMap.put(((CMDPlaytypeInfoResponse)data).mLang, (CMDPlaytypeInfoResponse)data);
                break;
            case APIManager.REQ_CMD_CNY_RATE_INFO:
                mCMDCNYRateInfoResponse = (CMDCNYRateInfoResponse)data;
                break;
            case APIManager.REQ_CMD_CNY_RATE_INFO_LIST:
                Log.i("", "30018 received");
                mCMDCNYRateInfoListResponse = (CMDCNYRateInfoListResponse)data;
                break;
            // Keeps only the update with the highest mSeq, so out-of-order delivery cannot roll
            // the balance back. Example: with 12 stored, an incoming 11 is logged and dropped, an
            // incoming 12 is also dropped, and an incoming 13 replaces it.
            case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
                if (mCMDUpdatePlayerAmountResponse == null) {
                    mCMDUpdatePlayerAmountResponse = (CMDUpdatePlayerAmountResponse) data;
                } else {
                    Util.logv("20022 " + ((CMDUpdatePlayerAmountResponse) data).mSeq + " , "
                            + mCMDUpdatePlayerAmountResponse.mSeq);
                    if (((CMDUpdatePlayerAmountResponse) data).mSeq > mCMDUpdatePlayerAmountResponse.mSeq) {
                        mCMDUpdatePlayerAmountResponse = (CMDUpdatePlayerAmountResponse) data;
                    }
                }
                break;
            case APIManager.REQ_CMD_PLAZA_ROOM_GONFIG_R:
                mCMDPlazaRoomConfigResponse = (CMDPlazaRoomConfigResponse)data;
                break;
            case APIManager.REQ_CMD_ROOM_STATUS_R:
                mCMDRoomStatusResponse = (CMDRoomStatusResponse)data;
                break;
            // Routes by count: mCount above 1 goes to the general field, and 0 or 1 goes to the
            // plaza field.
            case APIManager.REQ_CMD_PERSONAL_HANDICAP_R:
                CMDPersonalHandicapResponse phResp = (CMDPersonalHandicapResponse)data;
                if (phResp.mCount > 1) {
                    mCMDPersonalHandicapResponse = phResp;
                } else {
                    mCMDPlazaPersonalHandicapResponse = phResp;
                }
                break;
            // Accepts a status only when the vid is new or the timestamp is strictly newer; equal
            // or older timestamps are dropped.
            case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
                CMDVideoStatusResponse resp = (CMDVideoStatusResponse)data;
                CMDVideoStatusResponse currStatus = mVideoStatusMap
                        .get(resp.mVid);
                if (currStatus == null
                        || resp.mTimestamp > currStatus.mTimestamp) {
                    // check shoe change
                    if (currStatus != null
                            && currStatus.mStatus == 11
                            && (resp.mStatus == 0)) {
                        // keep the reset status instead of the new idle one
                        resp.mStatus = 11;
                    }
                    // Example: a stored status 11 at timestamp 100 and an incoming status 0 at 105
                    // is stored as status 11 at 105, while any incoming status at timestamp 100 is
                    // ignored.
                    mVideoStatusMap.put(resp.mVid, resp);
                }
                break;
            case APIManager.REQ_CMD_DEALER_INFO:
                CMDDealerInfoResponse resp1 = (CMDDealerInfoResponse)data;
                mDealerInfoMap.put(resp1.mVid, resp1);
                break;
            case APIManager.REQ_CMD_BAC_LUZHU:
                CMDBACLuzhuResponse resp2 = (CMDBACLuzhuResponse)data;
                Util.logv("111111111", "bac luzhu " + resp2.mVid + " , " + resp2.infos.size());
                mBACLuzhuMap.put(resp2.mVid, resp2);
                break;
            case APIManager.REQ_CMD_ROU_LUZHU:
                CMDROULuzhuResponse resp3 = (CMDROULuzhuResponse)data;
                mROULuzhuMap.put(resp3.mVid, resp3);
                break;
            case APIManager.REQ_CMD_DT_LUZHU:
                CMDDTLuzhuResponse resp4 = (CMDDTLuzhuResponse)data;
                mDTLuzhuMap.put(resp4.mVid, resp4);
                break;
            // Realtime info arrives under one id for every game, so the vid's game type picks both
            // the map and the concrete class. ROU goes to the roulette map, and BAC, CBAC, DT,
            // LINK and VBAC go to the general map. WRONG or any other type is dropped, and a cast
            // failure is printed and ignored.
            case APIManager.REQ_CMD_VIDEO_REALTIME_INFO:
                try {
                    String GameType = GlobalData.sharedGlobalData().getGameType(data);
                    if (!GameType.equalsIgnoreCase("WRONG")) {
                        if (GameType.equalsIgnoreCase("ROU")) {
                            CMDROUVideoRealTimeInfoResponse resp5 = (CMDROUVideoRealTimeInfoResponse) data;
                            mROUVideoRealtimeInfoMap.put(resp5.mVid, resp5);
                        } else if (GameType.equalsIgnoreCase("BAC") || GameType.equalsIgnoreCase("CBAC")
                                || GameType.equalsIgnoreCase("DT") || GameType.equalsIgnoreCase("LINK")
                                || GameType.equalsIgnoreCase("VBAC")) {
                            CMDVideoRealtimeInfoResponse resp5 = (CMDVideoRealtimeInfoResponse) data;
                            mVideoRealtimeInfoMap.put(resp5.mVid, resp5);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Merges a lobby roulette result into the road for its vid. A result whose mCode
            // equals the last entry's is not appended again, so a repeated delivery of the newest
            // round adds nothing; older entries are not checked. Unlike the DT and BAC cases,
            // updateCount runs even when nothing was appended.
            case APIManager.REQ_CMD_ROU_GAME_RESULT_LOBBY:
                CMDROUResultResponse rouRResp = (CMDROUResultResponse)data;
                try {
                    CMDROULuzhuResponse lzdata = mROULuzhuMap
                            .get(rouRResp.mVid);
                    boolean shouldAdd = true;
                    if (lzdata != null) {
                        if (lzdata.infos.size() != 0) {
                            CMDROULuzhuResponse.ROULZInfo l = lzdata.infos
                                    .get(lzdata.infos.size() - 1);
                            if (l.mCode.equals(rouRResp.mCode)) {
                                shouldAdd = false;
                            }
                        }

                        if (shouldAdd) {
                            CMDROULuzhuResponse.ROULZInfo info = new CMDROULuzhuResponse.ROULZInfo();
                            info.mCode = rouRResp.mCode;
                            info.mRes = rouRResp.mResult;
                            info.mResbit = rouRResp.mResultBit;
                            lzdata.infos.add(info);
                        }

                        lzdata.updateCount();
                    } else {
                        lzdata = new CMDROULuzhuResponse(rouRResp.mVid);
                        CMDROULuzhuResponse.ROULZInfo info = new CMDROULuzhuResponse.ROULZInfo();
                        info.mCode = rouRResp.mCode;
                        info.mRes = rouRResp.mResult;
                        info.mResbit = rouRResp.mResultBit;
                        lzdata.infos.add(info);
                        lzdata.updateCount();
                        mROULuzhuMap.put(rouRResp.mVid, lzdata);
                    }
                } catch (Exception e) {

                }
                break;
            // Same merge as the roulette case, but it deduplicates on mRound and runs calculateLZ
            // only when an entry was added. The result's mGragon value is copied into the entry's
            // mDragon.
            case APIManager.REQ_CMD_DT_GAME_RESULT:
                CMDDTResultResponse dtRResp = (CMDDTResultResponse)data;
                try {
                    CMDDTLuzhuResponse lzdata = mDTLuzhuMap
                            .get(dtRResp.mVid);
                    boolean shouldAdd = true;
                    if (lzdata != null) {
                        if (lzdata.infos.size() != 0) {
                            CMDDTLuzhuResponse.DTLZInfo l = lzdata.infos
                                    .get(lzdata.infos.size() - 1);
                            if (l.mRound.equals(dtRResp.mRound)) {
                                shouldAdd = false;
                            }
                        }

                        if (shouldAdd) {
                            CMDDTLuzhuResponse.DTLZInfo info = new CMDDTLuzhuResponse.DTLZInfo();
                            info.mRound = dtRResp.mRound;
                            info.mDragon = dtRResp.mGragon;
                            info.mTiger = dtRResp.mTiger;
                            lzdata.infos.add(info);
                            lzdata.calculateLZ();
                        }
                    } else {
                        lzdata = new CMDDTLuzhuResponse(dtRResp.mVid);
                        CMDDTLuzhuResponse.DTLZInfo info = new CMDDTLuzhuResponse.DTLZInfo();
                        info.mRound = dtRResp.mRound;
                        info.mDragon = dtRResp.mGragon;
                        info.mTiger = dtRResp.mTiger;
                        lzdata.infos.add(info);
                        lzdata.calculateLZ();
                        mDTLuzhuMap.put(dtRResp.mVid, lzdata);
                    }
                } catch (Exception e) {

                }
                break;
            // Same merge again, deduplicated on mCode; a new entry copies mBVal, mPVal, mNum and
            // mPair, and calculateLZ runs only when one was added or created.
            case APIManager.REQ_CMD_BAC_GAME_RESULT:
                CMDBACResultResponse bacRResp = (CMDBACResultResponse)data;
                try {
                    CMDBACLuzhuResponse lzdata = mBACLuzhuMap
                            .get(bacRResp.mVid);
                    boolean shouldAdd = true;
                    if (lzdata != null) {
                        if (lzdata.infos.size() != 0) {
                            CMDBACLuzhuResponse.BACLZInfo l = lzdata.infos
                                    .get(lzdata.infos.size() - 1);
                            if (l.mCode.equals(bacRResp.mCode)) {
                                shouldAdd = false;
                            }
                        }

                        if (shouldAdd) {
                            CMDBACLuzhuResponse.BACLZInfo info = new CMDBACLuzhuResponse.BACLZInfo();
                            info.mCode = bacRResp.mCode;
                            info.mBVal = bacRResp.mBVal;
                            info.mPVal = bacRResp.mPVal;
                            info.mNum = bacRResp.mNum;
                            info.mPair = bacRResp.mPair;
                            lzdata.infos.add(info);
                            lzdata.calculateLZ();
                        }
                    } else {
                        lzdata = new CMDBACLuzhuResponse(bacRResp.mVid);
                        CMDBACLuzhuResponse.BACLZInfo info = new CMDBACLuzhuResponse.BACLZInfo();
                        info.mCode = bacRResp.mCode;
                        info.mBVal = bacRResp.mBVal;
                        info.mPVal = bacRResp.mPVal;
                        info.mNum = bacRResp.mNum;
                        info.mPair = bacRResp.mPair;
                        lzdata.infos.add(info);
                        lzdata.calculateLZ();
                        mBACLuzhuMap.put(bacRResp.mVid, lzdata);
                    }
                } catch (Exception e) {

                }
                break;
            case APIManager.REQ_CMD_TABLE_LIMIT:
                CMDTableLimitResponse tlResp = (CMDTableLimitResponse)data;
                mTableLimitMap.put(tlResp.mTablecode, tlResp);
                break;
            case APIManager.REQ_GET_MOBILE_CONFIG:
                mHTTPGetMobileConfigResponse = (HTTPGetMobileConfigResponse) data;
                break;
            // The notice is skipped when the list already holds an object that is equal to it by
            // the response class's equals.
            case APIManager.REQ_CMD_PLAZA_NOTICE_R:
                if (!mPlazaNoticeList.contains(data)) {
                    mPlazaNoticeList.add((CMDPlazaNoticeResponse) data);
                }
                break;
            // Only a non-empty guid triggers removal, so removeNotice never receives null.
            case APIManager.REQ_CMD_CANCEL_PLAZA_NOTICE:
                CMDPlazaNoticeCancelResponse pncResp = (CMDPlazaNoticeCancelResponse)data;
                if (pncResp.mGuid != null && pncResp.mGuid.length() > 0) {
                    this.removeNotice(pncResp.mGuid);
                }
                break;
            case APIManager.REQ_CMD_VIP_VIDEO_LIST:
                mCMDVIPVideoListResponse = (CMDVIPVideoListResponse)data;
                break;
            // Unlike the regular video status case, there is no timestamp check, and every VIP
            // status replaces the stored one. A stored status 11 still carries over onto an
            // incoming status 0.
            case APIManager.REQ_CMD_VIP_BAC_VIDEO_STATUS:
                CMDVIPBACVideoStatusResponse vvsresp = (CMDVIPBACVideoStatusResponse)data;
                CMDVIPBACVideoStatusResponse vipvsr = this.getVipVideoStatus(vvsresp.mVid);
                if (vipvsr != null && vipvsr.mStatus == 11 && vvsresp.mStatus == 0) {
                    vvsresp.mStatus = 11;
                }
                mVIPVideoStatusMap.put(vvsresp.mVid, vvsresp);
                break;
            case APIManager.REQ_CMD_VIP_VIDEO_LIMIT:
                CMDVIPVideoLimitResponse vvlResp = (CMDVIPVideoLimitResponse)data;
                mVipVideoLimitMap.put(vvlResp.mVid, vvlResp);
                break;
            // Same highest-mSeq rule as player amount updates; an incoming equal or lower mSeq is
            // ignored.
            case APIManager.REQ_CMD_VIP_AMOUNT_R:
                if (mCMDVipAmoutResponse == null) {
                    mCMDVipAmoutResponse = (CMDVipAmoutResponse) data;
                } else if (((CMDVipAmoutResponse) data).mSeq > mCMDVipAmoutResponse.mSeq) {
                    mCMDVipAmoutResponse = (CMDVipAmoutResponse) data;
                }
                break;
            // Clears the road for the vid, trying the BAC map first and the DT map only when no
            // BAC road exists; roulette roads are not touched. It then sets status 11 on the
            // stored video status, or on the VIP status when no regular one exists, and the status
            // cases above keep that 11 when a later update reports 0.
            case APIManager.REQ_CMD_RESET_SHOECODE:
                CMDResetShoecodeResponse resp11 = (CMDResetShoecodeResponse)data;
                CMDBACLuzhuResponse bacLZ = mBACLuzhuMap.get(resp11.mVid);
                if (bacLZ != null) {
                    bacLZ.infos.clear();
                    bacLZ.calculateLZ();
                } else {
                    CMDDTLuzhuResponse dtLZ = mDTLuzhuMap.get(resp11.mVid);
                    if (dtLZ != null) {
                        dtLZ.infos.clear();
                        dtLZ.calculateLZ();
                    }
                }

                CMDVideoStatusResponse videoStatus = this
                        .getVideoStatus(resp11.mVid);
                if (videoStatus != null) {
                    videoStatus.mStatus = 11;
                } else {
                    CMDVIPBACVideoStatusResponse vipVideoStatus = this
                            .getVipVideoStatus(resp11.mVid);
                    if (vipVideoStatus != null) {
                        vipVideoStatus.mStatus = 11;
                    }
                }
                break;
            case APIManager.REQ_CMD_ROU_GAME_RESULT:
                CMDROUCurrentResultResponse response = (CMDROUCurrentResultResponse)data;
                break;
            default:
                saved = false;
                break;
        }

		return saved;
	}

	/**
	 * Empties the road, regular and VIP status, dealer and roulette realtime maps, the notices,
	 * and four fields. Login responses, route, room config, table limits, playtype info, VIP video
	 * limits, non-roulette realtime info and mCMDUpdateVIPPlayerAmountResponse keep their values.
	 */
	public void clear() {

		mHTTPGetMobileConfigResponse = null;
		// Set to null rather than emptied; the next save or lookup creates a new list.
		mMultiGameStakePoolList = null;
		// With the stored amount responses gone, the next update is accepted whatever its mSeq,
		// because the sequence comparison only runs against a stored response.
		mCMDUpdatePlayerAmountResponse = null;
		mCMDVipAmoutResponse = null;

		mBACLuzhuMap.clear();
		mROUVideoRealtimeInfoMap.clear();
		mROULuzhuMap.clear();
		mDTLuzhuMap.clear();
		mDealerInfoMap.clear();
		mVideoStatusMap.clear();
		mVIPVideoStatusMap.clear();

		mPlazaNoticeList.clear();
	}
}

/*
 * Reassembles length-prefixed server packages from a byte stream and turns a complete one into a
 * typed response object chosen by its leading command id. handleBytes appends each incoming chunk
 * to a shared buffer and reports through a mode code whether the package is still incomplete,
 * exactly complete or overrun. getReceivedData then parses the buffered package and always returns
 * the handler to idle, so the two are called in turn for each package. getReceivedDataV2 parses an
 * already-framed array passed in directly, leaving the buffer and mode untouched, and recognizes a
 * wider set of ids, including roulette, multi-table and soccer ones. Parse failures and
 * unrecognized ids both come back as null instead of an exception.
 */
package com.talrara.androidapp.util;

import android.util.Log;

import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDBACSupplementNoticeResponse;
import com.talrara.androidapp.response.CMDBetRecordsResponse;
import com.talrara.androidapp.response.CMDCNYRateInfoListResponse;
import com.talrara.androidapp.response.CMDCNYRateInfoResponse;
import com.talrara.androidapp.response.CMDClientInfoResponse;
import com.talrara.androidapp.response.CMDClientLastPosResponse;
import com.talrara.androidapp.response.CMDDTLuzhuResponse;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.CMDDealerInfoResponse;
import com.talrara.androidapp.response.CMDEnterMultiTableResponse;
import com.talrara.androidapp.response.CMDEnterRoomResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGameServerConfig;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDGetAmountResponse;
import com.talrara.androidapp.response.CMDGetPlatformTypeResponse;
import com.talrara.androidapp.response.CMDLoginPlazaResponse;
import com.talrara.androidapp.response.CMDLoginResponse;
import com.talrara.androidapp.response.CMDMobileLoginResponse;
import com.talrara.androidapp.response.CMDMultiGameBetResponse;
import com.talrara.androidapp.response.CMDMultiGameBetStartResponse;
import com.talrara.androidapp.response.CMDMultiGamePayoutResponse;
import com.talrara.androidapp.response.CMDNoBetRoundResponse;
import com.talrara.androidapp.response.CMDNormalPayoutResponse;
import com.talrara.androidapp.response.CMDNoticePlayerBetResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPersonalScoreResponse;
import com.talrara.androidapp.response.CMDPlayerChipResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDPlayerSeatInfoResponse;
import com.talrara.androidapp.response.CMDPlaytypeInfoResponse;
import com.talrara.androidapp.response.CMDPlazaNoticeCancelResponse;
import com.talrara.androidapp.response.CMDPlazaNoticeResponse;
import com.talrara.androidapp.response.CMDPlazaPlayerCountResponse;
import com.talrara.androidapp.response.CMDPlazaRoomConfigResponse;
import com.talrara.androidapp.response.CMDROUCurrentResultResponse;
import com.talrara.androidapp.response.CMDROULuzhuResponse;
import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDROUResultResponse;
import com.talrara.androidapp.response.CMDROUStakePoolPlayersInfoResponse;
import com.talrara.androidapp.response.CMDROUVideoRealTimeInfoResponse;
import com.talrara.androidapp.response.CMDResetShoecodeResponse;
import com.talrara.androidapp.response.CMDRoomStatusResponse;
import com.talrara.androidapp.response.CMDSeatInfoBeforeDisconnectResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.CMDTimeoutExitResponse;
import com.talrara.androidapp.response.CMDTransTypeResponse;
import com.talrara.androidapp.response.CMDUpdatePlayerAmountResponse;
import com.talrara.androidapp.response.CMDVIPAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDVIPBACVideoStatusResponse;
import com.talrara.androidapp.response.CMDVIPChangeShoeResponse;
import com.talrara.androidapp.response.CMDVIPEndMiCardResponse;
import com.talrara.androidapp.response.CMDVIPMouseMiCardResponse;
import com.talrara.androidapp.response.CMDVIPVideoLimitResponse;
import com.talrara.androidapp.response.CMDVIPVideoListResponse;
import com.talrara.androidapp.response.CMDVIPWhoMiCardResponse;
import com.talrara.androidapp.response.CMDVideoBetHistoryResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.response.CMDVideoTableListResponse;
import com.talrara.androidapp.response.CMDVipAmoutResponse;
import com.talrara.androidapp.response.CMDVipShowCardResponse;
import com.talrara.androidapp.response.CMDVipStartMiCardResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.yoplay.protocol.CMDSoccerResponse;

import java.io.ByteArrayOutputStream;

/**
 * One instance tracks one package at a time: the buffer, the declared length and the mode are
 * shared by handleBytes, checkPackage and getReceivedData, and only getReceivedData or reset
 * clears them for the next package.
 */
public class CMDHandler {
	
	/**
	 * Bytes the buffer must hold before the declared length can be read; the id at offset 0 and
	 * the length at offset 4 lie inside it, and getReceivedDataV2 reads the byte at index 12, the
	 * first one after it.
	 */
	static final int HEADER_LENGTH = 12;
	
	/**
	 * Result codes returned by handleBytes and getMode; IDEAL (-1) means no package is in
	 * progress, so the next chunk starts a fresh buffer, HANDLING waits for more bytes, SUCCESS
	 * means the buffer size equals the declared length and FAILED means it went past it.
	 */
	public static int MODE_IDEAL = -1;
	public static int MODE_SUCCESS = 0;
	public static int MODE_FAILED = 1;
	public static int MODE_HANDLING = 2;
	
	/**
	 * Declared size of the whole package in bytes, header included, or -1 while the header has not
	 * yet been read; once set it is kept for the rest of the package, so the header is decoded
	 * only once.
	 */
	int mContentLength;
	int mMode;
	/**
	 * Raw bytes of the package in progress, header first; emptied both when a package starts and
	 * when it is finished or dropped.
	 */
	ByteArrayOutputStream mReceivedContentBytesArray;
	
	/**
	 * Starts idle with an empty buffer; mContentLength is still 0 here, which is harmless because
	 * the first handleBytes call goes through startReceivingPackage and sets it to -1 before
	 * checkPackage reads it.
	 */
	public CMDHandler()
	{
		mMode = MODE_IDEAL;
		mReceivedContentBytesArray = new ByteArrayOutputStream();
	}
	
	/**
	 * Returns the result of the last handleBytes call, or IDEAL once getReceivedData or reset has
	 * cleared the state.
	 */
	public int getMode()
	{
		return mMode;
	}
	
	/**
	 * Clears any leftover bytes and marks the length unknown, so checkPackage decodes it again
	 * from the new package's own header.
	 */
	private void startReceivingPackage()
	{
		mReceivedContentBytesArray.reset();
		mMode = MODE_HANDLING;
		mContentLength = -1;
	}
	
	/**
	 * Same clearing as startReceivingPackage but back to IDEAL, so the next handleBytes call opens
	 * a new package instead of appending to this one.
	 */
	private void finishedReceivingPackage()
	{
		mReceivedContentBytesArray.reset();
		mMode = MODE_IDEAL;
		mContentLength = -1;
	}
	
	/**
	 * Drops any partial or overrun package; after a FAILED result this (or getReceivedData) is
	 * what lets the next chunk start clean, since handleBytes only restarts the buffer from IDEAL.
	 */
	public void reset()
	{
		finishedReceivingPackage();
	}
	
	/**
	 * Classifies the buffer against the declared length. Example: a header declaring 40 (12 header
	 * bytes plus 28 body bytes) with chunks of 8, 12 and 20 bytes gives HANDLING (size 8, header
	 * not yet complete), HANDLING (20 < 40), then SUCCESS (40 == 40).
	 */
	private int checkPackage()
	{
		int currentLength = mReceivedContentBytesArray.size();
		if (mContentLength == -1)
		{
			// the total package length is read from the header once it has fully arrived
			if (currentLength < HEADER_LENGTH)
				return MODE_HANDLING;
			// The length occupies the four bytes after the id at offset 0; toByteArray copies the
			// buffer, but because the value is cached this copy happens only once per package.
			mContentLength = Util.byteArrayToInt(mReceivedContentBytesArray.toByteArray(), 4);
		}
		// Only an exact match counts as complete: a chunk carrying the end of one package plus the
		// start of the next pushes the size past the declared length and yields FAILED, and so
		// does any declared length below 12, because the buffer already holds at least 12 bytes by
		// the time the length is read.
		return currentLength < mContentLength ? MODE_HANDLING : (currentLength == mContentLength ? MODE_SUCCESS : MODE_FAILED);
	}
	
	/**
	 * Appends length bytes of the array starting at pos and reclassifies the buffer;
	 * ByteArrayOutputStream.write throws IndexOutOfBoundsException when pos and length fall
	 * outside the array. The method is synchronized, so two threads feeding one handler cannot
	 * interleave a write with the other's length check.
	 */
	public synchronized int handleBytes(byte [] bytes, int pos, int length)
	{
		// Only the idle mode restarts the buffer: while HANDLING the chunk continues the current
		// package, and after SUCCESS or FAILED with no getReceivedData or reset in between, new
		// bytes are appended to the finished package, which then reads as FAILED.
		if (mMode == MODE_IDEAL)
		{
			startReceivingPackage();
		}
		mReceivedContentBytesArray.write(bytes, pos, length);
		// Storing the result both exposes it through getMode and decides whether getReceivedData
		// will parse the buffer.
		mMode = checkPackage();
		return mMode;
	}
	
	/**
	 * Parses the buffered package only when the last handleBytes result was SUCCESS and returns
	 * null otherwise. Each parser is built inside its own try: an exception is printed and resp
	 * stays null, so a caller cannot distinguish a malformed package from an unrecognized id.
	 */
	public DataResponseBase getReceivedData()
	{
		DataResponseBase resp = null;
		if (mMode == MODE_SUCCESS)
		{
			// The whole package, header included, is handed to each response constructor, so those
			// parsers index from the start of the package rather than from the body.
			byte[] contents = mReceivedContentBytesArray.toByteArray();
			// The first four bytes carry the command id that selects the parser; the log line
			// prints it in hex.
			int reqId = Util.byteArrayToInt(contents, 0);
			Util.logv("received message : 0x" + Integer.toHexString(reqId));
			
			// Ids handled only by getReceivedDataV2 (change shoe, mouse card, roulette, plaza
			// notice cancel, no-bet round, multi-table, shoecode reset and soccer) match no case
			// here and return null, and the pool-player, current-bet and realtime ids always get
			// the non-roulette parsers on this path.
			switch (reqId)
			{
			// These four ids share CMDGeneralResponse with true as the third argument; the
			// login-game and force-leave group further down uses the same class with false, and
			// what the flag changes is decided inside that class.
			case APIManager.REQ_CMD_PLAYER_BET_R:
			case APIManager.REQ_CMD_PLAYER_SET_CHIP_R:
			case APIManager.REQ_CMD_CHANGE_PASSWORD_R:
			case APIManager.REQ_CMD_CHECK_MOBILE_PASSWORD_R:
				try {
					resp = new CMDGeneralResponse(reqId, contents, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_ROOM_STATUS_R:
				try {
					resp = new CMDRoomStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_LOGIN_PLAZA_R:
				try {
					resp = new CMDLoginPlazaResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case APIManager.REQ_CMD_CLIENT_ENTER_ROOM_R:
				try {
					resp = new CMDEnterRoomResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAZA_ROOM_GONFIG_R:
				try {
					Log.i("REQ_CMD_PLAZA_ROOM_GONFIG_R", "CMDHandler");
					resp = new CMDPlazaRoomConfigResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAZA_NOTICE_R:
				try {
					resp = new CMDPlazaNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case APIManager.REQ_CMD_PLAZA_ONLINE_PLAYER_COUNT_R:
				try {
					resp = new CMDPlazaPlayerCountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GET_BET_RECORDS_R:
				try {
					resp = new CMDBetRecordsResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CNY_RATE_INFO:
				try {
					resp = new CMDCNYRateInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CNY_RATE_INFO_LIST:
				try {
					resp = new CMDCNYRateInfoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			// Same parser as the bet and password replies, but called with false as the third
			// argument.
			case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R:
			case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME:
			case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME_WARN:
				try {
					resp = new CMDGeneralResponse(reqId, contents, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_TRANSACTION_TYPE_INFO_R:
				try {
					resp = new CMDTransTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_AMOUNT_RECORDS_R:
				try {
					resp = new CMDGetAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PLATFORM_TYPE_INFO_R:
				try {
					resp = new CMDGetPlatformTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PLAYTYPE_INFO_R:
				try {
					resp = new CMDPlaytypeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PERSONAL_SCORE_R:
				try {
					resp = new CMDPersonalScoreResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CLIENT_LAST_POS_R:
				try {
					resp = new CMDClientLastPosResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_VIP_VIDEO_LIST:
				try {
					resp = new CMDVIPVideoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIP_AMOUNT_R:
				try {
					resp = new CMDVipAmoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_LOGIN_R:
				try {
					resp = new CMDLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_MOBILE_LOGIN_R:
				try {
					resp = new CMDMobileLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
				try {
					resp = new CMDUpdatePlayerAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_LUZHU:
				try {
					resp = new CMDBACLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_GAME_RESULT:
				try {
					resp = new CMDBACResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_SUPPLEMENT_NOTICE:
				try {
					resp = new CMDBACSupplementNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
				try {
					resp = new CMDPlayerSeatInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_DEALER_INFO:
				try {
					resp = new CMDDealerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_DEALER_DEAL_INFO:
				try {
					resp = new CMDDealerDealInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			// Both chip ids go to the same parser; reqId is passed along, and it is the only value
			// that tells the two apart at this point.
			case APIManager.REQ_CMD_PLAYER_CHIP_R:
			case APIManager.REQ_CMD_SUGGEST_CHIP_SET_R:
				try {
					resp = new CMDPlayerChipResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
				try {
					resp = new CMDSeatInfoBeforeDisconnectResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_TABLE_LIMIT:
				try {
					resp = new CMDTableLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GAME_CURRENT_STATUS:
				try {
					resp = new CMDGameCurrentStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GAME_SERVER_CONFIG:
				try {
					resp = new CMDGameServerConfig(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
				try {
					resp = new CMDNoticePlayerBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_INFO:
				try {
					resp = new CMDClientInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_NROMAL_PAYOUT:
				try {
					resp = new CMDNormalPayoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case APIManager.REQ_CMD_PERSONAL_HANDICAP_R:
				try {
					resp = new CMDPersonalHandicapResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_TABLE_LIST:
				try {
					resp = new CMDVideoTableListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case APIManager.REQ_CMD_TIMEOUT_EXIT_TO_PLAZA:
				try {
					resp = new CMDTimeoutExitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
				try {
					resp = new CMDVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			
			case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO:
				try {
					resp = new CMDVideoPoolPlayerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_VIDEO_BET_HISTORY:
				try {
					resp = new CMDVideoBetHistoryResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_DT_GAME_RESULT:
				try {
					resp = new CMDDTResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_DT_LUZHU:
				try {
					resp = new CMDDTLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO:
				try {
					resp = new CMDPlayerCurrentBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_REALTIME_INFO:
				try {
					resp = new CMDVideoRealtimeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//VIP
			case APIManager.REQ_CMD_VIP_SHOW_CARD:
				try {
					resp = new CMDVipShowCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_VIP_AUTO_ENTER_TABLE_R:
				try {
					resp = new CMDVIPAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The braces only scope the case body; the break after the closing brace still ends
			// the case, so removing it would fall through into the next id's parser.
			case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:{
				try {
					resp = new CMDAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 列表 直播间限红
			case APIManager.REQ_CMD_VIP_VIDEO_LIMIT:{
				try {
					resp = new CMDVIPVideoLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP开局命令
			case APIManager.REQ_CMD_VIP_START_MI_CARD:{
				try {
					resp = new CMDVipStartMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break; 
			//VIP 游戏状态更新
			case APIManager.REQ_CMD_VIP_BAC_VIDEO_STATUS:{
				try {
					resp = new CMDVIPBACVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			//VIP 取牌状态更新
			case APIManager.REQ_CMD_VIP_WHO_MI_CARD:{
				try {
					resp = new CMDVIPWhoMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 游戏结果
			case APIManager.REQ_CMD_VIP_END_MI_CARD:{
				try {
					resp = new CMDVIPEndMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			}		
		}
		// Runs on every path, including when the mode was HANDLING or FAILED, so calling this
		// method while a package is still arriving discards its partial bytes and the next chunk
		// starts a new package.
		finishedReceivingPackage();
		
		return resp;
	}
	/**
	 * Parses a package whose framing the caller has already completed; it neither reads nor clears
	 * mReceivedContentBytesArray and leaves mMode unchanged, so a package buffered by handleBytes
	 * is still pending after this call.
	 */
	public DataResponseBase getReceivedDataV2(byte[] contents)
	{
		DataResponseBase resp = null;
			// As in getReceivedData, the id comes from the first four bytes and the full array,
			// header included, goes to the chosen parser.
			int reqId = Util.byteArrayToInt(contents, 0);
			Util.logv("received message : 0x" + Integer.toHexString(reqId));
			
			// Covers every id getReceivedData handles plus the shoe-change, mouse-card, roulette,
			// notice-cancel, no-bet, multi-table, shoecode and soccer ids; three ids (pool
			// players, current bet, realtime) pick between a roulette and a general parser per
			// package.
			switch (reqId)
			{
			// Same grouping as the streaming path: four ids share CMDGeneralResponse with the flag
			// set to true.
			case APIManager.REQ_CMD_PLAYER_BET_R:
			case APIManager.REQ_CMD_PLAYER_SET_CHIP_R:
			case APIManager.REQ_CMD_CHANGE_PASSWORD_R:
			case APIManager.REQ_CMD_CHECK_MOBILE_PASSWORD_R:
				try {
					resp = new CMDGeneralResponse(reqId, contents, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_ROOM_STATUS_R:
				try {
					resp = new CMDRoomStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_LOGIN_PLAZA_R:
				try {
					resp = new CMDLoginPlazaResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case APIManager.REQ_CMD_CLIENT_ENTER_ROOM_R:
				try {
					resp = new CMDEnterRoomResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAZA_ROOM_GONFIG_R:
				try {
					resp = new CMDPlazaRoomConfigResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAZA_NOTICE_R:
				try {
					resp = new CMDPlazaNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case APIManager.REQ_CMD_PLAZA_ONLINE_PLAYER_COUNT_R:
				try {
					resp = new CMDPlazaPlayerCountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GET_BET_RECORDS_R:
				try {
					resp = new CMDBetRecordsResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CNY_RATE_INFO:
				try {
					resp = new CMDCNYRateInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CNY_RATE_INFO_LIST:
				try {
					resp = new CMDCNYRateInfoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			// Shares CMDGeneralResponse with the group above, differing only in the false third
			// argument.
			case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R:
			case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME:
			case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME_WARN:
				try {
					resp = new CMDGeneralResponse(reqId, contents, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_TRANSACTION_TYPE_INFO_R:
				try {
					resp = new CMDTransTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_AMOUNT_RECORDS_R:
				try {
					resp = new CMDGetAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PLATFORM_TYPE_INFO_R:
				try {
					resp = new CMDGetPlatformTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PLAYTYPE_INFO_R:
				try {
					resp = new CMDPlaytypeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_GET_PERSONAL_SCORE_R:
				try {
					resp = new CMDPersonalScoreResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_CLIENT_LAST_POS_R:
				try {
					resp = new CMDClientLastPosResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_VIP_VIDEO_LIST:
				try {
					resp = new CMDVIPVideoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIP_AMOUNT_R:
				try {
					resp = new CMDVipAmoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_LOGIN_R:
				try {
					resp = new CMDLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_MOBILE_LOGIN_R:
				try {
					resp = new CMDMobileLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
				try {
					resp = new CMDUpdatePlayerAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_LUZHU:
				try {
					resp = new CMDBACLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_GAME_RESULT:
				try {
					resp = new CMDBACResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case APIManager.REQ_CMD_BAC_SUPPLEMENT_NOTICE:
				try {
					resp = new CMDBACSupplementNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_PLAYER_SEAT_INFO:
				try {
					resp = new CMDPlayerSeatInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_DEALER_INFO:
				try {
					resp = new CMDDealerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_DEALER_DEAL_INFO:
				try {
					resp = new CMDDealerDealInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			// As on the streaming path, both chip ids share one parser and differ only in the
			// reqId passed in.
			case APIManager.REQ_CMD_PLAYER_CHIP_R:
			case APIManager.REQ_CMD_SUGGEST_CHIP_SET_R:
				try {
					resp = new CMDPlayerChipResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT:
				try {
					resp = new CMDSeatInfoBeforeDisconnectResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_TABLE_LIMIT:
				try {
					resp = new CMDTableLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GAME_CURRENT_STATUS:
				try {
					resp = new CMDGameCurrentStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_GAME_SERVER_CONFIG:
				try {
					// mContentLength belongs to the streaming path, not to this array; after
					// getReceivedData or reset it reads -1, so the logged value need not match
					// contents.length.
					Log.i("", "CMDGameServerConfig length:" + mContentLength);
					resp = new CMDGameServerConfig(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_NOTICE_PLAYER_BET:
				try {
					resp = new CMDNoticePlayerBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_CLIENT_INFO:
				try {
					resp = new CMDClientInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_NROMAL_PAYOUT:
				try {
					resp = new CMDNormalPayoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case APIManager.REQ_CMD_PERSONAL_HANDICAP_R:
				try {
					resp = new CMDPersonalHandicapResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_TABLE_LIST:
				try {
					resp = new CMDVideoTableListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case APIManager.REQ_CMD_TIMEOUT_EXIT_TO_PLAZA:
				try {
					resp = new CMDTimeoutExitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
				try {
					resp = new CMDVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			
			// The parser depends on a play-type byte at index 12, the first byte after the 12-byte
			// header, rather than on the command id alone.
			case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO:
				try {
					// play types between 100 and 120 belong to roulette tables
					byte playtype=contents[12];
					// Both bounds are exclusive and the byte is signed: 105 selects the roulette
					// parser, while 100, 120 and any raw value from 128 to 255 (read as negative)
					// select the general one. An array shorter than 13 bytes throws
					// ArrayIndexOutOfBoundsException, which the catch turns into a null result.
					if (playtype>100&&playtype<120) {						
						resp = new CMDROUStakePoolPlayersInfoResponse(reqId, contents);
					}else {
						resp = new CMDVideoPoolPlayerInfoResponse(reqId, contents);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_VIDEO_BET_HISTORY:
				try {
					resp = new CMDVideoBetHistoryResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_DT_GAME_RESULT:
				try {
					resp = new CMDDTResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_DT_LUZHU:
				try {
					resp = new CMDDTLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO:
				try {
					// The game type comes from the GlobalData lookup for this id and package and
					// is compared to "ROU" ignoring case; any other value gets the general parser,
					// and a null return throws NullPointerException inside the try, leaving resp
					// null.
					if(GlobalData.sharedGlobalData().getGameType(reqId, contents).equalsIgnoreCase("ROU"))
					{
						resp = new CMDROUPlayerCurrentBetResponse(reqId, contents);

					}
					else {
						resp = new CMDPlayerCurrentBetResponse(reqId, contents);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case APIManager.REQ_CMD_VIDEO_REALTIME_INFO:
				try {
					// Same roulette-or-general choice as the current-bet case, based on the same
					// GlobalData lookup and with the same null handling.
					if(GlobalData.sharedGlobalData().getGameType(reqId, contents).equalsIgnoreCase("ROU"))
					{
						resp = new CMDROUVideoRealTimeInfoResponse(reqId, contents);

					}
					else {
						
						resp = new CMDVideoRealtimeInfoResponse(reqId, contents);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//VIP
			case APIManager.REQ_CMD_VIP_SHOW_CARD:
				try {
					resp = new CMDVipShowCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This id and the mouse-card one below have cases only on this path; getReceivedData
			// returns null for them.
			case APIManager.REQ_CMD_VIP_NOTICE_CHANGE_SHOE_R:
				try {
					resp = new CMDVIPChangeShoeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_VIP_MOUSE_MI_CARD:
				try {
					resp = new CMDVIPMouseMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_VIP_AUTO_ENTER_TABLE_R:
				try {
					resp = new CMDVIPAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// As in getReceivedData, the braces only scope the body and the break after them ends
			// the case.
			case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:{
				try {
					resp = new CMDAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 列表 直播间限红
			case APIManager.REQ_CMD_VIP_VIDEO_LIMIT:{
				try {
					resp = new CMDVIPVideoLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP开局命令
			case APIManager.REQ_CMD_VIP_START_MI_CARD:{
				try {
					resp = new CMDVipStartMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break; 
			//VIP 游戏状态更新
			case APIManager.REQ_CMD_VIP_BAC_VIDEO_STATUS:{
				try {
					resp = new CMDVIPBACVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			//VIP 取牌状态更新
			case APIManager.REQ_CMD_VIP_WHO_MI_CARD:{
				try {
					resp = new CMDVIPWhoMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 游戏结果
			case APIManager.REQ_CMD_VIP_END_MI_CARD:{
				try {
					resp = new CMDVIPEndMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// Three roulette ids with separate parsers: road history, the in-game round result
			// (CMDROUCurrentResultResponse) and the lobby result (CMDROUResultResponse); the two
			// result ids are not interchangeable.
			case APIManager.REQ_CMD_ROU_LUZHU:
				try {
					resp = new CMDROULuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_ROU_GAME_RESULT:
				try {
					resp = new CMDROUCurrentResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_ROU_GAME_RESULT_LOBBY:
				try {
					resp = new CMDROUResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Cancelling a plaza notice has its own parser, separate from CMDPlazaNoticeResponse
			// used for the notice itself.
			case APIManager.REQ_CMD_CANCEL_PLAZA_NOTICE:
				try {
					resp = new CMDPlazaNoticeCancelResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_NO_BET_ROUND:
				try {
					resp = new CMDNoBetRoundResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The multi-table ids (bet start, payout, bet reply, enter reply) each map to their
			// own parser and are recognized only on this path.
			case APIManager.REQ_CMD_MULTI_TABLE_BET_START:
				try {
					resp= new CMDMultiGameBetStartResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case APIManager.REQ_CMD_MULTI_TABLE_PAYOUT:
				try {
					resp= new CMDMultiGamePayoutResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_MULTI_TABLE_BET_R:
				try {
					resp= new CMDMultiGameBetResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case APIManager.REQ_CMD_ENTER_MULTI_TABLE_R:
				try {
					resp= new CMDEnterMultiTableResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Shoecode reset is likewise parsed only here; on the streaming path it returns null.
			case APIManager.REQ_CMD_RESET_SHOECODE:
				try {
					resp= new CMDResetShoecodeResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// These three ids are constants of the soccer response class rather than APIManager;
			// since switch labels must be distinct compile-time constants, a value equal to any
			// APIManager id used above would fail compilation instead of silently taking over that
			// case.
			case CMDSoccerResponse.CMD_MATCH:
			case CMDSoccerResponse.CMD_STATS:
			case CMDSoccerResponse.CMD_ACCOUNT:
				try {
					resp = new CMDSoccerResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}		
		// Null means either the id matched no case or its parser threw; the caller gets no signal
		// to tell the two apart.
		return resp;
	}
}

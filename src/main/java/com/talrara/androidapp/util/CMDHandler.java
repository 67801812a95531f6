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

public class CMDHandler {
	
	static final int HEADER_LENGTH = 12;
	
	public static int MODE_IDEAL = -1;
	public static int MODE_SUCCESS = 0;
	public static int MODE_FAILED = 1;
	public static int MODE_HANDLING = 2;
	
	int mContentLength;
	int mMode;
	ByteArrayOutputStream mReceivedContentBytesArray;
	
	public CMDHandler()
	{
		mMode = MODE_IDEAL;
		mReceivedContentBytesArray = new ByteArrayOutputStream();
	}
	
	public int getMode()
	{
		return mMode;
	}
	
	private void startReceivingPackage()
	{
		mReceivedContentBytesArray.reset();
		mMode = MODE_HANDLING;
		mContentLength = -1;
	}
	
	private void finishedReceivingPackage()
	{
		mReceivedContentBytesArray.reset();
		mMode = MODE_IDEAL;
		mContentLength = -1;
	}
	
	public void reset()
	{
		finishedReceivingPackage();
	}
	
	private int checkPackage()
	{
		int currentLength = mReceivedContentBytesArray.size();
		if (mContentLength == -1)
		{
			// the total package length is read from the header once it has fully arrived
			if (currentLength < HEADER_LENGTH)
				return MODE_HANDLING;
			mContentLength = Util.byteArrayToInt(mReceivedContentBytesArray.toByteArray(), 4);
		}
		return currentLength < mContentLength ? MODE_HANDLING : (currentLength == mContentLength ? MODE_SUCCESS : MODE_FAILED);
	}
	
	public synchronized int handleBytes(byte [] bytes, int pos, int length)
	{
		if (mMode == MODE_IDEAL)
		{
			startReceivingPackage();
		}
		mReceivedContentBytesArray.write(bytes, pos, length);
		mMode = checkPackage();
		return mMode;
	}
	
	public DataResponseBase getReceivedData()
	{
		DataResponseBase resp = null;
		if (mMode == MODE_SUCCESS)
		{
			byte[] contents = mReceivedContentBytesArray.toByteArray();
			int reqId = Util.byteArrayToInt(contents, 0);
			Util.logv("received message : 0x" + Integer.toHexString(reqId));
			
			switch (reqId)
			{
			case 131075:
			case 262210:
			case 262297:
			case 262402:
				try {
					resp = new CMDGeneralResponse(reqId, contents, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262164:
				try {
					resp = new CMDRoomStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262151:
				try {
					resp = new CMDLoginPlazaResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 262153:
				try {
					resp = new CMDEnterRoomResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262162:
				try {
					Log.i("REQ_CMD_PLAZA_ROOM_GONFIG_R", "CMDHandler");
					resp = new CMDPlazaRoomConfigResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131117:
				try {
					resp = new CMDPlazaNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 262257:
				try {
					resp = new CMDPlazaPlayerCountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262291:
				try {
					resp = new CMDBetRecordsResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196632:
				try {
					resp = new CMDCNYRateInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196888:
				try {
					resp = new CMDCNYRateInfoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131074:
			case 262229:
			case 262231:
				try {
					resp = new CMDGeneralResponse(reqId, contents, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262289:
				try {
					resp = new CMDTransTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262293:
				try {
					resp = new CMDGetAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262279:
				try {
					resp = new CMDGetPlatformTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262281:
				try {
					resp = new CMDPlaytypeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262233:
				try {
					resp = new CMDPersonalScoreResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262230:
				try {
					resp = new CMDClientLastPosResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262261:
				try {
					resp = new CMDVIPVideoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262263:
				try {
					resp = new CMDVipAmoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131073:
				try {
					resp = new CMDLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 73729:
				try {
					resp = new CMDMobileLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131106:
				try {
					resp = new CMDUpdatePlayerAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 131080:
				try {
					resp = new CMDBACLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 131089:
				try {
					resp = new CMDBACResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196633:
				try {
					resp = new CMDBACSupplementNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131092:
				try {
					resp = new CMDPlayerSeatInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131079:
				try {
					resp = new CMDDealerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 327682:
				try {
					resp = new CMDDealerDealInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262208:
			case 262214:
				try {
					resp = new CMDPlayerChipResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131098:
				try {
					resp = new CMDSeatInfoBeforeDisconnectResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131096:
				try {
					resp = new CMDTableLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131094:
				try {
					resp = new CMDGameCurrentStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131082:
				try {
					resp = new CMDGameServerConfig(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131083:
				try {
					resp = new CMDNoticePlayerBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131087:
				try {
					resp = new CMDClientInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131088:
				try {
					resp = new CMDNormalPayoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case 131119:
				try {
					resp = new CMDPersonalHandicapResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131124:
				try {
					resp = new CMDVideoTableListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case 131142:
				try {
					resp = new CMDTimeoutExitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131125:
				try {
					resp = new CMDVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			
			case 131123:
				try {
					resp = new CMDVideoPoolPlayerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131153:
				try {
					resp = new CMDVideoBetHistoryResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131113:
				try {
					resp = new CMDDTResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131114:
				try {
					resp = new CMDDTLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131126:
				try {
					resp = new CMDPlayerCurrentBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131127:
				try {
					resp = new CMDVideoRealtimeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//VIP
			case 86023:
				try {
					resp = new CMDVipShowCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86018:
				try {
					resp = new CMDVIPAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 65543:{
				try {
					resp = new CMDAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 列表 直播间限红
			case 86052:{
				try {
					resp = new CMDVIPVideoLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP开局命令
			case 86041:{
				try {
					resp = new CMDVipStartMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break; 
			//VIP 游戏状态更新
			case 86039:{
				try {
					resp = new CMDVIPBACVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			//VIP 取牌状态更新
			case 86033:{
				try {
					resp = new CMDVIPWhoMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 游戏结果
			case 86049:{
				try {
					resp = new CMDVIPEndMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			}		
		}
		finishedReceivingPackage();
		
		return resp;
	}
	public DataResponseBase getReceivedDataV2(byte[] contents)
	{
		DataResponseBase resp = null;
			int reqId = Util.byteArrayToInt(contents, 0);
			Util.logv("received message : 0x" + Integer.toHexString(reqId));
			
			switch (reqId)
			{
			case 131075:
			case 262210:
			case 262297:
			case 262402:
				try {
					resp = new CMDGeneralResponse(reqId, contents, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262164:
				try {
					resp = new CMDRoomStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262151:
				try {
					resp = new CMDLoginPlazaResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 262153:
				try {
					resp = new CMDEnterRoomResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262162:
				try {
					resp = new CMDPlazaRoomConfigResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131117:
				try {
					resp = new CMDPlazaNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 262257:
				try {
					resp = new CMDPlazaPlayerCountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262291:
				try {
					resp = new CMDBetRecordsResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196632:
				try {
					resp = new CMDCNYRateInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196888:
				try {
					resp = new CMDCNYRateInfoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131074:
			case 262229:
			case 262231:
				try {
					resp = new CMDGeneralResponse(reqId, contents, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262289:
				try {
					resp = new CMDTransTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262293:
				try {
					resp = new CMDGetAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262279:
				try {
					resp = new CMDGetPlatformTypeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262281:
				try {
					resp = new CMDPlaytypeInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262233:
				try {
					resp = new CMDPersonalScoreResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262230:
				try {
					resp = new CMDClientLastPosResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 262261:
				try {
					resp = new CMDVIPVideoListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 262263:
				try {
					resp = new CMDVipAmoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131073:
				try {
					resp = new CMDLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 73729:
				try {
					resp = new CMDMobileLoginResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131106:
				try {
					resp = new CMDUpdatePlayerAmountResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 131080:
				try {
					resp = new CMDBACLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 131089:
				try {
					resp = new CMDBACResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 196633:
				try {
					resp = new CMDBACSupplementNoticeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131092:
				try {
					resp = new CMDPlayerSeatInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131079:
				try {
					resp = new CMDDealerInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 327682:
				try {
					resp = new CMDDealerDealInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 262208:
			case 262214:
				try {
					resp = new CMDPlayerChipResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131098:
				try {
					resp = new CMDSeatInfoBeforeDisconnectResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131096:
				try {
					resp = new CMDTableLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131094:
				try {
					resp = new CMDGameCurrentStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131082:
				try {
					Log.i("", "CMDGameServerConfig length:" + mContentLength);
					resp = new CMDGameServerConfig(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131083:
				try {
					resp = new CMDNoticePlayerBetResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131087:
				try {
					resp = new CMDClientInfoResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131088:
				try {
					resp = new CMDNormalPayoutResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case 131119:
				try {
					resp = new CMDPersonalHandicapResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131124:
				try {
					resp = new CMDVideoTableListResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case 131142:
				try {
					resp = new CMDTimeoutExitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131125:
				try {
					resp = new CMDVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			
			case 131123:
				try {
					// play types between 100 and 120 belong to roulette tables
					byte playtype=contents[12];
					if (playtype>100&&playtype<120) {						
						resp = new CMDROUStakePoolPlayersInfoResponse(reqId, contents);
					}else {
						resp = new CMDVideoPoolPlayerInfoResponse(reqId, contents);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131153:
				try {
					resp = new CMDVideoBetHistoryResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131113:
				try {
					resp = new CMDDTResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131114:
				try {
					resp = new CMDDTLuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 131126:
				try {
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
				
			case 131127:
				try {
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
			case 86023:
				try {
					resp = new CMDVipShowCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86026:
				try {
					resp = new CMDVIPChangeShoeResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86057:
				try {
					resp = new CMDVIPMouseMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86018:
				try {
					resp = new CMDVIPAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 65543:{
				try {
					resp = new CMDAutoEnterTableResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 列表 直播间限红
			case 86052:{
				try {
					resp = new CMDVIPVideoLimitResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP开局命令
			case 86041:{
				try {
					resp = new CMDVipStartMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break; 
			//VIP 游戏状态更新
			case 86039:{
				try {
					resp = new CMDVIPBACVideoStatusResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			//VIP 取牌状态更新
			case 86033:{
				try {
					resp = new CMDVIPWhoMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				//VIP 游戏结果
			case 86049:{
				try {
					resp = new CMDVIPEndMiCardResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 131592:
				try {
					resp = new CMDROULuzhuResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 393227:
				try {
					resp = new CMDROUCurrentResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131601:
				try {
					resp = new CMDROUResultResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 458784:
				try {
					resp = new CMDPlazaNoticeCancelResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131103:
				try {
					resp = new CMDNoBetRoundResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131099:
				try {
					resp= new CMDMultiGameBetStartResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				
			case 131141:
				try {
					resp= new CMDMultiGamePayoutResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131140:
				try {
					resp= new CMDMultiGameBetResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131132:
				try {
					resp= new CMDEnterMultiTableResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131100:
				try {
					resp= new CMDResetShoecodeResponse(reqId,contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 524290:
			case 524292:
			case 524294:
				try {
					resp = new CMDSoccerResponse(reqId, contents);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}		
		return resp;
	}
}

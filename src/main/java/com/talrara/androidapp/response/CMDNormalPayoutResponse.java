/*
 * Uses the same payout layout as the multi-game reply, minus the leading vid. A 14-byte game code
 * sits at 12–25, the result at 26–33 and left at 34–41, then a count byte and that many 9-byte
 * playtype/value entries.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDNormalPayoutResponse extends DataResponseBase{

	public String mGMCode;
	public double mResult;
	public double mLeft;
	public List<PlaytypeInfo> mPlaytypeInfos;
	
	/**
	 * Separate from the multi-game PlaytypeInfo, though laid out the same.
	 */
	public static class PlaytypeInfo{
		public byte mPlaytype;
		public double mVal;
	}
	
	public CMDNormalPayoutResponse(int respId,byte[] cmd) throws Exception{
		
		super(respId);
		
		
		parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMD package invaild");
		}
		
		// skip the 12-byte package header
		int pos = 12;
		
		mGMCode = Util.byteArrayToString(cmd, pos, 14);
		pos += 14;
		
		mResult = Util.byteArrayToDouble(cmd, pos);
		pos += 8;
		
		mLeft = Util.byteArrayToDouble(cmd, pos);
		pos += 8;
		
		// The count sits at offset 42 and entries start at 43, so a count of 3 ends the read at
		// 70. The signed byte makes counts above 127 negative, which adds no entries.
		int count = (int) cmd[pos];
		pos += 1;
		
		mPlaytypeInfos = new ArrayList<CMDNormalPayoutResponse.PlaytypeInfo>();
		for(int i = 0; i < count; i++){
			PlaytypeInfo info = new PlaytypeInfo();
			info.mPlaytype = cmd[pos];
			pos += 1;
			
			info.mVal = Util.byteArrayToDouble(cmd, pos);
			pos += 8;
			
			mPlaytypeInfos.add(info);
		}
		
	}

}

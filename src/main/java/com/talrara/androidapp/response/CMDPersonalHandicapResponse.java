/*
 * Reads per-playtype bet limits. A count byte sits at offset 12, then that many 9-byte entries,
 * each a playtype, a 4-byte minimum and a 4-byte maximum. The entries are stored in a map keyed by
 * playtype.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

public class CMDPersonalHandicapResponse extends DataResponseBase{

	public int mCount;
	public Map<Byte, BetLimitInfo> mHandicapMap;
	
	/**
	 * Returns null for a playtype the reply did not list.
	 */
	public BetLimitInfo getHandicap(Byte playtype){
		
		return mHandicapMap.get(playtype);
	}
	
	public CMDPersonalHandicapResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		mCount =  (int) cmd[pos];
		pos += 1;
		
		mHandicapMap = new HashMap<Byte, BetLimitInfo>();
		for(byte i = 0; i < mCount; i++){
			BetLimitInfo betLimitInfo = new BetLimitInfo();
			
			betLimitInfo.mPlaytype = cmd[pos];
			pos += 1;
			
			betLimitInfo.mMin = Util.byteArrayToInt(cmd, pos);
			pos += 4;
			
			betLimitInfo.mMax = Util.byteArrayToInt(cmd, pos);
			pos += 4;
			
			// A repeated playtype replaces the earlier entry, so the map can hold fewer entries
			// than mCount. Entry i starts at 13 + 9*i.
			mHandicapMap.put(betLimitInfo.mPlaytype, betLimitInfo);
		}
		  
	}
	
}

/*
 * Reads a fixed 32-byte score record after the header. Four 4-byte ints (return code, graph id,
 * level, score) sit at 12–27, then four 4-byte floats at 28–43, each read in turn as pos advances
 * by 4.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDPersonalScoreResponse extends DataResponseBase{

	public int mRetCode;
	public int mGraphid;
	public int mLevel;
	public int mScore;
	public float mDayPayOff;
	public float mDayValidBet;
	public float mTotalBet;
	public float mLoginLong;
	
	public CMDPersonalScoreResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		mRetCode = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		mGraphid = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		mLevel = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		mScore = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		// The float fields follow the ints directly, so adding a field anywhere shifts every later
		// offset.
		mDayPayOff = Util.byteArrayToFloat(cmd, pos);
		pos += 4;
		mDayValidBet = Util.byteArrayToFloat(cmd, pos);
		pos += 4;
		mTotalBet = Util.byteArrayToFloat(cmd, pos);
		pos += 4;
		mLoginLong = Util.byteArrayToFloat(cmd, pos);
		pos += 4;
	}
	
}

/*
 * Reads a bet reply for one of several games: a 4-character vid at bytes 12–15, then a 4-byte
 * return code at 16–19.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDMultiGameBetResponse extends DataResponseBase{

	public int mRetCode;
	
	public String mVid;
	
	public CMDMultiGameBetResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		// In this layout the vid comes before the return code, so the two reads cannot be swapped.
		mVid = Util.byteArrayToString(cmd, pos, 4);
		
		pos += 4;
		
		mRetCode = Util.byteArrayToInt(cmd, pos);
		
		pos += 4;
		
	}
	
}

/*
 * Reads a bet-start notice: a vid at 12–15, a 14-byte game code at 16–29 and a 2-byte span at
 * 30–31.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDMultiGameBetStartResponse extends DataResponseBase{

	public String mVid;
	public String mGMCode;
	public short mSpan;
	
	public CMDMultiGameBetStartResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		mVid = Util.byteArrayToString(cmd, pos, 4);
		pos += 4;
		
		// A zero first byte marks an empty game code, which becomes "" without decoding. pos still
		// moves 14 bytes, so mSpan is read from offset 30 in both cases.
		if(cmd[pos] == 0){
			mGMCode = "";
		}else{
			mGMCode = Util.byteArrayToString(cmd, pos, 14);
		}
		pos += 14;
		
		mSpan = Util.byteArrayToShort(cmd, pos);
		
		pos += 2;
	}

}

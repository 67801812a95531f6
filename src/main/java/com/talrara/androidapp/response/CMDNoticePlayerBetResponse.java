/*
 * Reads a bet notice: a 14-byte game code at 12–25, followed by a 2-byte span at 26–27.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDNoticePlayerBetResponse extends DataResponseBase{

	public String mGMCode;
	public short mSpan;
	
	public CMDNoticePlayerBetResponse(int reqId,byte[] cmd) throws Exception{
		super(reqId);
		
		parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMD package invaild");
		}
		
		// skip the 12-byte package header
		int pos = 12;
		
		// A zero first byte yields an empty code without decoding; pos moves 14 either way, so the
		// span offset never changes.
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

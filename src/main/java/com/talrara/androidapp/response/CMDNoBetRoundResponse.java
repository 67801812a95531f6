/*
 * Reads a single signed byte at offset 12 into mRoundNum.
 */
package com.talrara.androidapp.response;

public class CMDNoBetRoundResponse extends DataResponseBase{

	public int mRoundNum;
	
	public CMDNoBetRoundResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		// Widening keeps the sign, so 0xFF gives -1, and values run from -128 to 127.
		mRoundNum = cmd[pos];
		
		pos += 1;
	}

}

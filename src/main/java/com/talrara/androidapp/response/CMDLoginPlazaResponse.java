/*
 * Reads a fixed-layout reply: a 4-byte return code at offset 12, then one flag byte at offset 16.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDLoginPlazaResponse extends DataResponseBase{

	public int mRetCode;
	public boolean mDisplayGuide;
	
	
	public CMDLoginPlazaResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		// Only a byte of exactly 1 counts as true; 0, 2 or any other value reads as false.
		mDisplayGuide = cmd[pos] == 1;
		pos += 1;
	}
	
}

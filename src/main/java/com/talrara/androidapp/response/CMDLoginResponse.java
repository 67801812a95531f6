/*
 * Decodes a fixed 44-byte login reply. After the header come a 4-byte code, two 8-byte token
 * halves, an 8-byte server time and a 4-byte user flag, read in that order as pos advances.
 * toString joins the same fields for logging.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDLoginResponse extends DataResponseBase{

	public int mCode;
	public long[] mToken;
	public long mServerTime;
	public int mUserFlag;
	
	public CMDLoginResponse(int respId,byte[] cmd) throws Exception{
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
		mCode = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		
		// Offsets are: code 12–15, token halves 16–23 and 24–31, server time 32–39, user flag
		// 40–43.
		mToken = new long[2];
		
		mToken[0] = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mToken[1] = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mServerTime = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mUserFlag = Util.byteArrayToInt(cmd, pos);
		pos += 4;
	}
	
	
	/**
	 * Reads mToken directly, which works because the constructor has already run parserCMD.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		
		builder.append("CMDLoginResponse");
		builder.append(" ");
		builder.append(mCode);
		builder.append(" , ");
		builder.append(mToken[0]);
		builder.append(" , ");
		builder.append(mToken[1]);
		builder.append(" , ");
		builder.append(mServerTime);
		builder.append(" , ");
		builder.append(mUserFlag);
		
		return builder.toString();
	}
}

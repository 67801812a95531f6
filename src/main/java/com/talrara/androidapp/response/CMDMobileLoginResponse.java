/*
 * Extends the login reply with two fixed-width text fields. The code, token pair, server time and
 * user flag fill bytes 12–43, followed by a 10-byte product id at 44–53 and a 30-byte account name
 * at 54–83. The product id also sets isProductB36ORB37. toString lists every field except that
 * flag.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDMobileLoginResponse extends DataResponseBase{

	public int mCode;
	public long[] mToken;
	public long mServerTime;
	public int mUserFlag;
	public String mPID;
	public String mPCUsername;
	public boolean isProductB36ORB37 = false;
	
	public CMDMobileLoginResponse(int respId,byte[] cmd) throws Exception{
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
		
		mToken = new long[2];
		
		mToken[0] = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mToken[1] = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mServerTime = Util.byteArrayToLong(cmd, pos);
		pos += 8;
		
		mUserFlag = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		
		mPID = Util.byteArrayToString(cmd, pos, 10);
		pos += 10;
		
		Util.logv("mobile login pid " + mPID);
		
		// Needs an exact, case-sensitive match; any other product id leaves the flag at its
		// initial false.
		if(mPID.equals("B36") || mPID.equals("B37")){
			isProductB36ORB37 = true;
		}
		
		// Starts right after the product id, so changing the 10-byte width above shifts this field
		// too.
		mPCUsername = Util.byteArrayToString(cmd, pos, 30);
		pos += 30;
		
	}
	
	
	public String toString(){
		StringBuilder builder = new StringBuilder();
		
		builder.append("CMDMobileLoginResponse");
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
		builder.append(" , ");
		builder.append(mPID);
		builder.append(" , ");
		builder.append(mPCUsername);
		
		return builder.toString();
	}
}

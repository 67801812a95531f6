/*
 * Reads a seat-change notice in fixed order: an action byte at 12, a 30-byte username, a 16-byte
 * nickname, a sex byte, a 4-byte table, a seat byte, a 6-byte currency and an 8-byte balance,
 * ending at offset 79.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDPlayerSeatInfoResponse extends DataResponseBase{

	public byte mAction;
	public String mUsername;
	public String mNickname;
	public byte mSex;
	public String mTable;
	public byte mSeat;
	public String mCurrency;
	public double mLeft;
	
	public CMDPlayerSeatInfoResponse(int reqId,byte[] cmd) throws Exception{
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
		
		mAction = cmd[pos];
		pos += 1;
		
		// Offsets from here are: username 13–42, nickname 43–58, sex 59, table 60–63, seat 64,
		// currency 65–70, balance 71–78.
		mUsername = Util.byteArrayToString(cmd, pos, 30);
		pos += 30;
		
		mNickname = Util.byteArrayToString(cmd, pos, 16);
		pos += 16;
		
		mSex = cmd[pos];
		pos += 1;
		
		mTable = Util.byteArrayToString(cmd, pos, 4);
		pos += 4;
		
		mSeat = cmd[pos];
		pos += 1;
		
		mCurrency = Util.byteArrayToString(cmd, pos, 6);
		pos += 6;
		
		mLeft = Util.byteArrayToDouble(cmd, pos);
		pos += 8;
	}
	
}

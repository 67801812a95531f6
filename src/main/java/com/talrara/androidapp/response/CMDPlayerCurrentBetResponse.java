/*
 * Reads one player's current bet in a fixed order: vid, login name, nickname, table code, seat,
 * playtype, a 4-byte bet value, the balance as a double and a currency code. The balance is kept
 * private and exposed only as mLeftStr. The base class also receives the raw bytes.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.math.BigDecimal;

public class CMDPlayerCurrentBetResponse extends DuplicateDataResponseBase{

	public String mLoginName;
	public String mNickName;
	public String mTblCode;
	public byte mSeat;
	public byte mPlaytype;
	public int mVal;
	private double mLeft;
	public String mCurrency;
	public String mLeftStr = "";
	
	public CMDPlayerCurrentBetResponse(int respId,byte[] cmd) throws Exception{
		
		super(respId,cmd);
		
		
		parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMD package invaild");
		}
		
		// skip the 12-byte package header
		int pos = 12;
		
		// mVid belongs to the base class. Offsets are: vid 12–15, login 16–45, nickname 46–61,
		// table 62–65, seat 66, playtype 67, value 68–71, balance 72–79, currency 80–85.
		mVid = Util.byteArrayToString(cmd, pos, 4);
		pos += 4;
		
		mLoginName = Util.byteArrayToString(cmd, pos, 30);
		pos += 30;
		
		mNickName = Util.byteArrayToString(cmd, pos, 16);
		pos += 16;
		
		mTblCode = Util.byteArrayToString(cmd, pos, 4);
		pos += 4;
		
		mSeat = cmd[pos];
		pos += 1;
		
		mPlaytype = cmd[pos];
		pos += 1;
		
		mVal = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		
		mLeft = Util.byteArrayToDouble(cmd, pos);
			
		// BigDecimal.valueOf(double) starts from Double.toString, so 0.1 prints as 0.1;
		// stripTrailingZeros keeps 100 as 100. toPlainString avoids exponent notation.
		mLeftStr = BigDecimal.valueOf(mLeft).stripTrailingZeros().toPlainString();
		// A balance of 12.50 gives "12.5". pos moves past the balance only after formatting, which
		// does not use pos.
		pos += 8;
		
		mCurrency = Util.byteArrayToString(cmd, pos, 6);
		pos += 6;
		
	}
	
}

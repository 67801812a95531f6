/*
 * Decodes a table status message into public fields: the constructor passes the whole buffer to
 * parserCMD, which throws if chenkCMDPackage rejects it and otherwise reads fixed-width fields in
 * order.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDDTCurrentStatusResponse extends DataResponseBase {

	public byte mStatus;
	public String mVid;
	public String mGametype;
	public String mGMCode;
	public byte mDragon;
	public byte mTiger;
	public short mTimeout;
	public short mMaxTimeout;

	public CMDDTCurrentStatusResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		// The payload starts at byte 12 and runs vid 4, gametype 4, status 1, GMCode 14, two
		// single bytes, then two shorts, ending at byte 41; offset and length are not read.
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);// vid
		from += 4;
		mGametype = Util.byteArrayToString(data, from, 4);// gametype
		from += 4;
		mStatus = data[from++];// status
		mGMCode = Util.byteArrayToString(data, from, 14);// GMCode
		from += 14;
		mDragon = data[from++];// Dragon
		mTiger = data[from++];// Tiger
		mTimeout = Util.byteArrayToShort(data, from);// timeout
		from += 2;
		mMaxTimeout = Util.byteArrayToShort(data, from);// maxTimeout
		from += 2;
	}

}

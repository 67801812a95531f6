/*
 * Decodes a video status package read at fixed offsets after the 12-byte header: the vid at 12, a
 * status byte at 16, two shorts at 17 and 19, and a result byte at 21.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDVideoStatusResponse extends DataResponseBase {

	public long mTimestamp;
	public String mVid;
	public byte mStatus;
	public short mTimeout;
	public short mMaxTimeout;
	public byte mLastResult;
	
	
	public CMDVideoStatusResponse(int respId, byte[] b) throws Exception {
		super(respId);
		// Local receive time in milliseconds, taken before parsing; it is not read from the
		// package.
		mTimestamp = System.currentTimeMillis();
		this.parserCMD(b, 0, b.length);
	}

	@Override
	public void parserCMD(byte[] b, int position, int cmdLength)
			throws Exception {
		// the body always starts after the 12-byte header of the full package
		int index = 0;
		if(!this.chenkCMDPackage(b)) throw new Exception("CMD package invaild");
		index += 12;
		this.mVid = Util.byteArrayToString(b, index, 4);
		index += 4;
		this.mStatus = b[index++];
		this.mTimeout = Util.byteArrayToShort(b, index);
		index += 2;
		this.mMaxTimeout = Util.byteArrayToShort(b, index);
		index += 2;
		this.mLastResult = b[index++];
	}

}

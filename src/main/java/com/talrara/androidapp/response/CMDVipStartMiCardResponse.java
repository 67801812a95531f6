/*
 * Decodes a start package at fixed offsets after the 12-byte header. The vid is at 12, then three
 * single bytes at 16, 17 and 18 are read into mGameStatus, mVipStatus and mWhoMiCard in that
 * order, followed by a short at 19.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDVipStartMiCardResponse extends DataResponseBase {

	public byte mWhoMiCard;
	public short mSpanSeconds;
	public byte mGameStatus;
	public byte mVipStatus;
	public String mVid;
	
	public CMDVipStartMiCardResponse(int respId, byte[] b) throws Exception {
		super(respId);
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
		this.mGameStatus = b[index++];
		this.mVipStatus = b[index++];
		this.mWhoMiCard = b[index++];
		// This is the last field, so the package needs at least 21 bytes; index is not advanced
		// afterwards.
		this.mSpanSeconds = Util.byteArrayToShort(b, index);
	}

}

/*
 * Decodes a show-card package at fixed offsets after the 12-byte header: a 4-byte vid at 12, a
 * 14-byte code string at 16, then the mIndex byte at 30 and the mForWho byte at 31.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDVipShowCardResponse extends DataResponseBase {

	public byte mForWho;
	public byte mIndex;
	public String mGmCode;
	public String mVid;
	
	public CMDVipShowCardResponse(int respId, byte[] b) throws Exception {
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
		this.mGmCode = Util.byteArrayToString(b, index, 14);
		index += 14;
		this.mIndex = b[index++];
		this.mForWho = b[index++];
	}

}

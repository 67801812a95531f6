/*
 * Decodes a dragon/tiger result message: after chenkCMDPackage accepts the buffer, parserCMD reads
 * vid, round and the two outcome bytes.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDDTResultResponse extends DataResponseBase {

	public String mVid;
	public String mRound;
	public byte mGragon;
	public byte mTiger;

	public CMDDTResultResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		// Layout from byte 12: vid 4, round 14, dragon 1, tiger 1, ending at byte 32.
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);// vid
		from += 4;
		mRound = Util.byteArrayToString(data, from, 14);// round
		from += 14;
		mGragon = data[from++];// dragon
		mTiger = data[from++];// tiger
	}

}

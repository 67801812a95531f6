/*
 * Decodes a single dealt-card message: once chenkCMDPackage accepts the buffer, four single bytes
 * follow the vid.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDDealerDealInfoResponse extends DataResponseBase {

	public String mVid;
	public byte mCard;
	public byte mIndex;
	public byte mShow;
	public byte mWho;

	public CMDDealerDealInfoResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		// Layout from byte 12: vid 4, then card, index, show and who at one byte each, ending at
		// byte 20.
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);// vid
		from += 4;
		mCard = data[from++];// card
		mIndex = data[from++];// index
		mShow = data[from++];// show
		mWho = data[from++];// who
	}

}

/*
 * Decodes a dealer profile message into name, photo address, weight and height fields after
 * chenkCMDPackage accepts the buffer.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDDealerInfoResponse extends DataResponseBase {

	public String mVid;
	public String mName;
	public String mPhotoUrl;
	public float mWeight;
	public short mHeight;

	public CMDDealerInfoResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		// Layout from byte 12: vid 4, name 8, photo url 256, weight as a 4-byte float, height as a
		// 2-byte short, ending at byte 286.
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);// vid
		from += 4;
		mName = Util.byteArrayToString(data, from, 8);// name
		from += 8;
		mPhotoUrl = Util.byteArrayToString(data, from, 256);// photo url
		from += 256;
		mWeight = Util.byteArrayToFloat(data, from);// weight
		from += 4;
		mHeight = Util.byteArrayToShort(data, from);// height
		from += 2;
	}

}

/*
 * Reads a single currency entry: a 6-byte code at offset 12, trimmed, and a 4-byte float rate at
 * offset 18.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDCNYRateInfoResponse extends DataResponseBase {

	public String mCNYCode;
	public float mCNYRate;
	
	public CMDCNYRateInfoResponse(int reqID, byte[] data) throws Exception {
		super(reqID);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int pos, int len) throws Exception {
		if (!chenkCMDPackage(data))
			throw new Exception("CMD package invaild");

		int p = 12;
		mCNYCode = (Util.byteArrayToString(data, p, 6)).trim();
		p += 6;
		mCNYRate = Util.byteArrayToFloat(data, p);
	}

}

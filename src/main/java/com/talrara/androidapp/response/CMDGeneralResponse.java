/*
 * Decodes a generic reply that carries a single 4-byte result code at byte 12.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDGeneralResponse extends DataResponseBase {
	
	public int mRetCode; //4bytes
	
	public CMDGeneralResponse(int msgid, byte[] data, boolean ismultp) throws Exception {
		super(msgid);
		// When ismultp is false nothing is parsed or checked, and mRetCode stays 0.
		if(ismultp)
		{
			parserCMD(data, 0, data.length);
		}
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if(!chenkCMDPackage(data))
		{
			throw new Exception("CMD package invaild");
		}
		int from = 12;
		mRetCode = Util.byteArrayToInt(data, from);//result code
	}

}

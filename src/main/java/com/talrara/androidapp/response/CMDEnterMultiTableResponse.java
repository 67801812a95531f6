/*
 * Decodes the reply to a multi-table entry request, whose only field is a 4-byte result code at
 * byte 12.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDEnterMultiTableResponse extends DataResponseBase {
	
	public int mCode;

	public CMDEnterMultiTableResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		int from = 12;

		mCode = Util.byteArrayToInt(data, from);// result code
		from += 4;
	}

}

/*
 * Decodes an enter-room reply: after chenkCMDPackage accepts the buffer, a 4-byte vid string and a
 * 4-byte result code are read from byte 12.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDEnterRoomResponse extends DataResponseBase {

	
	public String mVid;  // 4bytes
	public int mRetCode; //4bytes
	
	public CMDEnterRoomResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}
	
	@Override
	public void parserCMD(byte[] data, int offset, int length) throws Exception {
		
		if(!chenkCMDPackage(data))
		{
			throw new Exception("CMD package invaild");
		}
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);//vid
		from+=4;
		mRetCode = Util.byteArrayToInt(data, from);//result code
		from+=4;
		
	}

}

/*
 * Reads a result from a command package: a 14-byte code right after the 12-byte header, then a
 * 4-byte int into mResult, ending at byte 30; the constructor runs the parse.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDROUCurrentResultResponse extends DataResponseBase
{
	public String	mCode;
	public int		mResult;

	public CMDROUCurrentResultResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId);
		this.parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMD package invaild");
		}
		int index = 12;
		mCode = Util.byteArrayToString(cmd, index, 14);
		index += 14;
		mResult = Util.byteArrayToInt(cmd, index);
		index += 4;
	}
}

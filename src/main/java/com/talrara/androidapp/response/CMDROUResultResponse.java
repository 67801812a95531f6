package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * Roulette round result.
 */
public class CMDROUResultResponse extends DataResponseBase
{
	public String	mVid;
	public String	mCode;
	public int		mResult;
	public int		mResultBit;

	public CMDROUResultResponse(int respId, byte[] cmd) throws Exception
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
		// Layout: vid at byte 12, code at 16, result at 30, result bits at 34, 38 bytes in all.
		int index = 12;

		mVid = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		mCode = Util.byteArrayToString(cmd, index, 14);
		index += 14;
		mResult = Util.byteArrayToInt(cmd, index);
		index += 4;
		mResultBit = Util.byteArrayToInt(cmd, index);
		index += 4;
	}
}

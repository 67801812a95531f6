/*
 * Reads the one int stored right after the 12-byte header into mCount, while the object is
 * constructed.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDPlazaPlayerCountResponse extends DataResponseBase
{
	public int	mCount;

	public CMDPlazaPlayerCountResponse(int respId, byte[] cmd) throws Exception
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

		mCount = Util.byteArrayToInt(cmd, index);
	}
}

/*
 * Reads a single value from a command package: the 32-byte string right after the 12-byte header
 * becomes mGuid, parsed while the object is constructed.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDPlazaNoticeCancelResponse extends DataResponseBase
{
	public String	mGuid	= "";

	public CMDPlazaNoticeCancelResponse(int respId, byte[] cmd) throws Exception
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

		mGuid = Util.byteArrayToString(cmd, index, 32);
	}
}

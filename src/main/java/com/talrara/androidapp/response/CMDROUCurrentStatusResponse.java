/*
 * Reads a fixed-layout status update after the 12-byte header; mVid is declared in
 * DuplicateDataResponseBase, which receives the raw bytes before parserCMD runs.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDROUCurrentStatusResponse extends DuplicateDataResponseBase
{
	public String	mGametype;
	public byte		mStatus;
	public String	mGMCode;
	public int		mResult;
	public short	mTimeout;

	public CMDROUCurrentStatusResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId, cmd);
		this.parserCMD(cmd, 0, cmd.length);
	}

	/**
	 * Joins every field as name: value pairs, each after a space, so the result starts with a
	 * space.
	 */
	public String toString()
	{
		String result = "";
		result += " " + "mVid: " + mVid;
		result += " " + "mGametype: " + mGametype;
		result += " " + "mStatus: " + mStatus;
		result += " " + "mGMCode: " + mGMCode;
		result += " " + "mResult: " + mResult;
		result += " " + "mTimeout: " + mTimeout;
		return result;
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMD package invaild");
		}
		int index = 12;
		// Layout: vid 4, game type 4, status 1, code 14, result 4, timeout 2, so the last field
		// ends at byte 41.
		mVid = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		mGametype = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		mStatus = cmd[index];
		index += 1;
		mGMCode = Util.byteArrayToString(cmd, index, 14);
		index += 14;
		mResult = Util.byteArrayToInt(cmd, index);
		index += 4;
		mTimeout = Util.byteArrayToShort(cmd, index);
		index += 2;
	}
}

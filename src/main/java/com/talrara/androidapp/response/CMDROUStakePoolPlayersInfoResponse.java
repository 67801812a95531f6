/*
 * Reads a play type, its 12-byte value block and a list of player entries from a command package,
 * all parsed in the constructor.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;

public class CMDROUStakePoolPlayersInfoResponse extends DataResponseBase
{
	/**
	 * A non-static inner class, so each entry is tied to the response object that creates it in
	 * parserCMD.
	 */
	public class ROUPlayerInfo
	{

		public String	mLoginname;
		public String	mNick;
		public String	mTable;
		public Byte		mSeat;
		public String	mCurrency;
		public int		mVal;
	}

	public byte							mPlaytype;
	public byte[]						vals;
	public int							mNum;
	public ArrayList<ROUPlayerInfo>		ROUPlayerInfoList;

	public CMDROUStakePoolPlayersInfoResponse(int respId, byte[] cmd) throws Exception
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

		mPlaytype = cmd[index];
		index += 1;
		vals = new byte[12];
		// The 12 bytes from offset 13 are copied in full when the package is at least 25 bytes
		// long, otherwise only what remains, leaving the rest of vals zero.
		System.arraycopy(cmd, index, vals, 0, cmd.length > 13 + 12 ? 12 : (cmd.length - 13));
		index += 12;
		mNum = Util.byteArrayToShort(cmd, index);
		index += 2;
		ROUPlayerInfoList = new ArrayList<CMDROUStakePoolPlayersInfoResponse.ROUPlayerInfo>();
		// Each entry takes 47 bytes from byte 27: login name 16, nickname 16, table 4, currency 6,
		// seat 1 and a 4-byte value; currency comes before seat here.
		for (int i = 0; i < mNum; i++)
		{
			ROUPlayerInfo mROUPlayerInfo = new ROUPlayerInfo();
			mROUPlayerInfo.mLoginname = Util.byteArrayToString(cmd, index, 16);
			index += 16;
			mROUPlayerInfo.mNick = Util.byteArrayToString(cmd, index, 16);
			index += 16;
			mROUPlayerInfo.mTable = Util.byteArrayToString(cmd, index, 4);
			index += 4;
			mROUPlayerInfo.mCurrency = Util.byteArrayToString(cmd, index, 6);
			index += 6;
			mROUPlayerInfo.mSeat = cmd[index];
			index += 1;
			mROUPlayerInfo.mVal = Util.byteArrayToInt(cmd, index);
			index += 4;

			ROUPlayerInfoList.add(mROUPlayerInfo);
		}

	}
}

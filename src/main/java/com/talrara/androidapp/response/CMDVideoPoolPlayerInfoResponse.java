/*
 * Decodes a binary player-list package. The declared size at offset 4 must equal the array length.
 * After the 12-byte header come a play-type byte, a 2-byte record count and that many fixed-size
 * player records, each turned into a PlayerInfo and appended in order.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDVideoPoolPlayerInfoResponse extends DataResponseBase {

	public byte mPlaytype;
	public List<PlayerInfo> mPlayerInfos;
	
	/**
	 * Builds an empty response; mPlaytype stays 0 and mPlayerInfos stays null until parserCMD is
	 * called.
	 */
	public CMDVideoPoolPlayerInfoResponse(int respId) throws Exception {
		super(respId);
	}

	public CMDVideoPoolPlayerInfoResponse(int respId, byte[] b) throws Exception {
		super(respId);
		this.parserCMD(b, 0, b.length);
	}

	@Override
	public void parserCMD(byte[] b, int position, int cmdLength)
			throws Exception {
		// the body always starts after the 12-byte header of the full package
		int index = 0;
		if(!this.chenkCMDPackage(b)) throw new Exception("CMD package invaild");
		index += 12;
		this.mPlaytype = b[index++];
		int count = Util.byteArrayToShort(b, index);
		index += 2;
		this.mPlayerInfos = new ArrayList<PlayerInfo>();
		// Each record is 30+16+4+6+1+4 = 61 bytes, so record i starts at 15 + 61*i, e.g. the
		// second at offset 76; a negative count runs the loop zero times.
		for(int i=0; i<count; i++) {
			PlayerInfo info = new PlayerInfo();
			info.mLoginName = Util.byteArrayToString(b, index, 30);
			index += 30;
			info.mNickName = Util.byteArrayToString(b, index, 16);
			index += 16;
			info.mTable = Util.byteArrayToString(b, index, 4);
			index += 4;
			info.mCurrency = Util.byteArrayToString(b, index, 6);
			index += 6;
			info.mSeat = b[index++];
			info.mVal = Util.byteArrayToInt(b, index);
			index += 4;
			this.mPlayerInfos.add(info);
		}
	}

	public static class PlayerInfo {
		public String mLoginName;
		public String mNickName;
		public String mTable;
		public String mCurrency;
		public byte mSeat;
		public int mVal;
	}
}

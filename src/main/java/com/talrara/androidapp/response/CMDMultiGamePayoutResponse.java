/*
 * Reads a payout for one game among several. The fields are a vid, a 14-byte game code, and result
 * and left amounts as doubles. Then come a count byte and that many 9-byte entries, each a
 * playtype plus a value.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDMultiGamePayoutResponse extends DataResponseBase{

	public String mVid;
	public String mGMCode;
	public double mResult;
	public double mLeft;
	public List<PlaytypeInfo> mPlaytypeInfos;
	
	public static class PlaytypeInfo{
		public byte mPlaytype;
		public double mVal;
	}
	
	public CMDMultiGamePayoutResponse(int respId,byte[] cmd) throws Exception{
		
		super(respId);
		
		
		parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMD package invaild");
		}
		
		// skip the 12-byte package header
		int pos = 12;
		
		mVid = Util.byteArrayToString(cmd, pos, 4);
		pos += 4;
		
		mGMCode = Util.byteArrayToString(cmd, pos, 14);
		pos += 14;
		
		mResult = Util.byteArrayToDouble(cmd, pos);
		pos += 8;
		
		mLeft = Util.byteArrayToDouble(cmd, pos);
		pos += 8;
		
		// After the header, 4-byte vid, 14-byte code and two doubles, the count sits at offset 46
		// and entries start at 47; a count of 2 ends the read at 65. The byte is signed, so counts
		// of 128 or more come out negative and add no entries.
		int count = (int) cmd[pos];
		pos += 1;
		
		// Built fresh on each parse, in wire order.
		mPlaytypeInfos = new ArrayList<CMDMultiGamePayoutResponse.PlaytypeInfo>();
		for(int i = 0; i < count; i++){
			PlaytypeInfo info = new PlaytypeInfo();
			info.mPlaytype = cmd[pos];
			pos += 1;
			
			info.mVal = Util.byteArrayToDouble(cmd, pos);
			pos += 8;
			
			mPlaytypeInfos.add(info);
		}
		
	}

}

/*
 * Reads a player's chip sets. A 4-byte return code sits at offset 12; only when it is 0 does a
 * count follow at 16, then that many 105-byte entries. Each entry is a 5-byte chip type and a
 * 100-byte comma-separated chip list, both trimmed. getPlayerChip then finds a type and turns its
 * list into numbers.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDPlayerChipResponse extends DataResponseBase{

	public int mRetCode;
	
	public static class ChipInfo{
		public String mChiptype;
		public String mPlayerChip;
	}
	
	public List<ChipInfo> mPlayChipList;
	
	/**
	 * Returns the first entry with an exactly matching type as ints, or null when no type matches.
	 * Pieces that fail to parse stay 0, so "10,50,x" becomes {10, 50, 0}. Requires mPlayChipList,
	 * which is set only when mRetCode was 0.
	 */
	public int[] getPlayerChip(String chipType){
		
		int[] playerChipArray = null;
		
		String szPlayerChip = null;
		
		for(ChipInfo info : mPlayChipList){
			if(info.mChiptype.equals(chipType)){
				szPlayerChip = info.mPlayerChip;
				break;
			}
		}
		
		if(szPlayerChip != null){
			String[] array = szPlayerChip.split(",");
			
			playerChipArray = new int[array.length];
			
			for(int i = 0; i < array.length; i++){
				
				try{
					playerChipArray[i] = Integer.parseInt(array[i]);
				}catch(Exception e){
					
				}
			}
		}
		
		return playerChipArray;
	}
	
	public CMDPlayerChipResponse(int respId,byte[] cmd) throws Exception{
		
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
		
		mRetCode = Util.byteArrayToInt(cmd, pos);
		pos += 4;
		
		// For any non-zero code nothing more is read, and mPlayChipList stays null. Entry i starts
		// at 20 + 105*i.
		if(mRetCode == 0) { 
			int num = Util.byteArrayToInt(cmd, pos);        //玩家下注筹码信息 
			pos += 4;
			
			Util.logv("num : " + num);
			
			mPlayChipList = new ArrayList<ChipInfo>();
			for(int i = 0; i < num; i++){
				ChipInfo info = new ChipInfo();
				info.mChiptype = Util.byteArrayToString(cmd, pos, 5).trim();
				pos += 5;
				info.mPlayerChip = Util.byteArrayToString(cmd, pos, 100).trim();
				pos += 100;
				
				Util.logv(mRespId + " player chip: " + Util.createString(info.mChiptype, info.mPlayerChip));
				mPlayChipList.add(info);
			}
		}
		
		
	}
	
}

package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDVideoTableListResponse extends DataResponseBase {

	public String mVid;
	public List<String> mTableList;
	
	public CMDVideoTableListResponse(int respId, byte[] b) throws Exception {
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
		this.mVid = Util.byteArrayToString(b, index, 4);
		index += 4;
		// The list is created before the count is read, so it is never null once the header check
		// passes.
		this.mTableList = new ArrayList<String>();
		// Each table id takes 4 bytes; a count of 3 needs 12 bytes after the count, and a negative
		// count adds nothing.
		short count = Util.byteArrayToShort(b, index);
		index += 2;
		// keep the tables read so far if the package is shorter than announced
		try {
			for(int i=0; i<count; i++) {
				this.mTableList.add(Util.byteArrayToString(b, index, 4));
				index += 4;
			}
		} catch (Exception e) {
		}
	}
}

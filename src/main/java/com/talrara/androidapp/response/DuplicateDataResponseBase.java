/*
 * Reads the 4-byte vid that follows the 12-byte header, and does so at construction. A subclass
 * that overrides parserCMD has its own version called from this constructor, before the subclass
 * constructor body runs.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class DuplicateDataResponseBase extends DataResponseBase {

	public String mVid;
	public DuplicateDataResponseBase(int respId, byte[] b) throws Exception {
		super(respId);
		this.parserCMD(b, 0, b.length);
	}

	@Override
	public void parserXML(String xml) throws Exception {
		super.parserXML(xml);
	}

	@Override
	public void parserCMD(byte[] b, int position, int cmdLength)
			throws Exception {
		// the body always starts after the 12-byte header of the full package
		int index = 0;
		if(!this.chenkCMDPackage(b)) throw new Exception("CMD package invaild");
		index += 12;
		this.mVid = Util.byteArrayToString(b, index, 4);
	}
}

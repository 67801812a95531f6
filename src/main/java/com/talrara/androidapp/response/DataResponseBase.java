package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * Both parsers do nothing by default; each subclass overrides the one its transport delivers.
 */
public abstract class DataResponseBase {

	public int mRespId;
	public DataResponseBase(int respId) {
		this.mRespId = respId;
	}
	public void parserXML(String xml) throws Exception {
		
	}
	public void parserCMD(byte[] b, int position, int cmdLength) throws Exception {
		
	}
	
	// the package size field at offset 4 must match the received length
	protected boolean chenkCMDPackage(byte[] b) {
		int packageSize = Util.byteArrayToInt(b, 4);
		return packageSize == b.length;
	}
	
}

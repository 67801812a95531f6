/*
 * Decodes an amount package: a type byte at offset 12, an 8-byte double at 13 that is stored
 * through updateAmount, and an int at 21.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CMDVipAmoutResponse extends DataResponseBase {
	
	public byte mType;
	public double mLeft;
	public String mLeftStr;
	public int mSeq;
	
	/**
	 * Rounds to two decimals with US symbols so the separator is always a dot; "#.00" turns 0.5
	 * into ".50", which BigDecimal reads back and prints as "0.50".
	 */
	public void updateAmount(double d) {
		this.mLeft = d;
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		BigDecimal db = new BigDecimal(df.format(mLeft));
		this.mLeftStr = db.toPlainString();
	}
	
	public CMDVipAmoutResponse(int respId, byte[] b) throws Exception {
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
		this.mType = b[index++];
		this.updateAmount(Util.byteArrayToDouble(b, index));
		// index still points at the double (13), so +8 reaches the int at 21.
		this.mSeq = Util.byteArrayToInt(b, index+8);
	}

}

/*
 * Decodes a fixed-layout realtime package made of a 4-byte vid followed by shorts and floats at
 * known offsets. Because parserCMD is overridden here, the call inside the superclass constructor
 * already runs this full version. The constructor then runs it a second time over the same bytes,
 * so every field ends with the same values either way.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDVideoRealtimeInfoResponse extends DuplicateDataResponseBase {

	public short mNum;
	public short mBet;
	public short mN1;
	public short mN2;
	public float mCredit1;
	public float mCredit2;
	public short mN3;
	public short mN4;
	public short mN5;
	public short mN6;
	public short mN7;
	public float mCredit3;
	public float mCredit4;
	public float mCredit5;
	public float mCredit6;
	public float mCredit7;
	public float mSumAmount;
	
	
	public CMDVideoRealtimeInfoResponse(int respId, byte[] b) throws Exception {
		super(respId, b);
		this.parserCMD(b,0, b.length);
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
		// Offsets from here are: shorts at 16, 18, 20 and 22, floats at 24 and 28, shorts at 32
		// through 40, then floats at 42, 46, 50, 54 and 58.
		this.mNum = Util.byteArrayToShort(b, index);
		index += 2;
		this.mBet = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN1 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN2 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mCredit1 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mCredit2 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mN3 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN4 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN5 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN6 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mN7 = Util.byteArrayToShort(b, index);
		index += 2;
		this.mCredit3 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mCredit4 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mCredit5 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mCredit6 = Util.byteArrayToFloat(b, index);
		index += 4;
		this.mCredit7 = Util.byteArrayToFloat(b, index);
		index += 4;
		// The last float sits at offset 62, so the package must hold at least 66 bytes; index is
		// not advanced after this read.
		this.mSumAmount = Util.byteArrayToFloat(b, index);
	}

}

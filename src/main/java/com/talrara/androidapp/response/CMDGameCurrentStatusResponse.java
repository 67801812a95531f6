/*
 * Decodes a current-status message shared by several game types. A common header (vid, gametype,
 * status, GMCode) is read first, then the gametype string picks one of four layouts, each filling
 * its own subset of the public fields. Fields that the chosen layout does not cover keep their
 * defaults, and an unrecognised gametype leaves all of them at their defaults.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDGameCurrentStatusResponse extends DataResponseBase {
	public String mVid;
	public String mGametype;
	public byte mStatus;
	public String mGMCode;
	public byte[] mBCards;
	public byte[] mPCards;
	public short mTimeout;
	public short mMaxTimeout;
	public byte mDragon;
	public byte mTiger;
	public byte mVipStatus;
	public byte mSubscribeType;
	public byte[] mBShowCards;
	public byte[] mPShowCards;
	public byte mWhoMiCard;
	public short mMiCardTimeout;
	public int mShoeCode;
	public boolean isShared;
	public boolean isPasswd;
	public byte mBColor;
	public int mRes;

	public CMDGameCurrentStatusResponse(int msgid, byte[] data)
			throws Exception {
		super(msgid);
		// The four card arrays hold exactly the 3 bytes that each arraycopy below writes.
		this.mBCards = new byte[3];
		this.mPCards = new byte[3];

		this.mBShowCards = new byte[3];
		this.mPShowCards = new byte[3];
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		} else {
			int from = 12;
			this.mVid = Util.byteArrayToString(data, from, 4);
			from += 4;
			this.mGametype = Util.byteArrayToString(data, from, 4);
			from += 4;
			this.mStatus = data[from];
			++from;
			// A zero first byte means no code; the 14 bytes are skipped either way, so the
			// following offsets do not shift.
			if (data[from] == 0) {
				this.mGMCode = "";
			} else {
				this.mGMCode = Util.byteArrayToString(data, from, 14);
			}

			from += 14;
			int i;
			// The gametype string must match exactly, including case, for a branch to be taken.
			if (this.mGametype.equals("BAC")) {
				System.arraycopy(data, from, this.mBCards, 0, 3);
				from += 3;
				System.arraycopy(data, from, this.mPCards, 0, 3);
				from += 3;
				this.mTimeout = Util.byteArrayToShort(data, from);
				from += 2;
				this.mMaxTimeout = Util.byteArrayToShort(data, from);
				from += 2;
			} else if (this.mGametype.equals("DT")) {
				this.mDragon = data[from];
				++from;
				this.mTiger = data[from];
				++from;
				this.mTimeout = Util.byteArrayToShort(data, from);
				from += 2;
				this.mMaxTimeout = Util.byteArrayToShort(data, from);
				from += 2;
			} else if (this.mGametype.equals("CBAC")
					|| this.mGametype.equals("VBAC")) {
				this.mVipStatus = data[from];
				++from;
				this.mSubscribeType = data[from];
				++from;
				System.arraycopy(data, from, this.mBCards, 0, 3);
				from += 3;
				System.arraycopy(data, from, this.mBShowCards, 0, 3);
				from += 3;
				System.arraycopy(data, from, this.mPCards, 0, 3);
				from += 3;
				System.arraycopy(data, from, this.mPShowCards, 0, 3);
				from += 3;
				this.mWhoMiCard = data[from];
				++from;
				this.mTimeout = Util.byteArrayToShort(data, from);
				from += 2;
				this.mMiCardTimeout = Util.byteArrayToShort(data, from);
				from += 2;
				this.mShoeCode = Util.byteArrayToInt(data, from);
				from += 4;
				// Each i = from; from = from + 1 pair reads one byte and advances, just like
				// data[from++].
				i = from;
				from = from + 1;
				// Only a byte of exactly 1 counts as true; any other value reads as false.
				this.isShared = data[i] == 1;
				i = from;
				from = from + 1;
				this.isPasswd = data[i] == 1;
				i = from;
				from = from + 1;
				this.mBColor = data[i];
			} else if (this.mGametype.equals("ROU")) {
				this.mRes = Util.byteArrayToInt(data, from);
				from += 4;
				this.mTimeout = Util.byteArrayToShort(data, from);
				from += 2;
				this.mMaxTimeout = Util.byteArrayToShort(data, from);
				from += 2;
			}

		}
	}
}

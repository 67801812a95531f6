/*
 * Reads a fixed layout after the 12-byte header: a 4-byte vid at 12, a result byte at 16, a
 * 14-byte code at 17..30, then four single bytes at 31..34 into mBVal, mPVal, mNum and mPair, so a
 * valid package is at least 35 bytes.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDBACResultResponse extends DataResponseBase {
    public String mVid;

    public byte mResult;

    public String mCode;

    public byte mBVal, mPVal, mNum, mPair;

    public CMDBACResultResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMD package invaild");

        int p = 12;
        mVid = Util.byteArrayToString(data, p, 4);
        p += 4;
        mResult = data[p++];
        mCode = Util.byteArrayToString(data, p, 14);
        p += 14;
        mBVal = data[p++];
        mPVal = data[p++];
        mNum = data[p++];
        mPair = data[p++];
    }
}

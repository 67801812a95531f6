/*
 * Reads the client's last position: a 4-byte vid at 12 and a 4-byte table at 16, both trimmed,
 * then the seat and mLGF bytes at 20 and 21; the constructor logs vid and table after parsing.
 */
package com.talrara.androidapp.response;

import android.util.Log;

import com.talrara.androidapp.util.Util;

public class CMDClientLastPosResponse extends DataResponseBase {

    public boolean hasLastPos;
    public String mVid;
    public String mTable;
    public int mSeat;
    public int mLGF;

    public CMDClientLastPosResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
        Log.i("", "40056 mVid:" + mVid + " mTable:" + mTable);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMD package invaild");

        int p = 12;

        // hasLastPos is false only when all four vid bytes are zero, checked on the raw bytes
        // before trimming.
        hasLastPos = !(data[p] == 0 && data[p + 1] == 0 && data[p + 2] == 0 && data[p + 3] == 0);
        mVid = Util.byteArrayToString(data, p, 4).trim();
        p += 4;
        mTable = Util.byteArrayToString(data, p, 4).trim();
        p += 4;
        mSeat = Util.byteToInt(data, p);
        p++;
        mLGF = Util.byteToInt(data, p);
        p++;
    }

}

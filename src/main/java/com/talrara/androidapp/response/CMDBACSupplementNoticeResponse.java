/*
 * Reads fixed fields after the 12-byte header: a 4-byte vid at 12, a 14-byte code at 16..29, then
 * the index, visibility and mForWho bytes at 30, 31 and 32.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDBACSupplementNoticeResponse extends DataResponseBase {
    public String mVid;

    public String mCode;

    public byte mIndex;

    public boolean isVisible;

    public byte mForWho;

    public CMDBACSupplementNoticeResponse(int reqID, byte[] data) throws Exception {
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
        mCode = Util.byteArrayToString(data, p, 14);
        p += 14;

        mIndex = data[p++];
        // Only byte value 1 counts as visible; any other value, including 2, is false.
        isVisible = data[p++] == 1;
        mForWho = data[p++];
    }
}

/*
 * Parses the auto-enter-table reply: a result code at offset 12 and, only when it is 0, a 4-byte
 * table string at 16 and a seat byte at 20.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDAutoEnterTableResponse extends DataResponseBase {

    public int mCode;

    public String mTable;

    public byte mSeat;

    public CMDAutoEnterTableResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMD package invaild");

        int p = 12;
        mCode = Util.byteArrayToInt(data, p);
        p += 4;

        // On a nonzero code mTable stays null and mSeat stays 0.
        if (mCode == 0) {
            mTable = Util.byteArrayToString(data, p, 4);
            p += 4;

            mSeat = data[p++];
        }
    }

}

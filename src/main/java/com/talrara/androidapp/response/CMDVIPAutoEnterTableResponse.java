/*
 * Decodes a 13-byte body: a 4-byte mVid at 0x0C, an int mCode at 0x10, a 4-byte mTable at 0x14 and
 * the seat byte at 0x18. Parsing happens in the constructor, which throws if chenkCMDPackage
 * fails.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * VIP自动进入桌
 *
 */
public class CMDVIPAutoEnterTableResponse extends DataResponseBase
{
    public String mVid;
    public int mCode;
    public String mTable;
    public byte mSeat;

    public CMDVIPAutoEnterTableResponse(int reqId, byte[] data) throws Exception
    {
        super(reqId);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int offset, int len) throws Exception
    {
        if (!chenkCMDPackage(data))
        {
            throw new Exception("CMD package invaild");
        }

        offset = 0x0C;
        mVid = Util.byteArrayToString(data, offset, 0x04);
        offset += 0x04;
        mCode = Util.byteArrayToInt(data, offset);
        offset += 0x04;
        mTable = Util.byteArrayToString(data, offset, 0x04);
        offset += 0x04;
        mSeat = data[offset++];
    }
}

/*
 * Decodes a 4-byte mVid at 0x0C and an int mRetCode at 0x10. The constructor reads them at once
 * and throws if chenkCMDPackage fails.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * VIP换靴回应
 *
 */
public class CMDVIPChangeShoeResponse extends DataResponseBase
{
    public String mVid;
    public int mRetCode;

    public CMDVIPChangeShoeResponse(int reqId, byte[] data) throws Exception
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
        mRetCode = Util.byteArrayToInt(data, offset);
    }
}

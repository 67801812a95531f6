/*
 * Decodes a 4-byte string into mVid at 0x0C and a 12-byte string into mShoeCode at 0x10, so the
 * fields end at 0x1C. A packet that fails chenkCMDPackage makes the constructor throw.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * 修改荷官食盒码
 *
 */
public class CMDResetShoecodeResponse extends DataResponseBase
{
    public String mVid;
    public String mShoeCode;

    public CMDResetShoecodeResponse(int reqId, byte[] data) throws Exception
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
        mShoeCode = Util.byteArrayToString(data, offset, 0x0C);
    }
}

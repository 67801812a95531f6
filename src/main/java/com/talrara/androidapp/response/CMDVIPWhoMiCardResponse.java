/*
 * Decodes a 4-byte mVid at 0x0C, a 14-byte mGmCode at 0x10 and a single mWhoMiCard byte at 0x1E.
 * The constructor reads them and throws if chenkCMDPackage fails.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * 通知vip前台觅牌信息
 *
 */
public class CMDVIPWhoMiCardResponse extends DataResponseBase
{
    public String mVid;
    public String mGmCode;
    public byte mWhoMiCard;

    public CMDVIPWhoMiCardResponse(int reqId, byte[] data) throws Exception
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
        mGmCode = Util.byteArrayToString(data, offset, 14);
        offset += 14;
        mWhoMiCard = data[offset++];
    }
}

/*
 * Decodes a 4-byte mVid at 0x0C followed by two status bytes, mGameStatus at 0x10 and mVipStatus
 * at 0x11. The constructor parses at once and throws when chenkCMDPackage fails.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * 通知vip前台停止觅牌
 *
 */
public class CMDVIPEndMiCardResponse extends DataResponseBase
{
    public String mVid;
    public byte mGameStatus; // 当前视频游戏状态
    public byte mVipStatus; // 专业觅牌直播开关

    public CMDVIPEndMiCardResponse(int reqId, byte[] data) throws Exception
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
        mGameStatus = data[offset++];
        mVipStatus = data[offset++];
    }
}

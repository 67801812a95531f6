/*
 * Decodes a 4-byte mVid, then single-byte flags at 0x10 through 0x14, then a 2-byte mTimeout at
 * 0x15.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * 通知vip前台视频直播状态
 *
 */
public class CMDVIPBACVideoStatusResponse extends DataResponseBase
{
    public String mVid;
    public byte mStatus;
    public boolean isExclusive; // 是否专属桌台
    public boolean isSubscribe; // 是否支持自定义预约
    public boolean isShared; // 是否支持共享预约
    public boolean isPwd; // 是否支持密码包厢
    public byte mVipStatus; // 总开关是否打开
    public short mTimeout; // 剩余到期时间

    public CMDVIPBACVideoStatusResponse(int reqId, byte[] data)
            throws Exception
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
        mStatus = data[offset++];
        // one byte: 1 = subscribe, greater than 1 = exclusive
        isExclusive = data[offset] > 1;
        isSubscribe = (data[offset++] == 1 || isExclusive);
        // isShared and isPwd are true only when their byte is exactly 1.
        isShared = data[offset++] == 1;
        isPwd = data[offset++] == 1;
        mVipStatus = data[offset++];
        mTimeout = Util.byteArrayToShort(data, offset);
    }
}

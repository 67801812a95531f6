/*
 * Decodes bet limits per play type for one mVid into mLimitMap, keeping the values as sent with no
 * currency-rate scaling. A one-byte mType string sits at 0x10.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知vip前台视频限红
 *
 */
public class CMDVIPVideoLimitResponse extends DataResponseBase
{
    public String mVid;
    public String mType;
    public Map<Byte, BetLimitInfo> mLimitMap;

    public CMDVIPVideoLimitResponse(int reqId, byte[] data) throws Exception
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
        mType = Util.byteArrayToString(data, offset, 0x01);
        offset += 0x01;
        // The count is a signed byte at 0x11. Entries of 9 bytes (type, min int, max int) start at
        // 0x12, so 3 entries occupy 0x12 to 0x2C.
        int handicapCount = data[offset++];
        mLimitMap = new HashMap<Byte, BetLimitInfo>();
        for (int i = 0; i < handicapCount; i++)
        {
            BetLimitInfo i_item = new BetLimitInfo();
            i_item.mPlaytype = data[offset++];
            i_item.mMin = Util.byteArrayToInt(data, offset);
            offset += 0x04;
            i_item.mMax = Util.byteArrayToInt(data, offset);
            offset += 0x04;

            // A repeated play type overwrites the earlier entry. getHandicap returns null for a
            // type that was not sent.
            mLimitMap.put(i_item.mPlaytype, i_item);
        }
    }

    public BetLimitInfo getHandicap(Byte playtype)
    {
        return mLimitMap.get(playtype);
    }
}

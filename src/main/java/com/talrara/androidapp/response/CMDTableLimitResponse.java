/*
 * Decodes bet limits per play type for one table into mLimitMap. When GlobalData already holds a
 * CNY rate response, each limit is rescaled by that rate during parsing, so the result depends on
 * that shared state at construction time.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 觅牌投注限制信息回应
 *
 */
public class CMDTableLimitResponse extends DataResponseBase
{
    public String mTablecode;
    public Map<Byte, BetLimitInfo> mLimitMap;

    public CMDTableLimitResponse(int reqId, byte[] data) throws Exception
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
        mTablecode = Util.byteArrayToString(data, offset, 0x04);
        offset += 0x04;
        // The count is a 2-byte short at 0x10. Records of 9 bytes (type byte, min int, max int)
        // follow from 0x12.
        int handicapCount = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        GlobalData gd = GlobalData.sharedGlobalData();
        CMDCNYRateInfoResponse riResp = gd.mCMDCNYRateInfoResponse;
        mLimitMap = new HashMap<Byte, BetLimitInfo>();
        for (int i = 0; i < handicapCount; i++)
        {
            BetLimitInfo i_item = new BetLimitInfo();
            i_item.mPlaytype = data[offset++];
            i_item.mMin = Util.byteArrayToInt(data, offset);
            offset += 0x04;
            i_item.mMax = Util.byteArrayToInt(data, offset);
            offset += 0x04;

            if(riResp!=null) {
            	// The cast truncates toward zero: a min of 10 at a rate of 0.15 gives 1.5, stored
            	// as 1. With no rate response, the limits stay as sent.
            	i_item.mMin = (int)(i_item.mMin * riResp.mCNYRate);
            	i_item.mMax = (int)(i_item.mMax * riResp.mCNYRate);
            }

            // A repeated play type replaces the earlier record.
            mLimitMap.put(i_item.mPlaytype, i_item);
        }
    }

    public BetLimitInfo getHandicap(Byte playtype)
    {
        // Returns null for a play type with no record.
        return mLimitMap.get(playtype);
    }
}

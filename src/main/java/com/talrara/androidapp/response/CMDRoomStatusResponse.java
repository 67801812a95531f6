/*
 * Decodes a counted list of 16-byte records into a map keyed by mVid. The constructor builds the
 * map once, and getRoomInfo reads it.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 桌台状态请求回应(Response)
 *
 */
public class CMDRoomStatusResponse extends DataResponseBase
{
    public Map<String, RoomInfo> mRoomStatusInfo;

    public CMDRoomStatusResponse(int reqId, byte[] data) throws Exception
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
        // The count sits at 0x0C, and a zero or negative count leaves the map empty. Record i
        // starts at 0x10 + 16*i, so the third record begins at 0x30.
        int infoCount = Util.byteArrayToInt(data, offset);
        offset += 0x04;
        mRoomStatusInfo = new HashMap<String, RoomInfo>();
        for (int i = 0; i < infoCount; i++)
        {
            RoomInfo item = new RoomInfo();
            item.mVid = Util.byteArrayToString(data, offset, 0x04);
            offset += 0x04;
            item.mStatus = Util.byteArrayToInt(data, offset);
            offset += 0x04;
            item.mStartTime = Util.byteArrayToLong(data, offset);
            offset += 0x08;

            // A record with a null mVid is not stored, but its 16 bytes are still skipped so later
            // records stay aligned. A repeated mVid overwrites the earlier entry.
            if (item.mVid != null)
            {
                mRoomStatusInfo.put(item.mVid, item);
            }
        }
    }

    public RoomInfo getRoomInfo(String vid)
    {
        // Returns null when vid has no entry. Any exception from the lookup is swallowed and also
        // gives null.
        RoomInfo rInfo = null;
        try {
            rInfo = mRoomStatusInfo.get(vid);
        } catch (Exception e) {
        }
        return rInfo;
    }

    public static class RoomInfo
    {
        public String mVid; // 桌台号码
        public int mStatus; // 桌台状态
        public long mStartTime; // 发牌时间
    }
}

/*
 * Decodes a counted list of per-table entries into mVIPVideoMap, keyed by the trimmed mVid.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.HashMap;

/**
 * 通知前台视频列表
 *
 */
public class CMDVIPVideoListResponse extends DataResponseBase
{
    public HashMap<String, VideoInfo> mVIPVideoMap;

    public CMDVIPVideoListResponse(int reqId, byte[] data) throws Exception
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
        int count = Util.byteArrayToInt(data, offset);
        offset += 0x04;
        // The map is created only for a positive count, so with zero entries mVIPVideoMap stays
        // null and readers must test for null.
        if (count > 0)
        {
            mVIPVideoMap = new HashMap<String, VideoInfo>();
            for (int i = 0; i < count; i++)
            {
                // Each entry is 23 bytes: a 4-byte mVid, three flag bytes that are true only for
                // exactly 1, then four ints. Entry i starts at 0x10 + 23*i, so the second entry
                // begins at 0x27.
                VideoInfo i_info = new VideoInfo();
                i_info.mVid = Util.byteArrayToString(data, offset, 0x04).trim();
                offset += 0x04;
                i_info.canSubscribe = data[offset++] == 1;
                i_info.canEnter = data[offset++] == 1;
                i_info.canVisit = data[offset++] == 1;
                i_info.mReason = Util.byteArrayToInt(data, offset);
                offset += 0x04;
                i_info.mMinLimit = Util.byteArrayToInt(data, offset);
                offset += 0x04;
                i_info.mMaxLimit = Util.byteArrayToInt(data, offset);
                offset += 0x04;
                i_info.mMinCredit = Util.byteArrayToInt(data, offset);
                offset += 0x04;
                // Because codes are trimmed, two codes that differ only in surrounding whitespace
                // share a key, and the later entry replaces the earlier one.
                mVIPVideoMap.put(i_info.mVid, i_info);
            }
        }
    }

    public static class VideoInfo
    {
        public String mVid;
        public boolean canSubscribe;
        public boolean canEnter;
        public boolean canVisit;
        public int mReason;
        public int mMinLimit;
        public int mMaxLimit;
        public int mMinCredit;
    }
}

/*
 * Decodes a 4-byte mVid, a 30-byte mUsername at 0x10 and a short count at 0x2E. That many entries
 * are then appended to mHistoryInfos in packet order.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * vip视频局内下注历史
 *
 */
public class CMDVideoBetHistoryResponse extends DataResponseBase
{
    public String mVid;
    public String mUsername;
    public List<HistoryInfo> mHistoryInfos;

    public CMDVideoBetHistoryResponse(int reqId, byte[] data) throws Exception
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
        mUsername = Util.byteArrayToString(data, offset, 30);
        offset += 30;
        int count = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mHistoryInfos = new ArrayList<HistoryInfo>();
        // Each entry is 9 bytes from 0x30: a play-type byte and a double mJetton. Entry i starts
        // at 0x30 + 9*i, and a zero or negative count leaves the list empty.
        for (int i = 0; i < count; i++)
        {
            HistoryInfo i_info = new HistoryInfo();
            i_info.mPlaytype = data[offset++];
            i_info.mJetton = Util.byteArrayToDouble(data, offset);
            offset += 0x08;
            mHistoryInfos.add(i_info);
        }
    }

    public static class HistoryInfo
    {
        public byte mPlaytype;
        public double mJetton;
    }
}

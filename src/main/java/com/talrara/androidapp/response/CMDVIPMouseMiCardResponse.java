/*
 * Decodes a card index and a counted list of positioned rectangles into MouseObject instances,
 * which are kept in packet order in mMouseInfos.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知vip前台老鼠信息
 *
 */
public class CMDVIPMouseMiCardResponse extends DataResponseBase
{
    public String mVid;
    public byte mCardIndex;
    public List<MouseObject> mMouseInfos;

    public CMDVIPMouseMiCardResponse(int reqId, byte[] data) throws Exception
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
        mCardIndex = data[offset++];
        // The count is one signed byte, so values above 127 read as negative and give an empty
        // list.
        int count = data[offset++];

        Util.logv("Mouse mi card : " + Util.createString(mVid, mCardIndex + "", count + ""));
        
        mMouseInfos = new ArrayList<MouseObject>();

        // Each entry is 10 bytes from 0x12 (float x, float y, width byte, height byte). A count of
        // 2 reads 0x12 to 0x25.
        for (int i = 0; i < count; i++)
        {
            float x = Util.byteArrayToFloat(data, offset);
            offset += 0x04;
            float y = Util.byteArrayToFloat(data, offset);
            offset += 0x04;
            byte width = data[offset++];
            byte height = data[offset++];

            MouseObject mObject = new MouseObject(x, y, width, height);
            mMouseInfos.add(mObject);
        }
    }
}

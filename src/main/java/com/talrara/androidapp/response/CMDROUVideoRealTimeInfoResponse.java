/*
 * Decodes a fixed-layout binary packet into public fields: the constructor hands the bytes to the
 * base class and then to parserCMD, which throws when chenkCMDPackage fails and otherwise reads
 * each field at a running offset. mVid is inherited, since it is not declared here.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * ROU 视频实时注额响应
 *
 */
public class CMDROUVideoRealTimeInfoResponse extends DuplicateDataResponseBase
{
    /**
     * The eight short fields are read in declaration order as consecutive 2-byte values from
     * offset 0x10 to 0x1F.
     */
    public short mNum;
    public short mBet;
    public short mRed;
    public short mBlack;
    public short mOdd;
    public short mEven;
    public short mBig;
    public short mSmall;
    /**
     * The six float fields follow as consecutive 4-byte values from 0x20, so mCredit_small sits at
     * 0x34 to 0x37 and the packet must hold at least 0x38 (56) bytes.
     */
    public float mCredit_red;
    public float mCredit_black;
    public float mCredit_odd;
    public float mCredit_even;
    public float mCredit_big;
    public float mCredit_small;

    public CMDROUVideoRealTimeInfoResponse(int reqId, byte[] data)
            throws Exception
    {
        super(reqId, data);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int offset, int len) throws Exception
    {
        if (!chenkCMDPackage(data))
        {
            throw new Exception("CMD package invaild");
        }

        // The offset argument is ignored; decoding always restarts at 0x0C, the first byte after
        // the 12 leading bytes.
        offset = 0x0C;
        mVid = Util.byteArrayToString(data, offset, 0x04);
        offset += 0x04;
        mNum = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mBet = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mRed = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mBlack = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mOdd = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mEven = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mBig = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mSmall = Util.byteArrayToShort(data, offset);
        offset += 0x02;
        mCredit_red = Util.byteArrayToFloat(data, offset);
        offset += 0x04;
        mCredit_black = Util.byteArrayToFloat(data, offset);
        offset += 0x04;
        mCredit_odd = Util.byteArrayToFloat(data, offset);
        offset += 0x04;
        mCredit_even = Util.byteArrayToFloat(data, offset);
        offset += 0x04;
        mCredit_big = Util.byteArrayToFloat(data, offset);
        offset += 0x04;
        mCredit_small = Util.byteArrayToFloat(data, offset);
    }
}

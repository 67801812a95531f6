/*
 * Decodes one fixed-layout packet: a 30-byte username at 0x0C, a 16-byte nickname at 0x2A, the sex
 * byte at 0x3A, a 4-byte table at 0x3B, the seat at 0x3F, a 6-byte currency at 0x40 and an 8-byte
 * double balance at 0x46.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

/**
 * 断线之前的座位信息与详细数据查询回应(Response)
 *
 */
public class CMDSeatInfoBeforeDisconnectResponse extends DataResponseBase
{
    public String mUsername;
    public String mNickname;
    public byte mSex;
    public String mTable;
    public byte mSeat;
    public String mCurrency;
    public double mLeft;
    public boolean isReconnect = false; // 是否先回到最后一张未走到底的桌台继续玩,默认为否

    public CMDSeatInfoBeforeDisconnectResponse(int reqId, byte[] data)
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
        mUsername = Util.byteArrayToString(data, offset, 0x1E);
        offset += 0x1E;
        mNickname = Util.byteArrayToString(data, offset, 0x10);
        offset += 0x10;
        mSex = data[offset++];
        // reconnect only if the table code and the seat are both set
        isReconnect = data[offset] != 0;
        mTable = Util.byteArrayToString(data, offset, 0x04);
        offset += 0x04;
        // The seat byte is tested before mSeat consumes it. If the table's first byte was zero,
        // isReconnect stays false whatever the seat holds.
        isReconnect = isReconnect ? data[offset] != 0 : false;
        mSeat = data[offset++];
        mCurrency = Util.byteArrayToString(data, offset, 0x06);
        offset += 0x06;
        mLeft = Util.byteArrayToDouble(data, offset);
        offset += 0x08;
    }
}

/*
 * Decodes a packet carrying a single reason byte at offset 0x0C into mReason. A packet that fails
 * chenkCMDPackage makes the constructor throw instead.
 */
package com.talrara.androidapp.response;

/**
 * 超时等候或余额为0, 被提示离开(Request/Response)
 *
 */
public class CMDTimeoutExitResponse extends DataResponseBase
{
    public byte mReason;

    public CMDTimeoutExitResponse(int reqId, byte[] data) throws Exception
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
        mReason = data[offset++];
    }
}

/*
 * Reads a count byte at offset 12 followed by that many 10-byte entries, each a 6-byte currency
 * code, trimmed, and a 4-byte float rate, into mCNYMap keyed by code.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

public class CMDCNYRateInfoListResponse extends DataResponseBase {

    public String mCNYCode;
    public float mCNYRate;
    public Map<String, Number> mCNYMap = new HashMap<String, Number>();

    public CMDCNYRateInfoListResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMD package invaild");

        int i, p = 12;
        // The count is a signed byte, so values above 127 are negative and the loop adds nothing.
        int num = data[p++];
        Util.logv("30118 num:" + num);

        for (i = 0; i < num; i++) {
            // mCNYCode and mCNYRate end up holding the last entry; a repeated code overwrites its
            // earlier rate in the map.
            mCNYCode = (Util.byteArrayToString(data, p, 6)).trim();
            p += 6;
            mCNYRate = Util.byteArrayToFloat(data, p);
            p += 4;
            mCNYMap.put(mCNYCode, mCNYRate);
            Util.logv("30118 mCNYCode:" + mCNYCode + " mCNYRate:" + mCNYRate);
        }

    }

}

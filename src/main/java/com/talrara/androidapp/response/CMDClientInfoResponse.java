/*
 * Reads the client profile after the 12-byte header: an 8-byte value at 12 whose nonzero value
 * sets isGesturePwdSetted, a double balance at 20, a 16-byte nickname at 28, a gender byte at 44
 * and an int game config at 45, so the package needs 49 bytes.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

public class CMDClientInfoResponse extends DataResponseBase {

    public double mAccount;

    public String mAccountStr = "";

    public String mNickName;

    public byte mGender;

    public int mGameConfig;

    public boolean isGesturePwdSetted;

    public CMDClientInfoResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMD package invaild");

        int p = 12;

        isGesturePwdSetted = Util.byteArrayToLong(data, p) != 0;
        p += 8;

        mAccount = Util.byteArrayToDouble(data, p);
        // String.format uses the default locale, so the decimal separator can be a comma; with a
        // dot locale, 1234.5 gives "1234.50".
        mAccountStr = String.format("%.2f", mAccount);
        p += 8;
        mNickName = Util.byteArrayToString(data, p, 16);
        p += 16;

        mGender = data[p++];

        mGameConfig = Util.byteArrayToInt(data, p);

    }

    @Override
    public String toString() {
        return "CMDClientInfoResponse " + Double.toString(mAccount) + " , " + mNickName + " , " + mGender + " , "
                + mGameConfig;
    }

}

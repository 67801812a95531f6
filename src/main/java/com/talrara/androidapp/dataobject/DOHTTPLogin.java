/*
 * Carries the fields of a login result under a request id from DOBase. The fields are public and
 * set by other code, and toString prints only the status, error text, user id, VIP flag and game
 * level.
 */
package com.talrara.androidapp.dataobject;

public class DOHTTPLogin extends DOBase{
    public String mId;
    public String mPath;
    public String mDomain;
    public String mPCode;
    public String mKey;
    public String mWebsite;
    public String mRemoteIp;
    public int mStatus;
    public String mErrorDesc;
    public String mUserId;
    public String mGCode;
    public String mRespAction;
    public String mPWD;
    public boolean mVip;
    public int mGameLevel;
    public DOHTTPLogin(int reqId) {
        super(reqId);
    }

    public String toString() {
        return "DOHTTPLogin : " + mStatus + " , " + mErrorDesc + " , " + mUserId + " , " + mVip + " , " + mGameLevel;
    }
}

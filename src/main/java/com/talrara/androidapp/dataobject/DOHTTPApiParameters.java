/*
 * Plain holder of six string parameters tagged with a request id through DOBase.
 */
package com.talrara.androidapp.dataobject;

public class DOHTTPApiParameters extends DOBase{
    public String mPid;
    public String mAirLogin;
    public String mAirOTC;
    public String mGcApi;
    public String mGcPath;
    public String mGCode;
    public DOHTTPApiParameters(int reqId) {
        super(reqId);
    }
    /**
     * Joins all six fields with commas; a field that is not set prints as null.
     */
    public String toString() {
        return "DOHTTPApiParameters : " + mPid + " , " + mAirLogin + " , " + mAirOTC + " , " + mGcApi + " , " + mGcPath + " , " + mGCode;
    }

}

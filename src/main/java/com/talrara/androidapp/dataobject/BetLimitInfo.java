/*
 * Holds the inclusive bet range for one play type; checkLimit accepts a value only when mMin <=
 * value <= mMax, so 100 passes for a range of 100 to 500.
 */
package com.talrara.androidapp.dataobject;

public class BetLimitInfo {
    public byte mPlaytype;
    public int mMin;      //玩法最小值
    public int mMax;      //玩法最大值

    public boolean checkLimit(int val) {
    	return val >= mMin && val <=mMax;
    }
}

/*
 * Records a position as two floats plus two byte values, and logs them through Util.logv as soon
 * as the constructor runs.
 */
package com.talrara.androidapp.dataobject;

import com.talrara.androidapp.util.Util;

public class MouseObject {
    public float mX;
    public float mY;
    public byte mRot1;
    public byte mRot2;
    public MouseObject(float x, float y, byte rot1, byte rot2) {
        mX = x;
        mY = y;
        mRot1 = rot1;
        mRot2 = rot2;
        Util.logv(toSting());
    }
    public String toSting() {
        // Each number is turned into its decimal text and passed to Util.createString in the order
        // x, y, rot1, rot2.
        return Util.createString(new StringBuilder(String.valueOf(mX)).toString(), new StringBuilder(String.valueOf(mY)).toString(), new StringBuilder(String.valueOf(mRot1)).toString(), new StringBuilder(String.valueOf(mRot2)).toString());
    }
}

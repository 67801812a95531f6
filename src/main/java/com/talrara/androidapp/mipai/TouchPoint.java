/*
 * A PointF that also records the id of the touch pointer it came from.
 */
package com.talrara.androidapp.mipai;

import android.graphics.PointF;

public class TouchPoint extends PointF {
    public int pointerId;
}

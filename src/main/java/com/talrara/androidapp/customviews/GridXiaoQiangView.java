/*
 * Draws a red or blue diagonal slash for codes 20 and 10 into GridView cells from the shared
 * lzMap. It uses the same column window and start offset as GridSmallRoadView. Each slash runs
 * from lower-left to upper-right across a square whose half-side is mRingRadius + mLineWidth / 2,
 * centered on the cell.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class GridXiaoQiangView extends GridView {
    public GridXiaoQiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mRingPaint.setStyle(Paint.Style.STROKE);
        int i = 0;
        while (i < lzMap[0].length && lzMap[0][i] != 0)
            i++;
        // Filled columns are counted along row 0 up to its first empty cell; past mColLimit,
        // drawing starts that many columns from the end.
        if (i > mColLimit)
            i = i - mColLimit;
        else
            i = 0;
        {
            float cellX = mDrawX;
            float cellY = mDrawY;

            for (int j = 0; j < mRowNum; j++) {
                for (int k = 0; k < mColLimit; k++) {
                    switch (lzMap[j][k + i]) {
                        case 20:
                            mRingPaint.setColor(Color.RED);
                            // For example, a 40 px cell, a 6 px ring and 2 px lines give a
                            // half-side of 17 + 1 = 18, so the slash spans 36 px around the cell
                            // center.
                            drawLz(canvas, cellX + mLineWidth + mUnitWidth * 0.5f, cellY + mLineWidth + mUnitWidth * 0.5f,
                                    mRingRadius + mLineWidth * 0.5f);
                            break;
                        case 10:
                            mRingPaint.setColor(Color.BLUE);
                            drawLz(canvas, cellX + mLineWidth + mUnitWidth * 0.5f, cellY + mLineWidth + mUnitWidth * 0.5f,
                                    mRingRadius + mLineWidth * 0.5f);
                            break;

                    }

                    cellX += mLineWidth + mUnitWidth;
                }
                cellX = mDrawX;
                cellY += mLineWidth + mUnitWidth;

            }

        }

    }

    private void drawLz(Canvas canvas, float cx, float cy, float radius) {
        canvas.drawLine(cx - radius, cy + radius, cx + radius, cy - radius, mRingPaint);
    }

}

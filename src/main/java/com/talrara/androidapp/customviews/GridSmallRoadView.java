/*
 * Draws filled red or blue dots for codes 20 and 10 from the shared lzMap into the GridView grid;
 * other codes leave the cell blank. Only mColLimit columns are drawn, so nothing appears until a
 * GridView load method sets that limit. Leading columns are skipped so the newest ones fit.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class GridSmallRoadView extends GridView {
    public GridSmallRoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRingPaint.setStyle(Paint.Style.FILL);
        int i = 0;
        while (i < lzMap[0].length && lzMap[0][i] != 0)
            i++;
        // Row 0 is scanned up to its first empty cell to count filled columns. Beyond mColLimit,
        // drawing starts mColLimit columns from the end.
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
                            // This radius equals half a cell plus half a line. For example, a 40
                            // px cell, a 6 px ring and 2 px lines give 17 + 3 + 1 = 21 px, so
                            // neighbouring dots cover the grid line between them.
                            drawLz(canvas, cellX + mLineWidth + mUnitWidth * 0.5f, cellY + mLineWidth + mUnitWidth * 0.5f,
                                    mRingRadius + mRingWidth * 0.5f + mLineWidth * 0.5f);
                            break;
                        case 10:
                            mRingPaint.setColor(Color.BLUE);
                            drawLz(canvas, cellX + mLineWidth + mUnitWidth * 0.5f, cellY + mLineWidth + mUnitWidth * 0.5f,
                                    mRingRadius + mRingWidth * 0.5f + mLineWidth * 0.5f);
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

        canvas.drawCircle(cx, cy, radius, mRingPaint);

    }
}

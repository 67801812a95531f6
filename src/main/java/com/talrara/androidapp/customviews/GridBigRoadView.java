/*
 * Draws six rows of circles from lzMap over the grid that GridView provides. Values of 30 and up
 * are blue, 20 to 29 are red, and lower values stay empty. The amount above the base adds a green
 * diagonal and, when above 1, a number. A column counts as filled when any of its six rows is
 * non-zero. The view shows the last mColLimit filled columns, and getLzMapCol gives the same
 * filled-column count to callers.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridBigRoadView extends GridView {

	public GridBigRoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty 6×100 map lets drawing run before any data is set; with it, no circles appear.
		if(lzMap==null){
			lzMap=new int[6][100];
		}

		mRingPaint.setStyle(Paint.Style.STROKE);

		int j = 0;
		// The scan stops at the first column where all six rows are zero, so j is the number of
		// leading filled columns.
		while (j < lzMap[0].length && (lzMap[0][j] != 0 || lzMap[1][j] != 0 || lzMap[2][j] != 0
				|| lzMap[3][j] != 0 || lzMap[4][j] != 0 || lzMap[5][j] != 0))
			j++;
		if (j > mColLimit) {
			j -= mColLimit;
		} else {
			j = 0;
		}
		float x, y;
		x = mDrawX;
		y = mDrawY;

		for (int i = 0; i < 6; i++) {
			for (int k = 0; k < mColLimit; k++) {
				// Examples: 32 gives a blue circle with t=2, so the number "2" and a green line
				// are drawn. 21 gives a red circle and a green line only. 20 gives a plain red
				// circle.
				if (lzMap[i][j + k] >= 30) {
					mRingPaint.setColor(Color.BLUE);
					drawLz(canvas, x + mLineWidth + mUnitWidth * 0.5f, y
							+ mLineWidth + mUnitWidth * 0.5f, mRingRadius,
							lzMap[i][j + k] - 30);
				} else if (lzMap[i][j + k] >= 20) {
					mRingPaint.setColor(Color.RED);
					drawLz(canvas, x + mLineWidth + mUnitWidth * 0.5f, y
							+ mLineWidth + mUnitWidth * 0.5f, mRingRadius,
							lzMap[i][j + k] - 20);
				}
				x += mLineWidth + mUnitWidth;
			}
			x = mDrawX;
			y += mLineWidth + mUnitWidth;
		}
	}

	private void drawLz(Canvas canvas, float x, float y, float r, int t) {
		canvas.drawCircle(x, y, r, mRingPaint);
		if (t > 0) {
			if (t > 1) {
				mRingPaint.setColor(Color.BLACK);
				canvas.drawText(t + "", (float) (x - r * 0.7),
						(float) (y + r * 0.7), mLinePaint);
			}
			// The green diagonal goes from bottom-left to top-right of the circle's bounding
			// square. It is drawn after the number.
			mRingPaint.setColor(Color.GREEN);
			canvas.drawLine(x - r, y + r, x + r, y - r, mRingPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		mUnitWidth = (w - (mLineWidth * (mColumnNum + 1))
				- getPaddingLeft() - getPaddingRight())
				/ mColumnNum;
		int minh = (int) (mUnitWidth * mRowNum + (mRowNum + 1) * mLineWidth)
				+ getPaddingBottom() + getPaddingTop();
		setMeasuredDimension(w, minh);
	}
	
	/**
	 * Uses the same column scan as onDraw, so lzMap needs at least six rows. If columns 0 to 4 are
	 * filled and column 5 is all zero, it returns 5.
	 */
	public static int getLzMapCol(int [][] lzMap){
		int j = 0;
		while (j < lzMap[0].length && (lzMap[0][j] != 0 || lzMap[1][j] != 0 || lzMap[2][j] != 0
				|| lzMap[3][j] != 0 || lzMap[4][j] != 0 || lzMap[5][j] != 0))
			j++;
		return j;
	}
}

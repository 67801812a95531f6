/*
 * Draws circles from lzMap over the grid that GridView provides: 10 is blue, 20 is red, and other
 * values are left empty. Only the last mColLimit filled columns are shown. The filled count comes
 * from row 0 alone. onMeasure sets the cell size from the width and the column count, and the
 * height from the row count.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridBigEyeView extends GridView {

	public GridBigEyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mRingPaint.setStyle(Paint.Style.STROKE);

		// j stops at the first zero in row 0. With 30 filled columns and mColLimit 20, j becomes
		// 10, so columns 10 to 29 are drawn. With 20 or fewer filled columns, drawing starts at
		// column 0.
		int j = 0;
		while (j < lzMap[0].length && lzMap[0][j] != 0) {
			j++;
		}
		if (j > mColLimit) {
			j -= mColLimit;
		} else {
			j = 0;
		}

		float x, y;
		x = mDrawX;
		y = mDrawY;
		for (int i = 0; i < mRowNum; i++) {
			for (int k = 0; k < mColLimit; k++) {
				switch (lzMap[i][j + k]) {
				case 10:
					mRingPaint.setColor(Color.BLUE);
					drawLz(canvas, x + mLineWidth + mUnitWidth * 0.5f, y
							+ mLineWidth + mUnitWidth * 0.5f, mRingRadius
							+ mLineWidth * 0.5f);
					break;
				case 20:
					mRingPaint.setColor(Color.RED);
					drawLz(canvas, x + mLineWidth + mUnitWidth * 0.5f, y
							+ mLineWidth + mUnitWidth * 0.5f, mRingRadius
							+ mLineWidth * 0.5f);
					break;
				}
				x += mLineWidth + mUnitWidth;
			}
			x = mDrawX;
			y += mLineWidth + mUnitWidth;
		}

	}

	private void drawLz(Canvas canvas, float x, float y, float r) {
		canvas.drawCircle(x, y, r, mRingPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 222, mColumnNum 10, mLineWidth 2 and no padding give (222 - 22) / 10 = 20
		// per cell.
		mUnitWidth = (w - (mLineWidth * (mColumnNum + 1))
				- getPaddingLeft() - getPaddingRight())
				/ mColumnNum;
		// The height fits mRowNum cells, mRowNum + 1 grid lines and the vertical padding.
		int minh = (int) (mUnitWidth * mRowNum + (mRowNum + 1) * mLineWidth)
				+ getPaddingBottom() + getPaddingTop();
		setMeasuredDimension(w, minh);
	}
}

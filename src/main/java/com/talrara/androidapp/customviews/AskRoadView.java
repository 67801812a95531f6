/*
 * Draws three markers in a row of grid cells, on top of GridView's own drawing: a stroked ring, a
 * filled circle and a diagonal line. Each marker takes its color from a code passed to setColors.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class AskRoadView extends GridView {

	private int mPaintColors[] = new int[3];

	public AskRoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int color0, int color1, int color2) {
		mPaintColors[0] = getColorByCode(color0);
		mPaintColors[1] = getColorByCode(color1);
		mPaintColors[2] = getColorByCode(color2);
		invalidate();
	}

	/**
	 * Code 0 maps to transparent, which hides a marker, 10 maps to blue and 20 to red. Any other
	 * code stays red.
	 */
	private int getColorByCode(int code) {
		int color = Color.RED;
		switch (code) {
		case 0:
			color = Color.TRANSPARENT;
			break;
		case 10:
			color = Color.BLUE;
			break;
		case 20:
			color = Color.RED;
			break;
		}
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		float x, y;
		// This is the centre of the first cell: one grid line plus half a cell from the drawing
		// origin.
		y = mDrawY + mLineWidth + mUnitWidth * 0.5f;
		x = mDrawX + mLineWidth + mUnitWidth * 0.5f;

		mRingPaint.setStyle(Paint.Style.STROKE);
		// draw the first ring

		mRingPaint.setColor(mPaintColors[0]);
		canvas.drawCircle(x, y, mRingRadius, mRingPaint);

		// draw the second
		mRingPaint.setStyle(Paint.Style.FILL);
		mRingPaint.setColor(mPaintColors[1]);
		// Each marker moves one cell plus one line to the right.
		x += mLineWidth + mUnitWidth;
		canvas.drawCircle(x, y, mRingRadius + mRingWidth * 0.5f, mRingPaint);

		// draw the third
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setColor(mPaintColors[2]);
		x += mLineWidth + mUnitWidth;
		// The line runs from the bottom-left to the top-right of the square around the ring
		// radius.
		canvas.drawLine(x - mRingRadius, y + mRingRadius, x + mRingRadius, y
				- mRingRadius, mRingPaint);
	}
}

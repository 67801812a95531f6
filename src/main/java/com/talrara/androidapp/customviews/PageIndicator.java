/*
 * Draws a horizontal row of pageCount filled circles centred in the view, with the circle at
 * currentIndex in the selected colour and the others grey. Radius and gap come from the
 * PageIndicator styled attributes, and the width and height used for centring are the ones
 * recorded in onMeasure.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrara.androidapp.AppStyles;

public class PageIndicator extends View {
	/**
	 * Public and read on every draw; assigning it does not call invalidate by itself.
	 */
	public int pageCount = 0;
	private float radius;
	private float spacing;
	private int currentIndex = 0;
	private Paint unselectedPaint;
	private Paint selectedPaint;
	private float width;
	private float height;

	public PageIndicator(Context con, AttributeSet attrs) {
		super(con, attrs);
		TypedArray a = con.getTheme().obtainStyledAttributes(attrs, AppStyles.PageIndicator, 0, 0);
		// Attribute index 0 is the dot radius and index 1 the gap; both default to 0 when absent.
		radius = a.getDimension(0, 0);
		spacing = a.getDimension(1, 0);
		a.recycle();
		unselectedPaint = new Paint();
		unselectedPaint.setColor(Color.GRAY);
		unselectedPaint.setStyle(Paint.Style.FILL);

		selectedPaint = new Paint();
		selectedPaint.setColor(Color.rgb(226, 211, 127));
		selectedPaint.setStyle(Paint.Style.FILL);
	}

	public final void setCurrentIndex(int val) {
		// An index outside 0 to pageCount-1 leaves every dot unselected.
		this.currentIndex = val;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the row of dots horizontally. For width 100, 3 pages, spacing 10 and radius 5:
		// offset = (100 - 45 - 10 - 5) / 2 = 20, so the centres are at 35, 50 and 65.
		float offset = (this.width - pageCount * (spacing + radius) - spacing - radius) / 2;
		for (int i = 0; i < pageCount; i++) {
			if (i == this.currentIndex) {
				canvas.drawCircle((i + 1) * (spacing + radius) + offset, this.height * 0.5f, radius, selectedPaint);
			} else {
				canvas.drawCircle((i + 1) * (spacing + radius) + offset, this.height * 0.5f, radius, unselectedPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the raw spec sizes whatever the spec mode, so onDraw centres the dots within the
		// size the parent offered.
		this.width = MeasureSpec.getSize(widthMeasureSpec);
		this.height = MeasureSpec.getSize(heightMeasureSpec);
	}

}

/*
 * Outlines text by keeping a second TextView, never added to the layout, whose paint draws in
 * stroke style, and drawing it beneath this view's normal text. The matching overrides copy text,
 * layout params, measurement and layout bounds onto the outline view, so both render the same
 * string in the same place.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrara.androidapp.AppStyles;
import com.talrara.androidapp.R;

public class StrokeTextView extends TextView {

	private TextView strokeView = null;

	private int strokeColor = Color.BLACK;
	private int strokeWidth = 0;


	public StrokeTextView(Context con, AttributeSet attrs) {
		super(con, attrs);
		// Here the stroke width defaults to the unit1 dimension and the colour to black.
		this.strokeWidth = (int) this.getResources().getDimension(R.dimen.unit1);
		strokeView = new TextView(con, attrs);
		applyStroke(this.strokeWidth, this.strokeColor);
	}

	public StrokeTextView(Context con, AttributeSet attrs, int defStyle) {
		super(con, attrs, defStyle);

		TypedArray a = con.obtainStyledAttributes(attrs, AppStyles.StrokeTextView, defStyle, 0);
		// Attribute index 0 is the stroke width in pixels and index 1 the colour, defaulting to 0
		// and black.
		this.strokeWidth = a.getDimensionPixelSize(0, 0);
		this.strokeColor = a.getColor(1, Color.BLACK);
		a.recycle();

		strokeView = new TextView(con, attrs, defStyle);
		applyStroke(this.strokeWidth, this.strokeColor);
	}
	
	public StrokeTextView(Context con, int strokeWidth,int strokeColor){
		super(con);
		strokeView = new TextView(con);
		applyStroke(strokeWidth, strokeColor);
	}

	private void applyStroke(int strokeWidth, int strokeColor) {

		TextPaint strokePaint = strokeView.getPaint();
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(strokeColor);
		// Gravity is copied only once, at construction.
		strokeView.setGravity(getGravity());
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The outline is drawn first so that the filled text lands on top of it.
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		CharSequence strokeViewText = strokeView.getText();
		// Text is copied only when it differs, and postInvalidate requests a redraw with the new
		// outline.
		if (strokeViewText == null || !strokeViewText.equals(getText())) {
			strokeView.setText(getText());
			postInvalidate();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}
}

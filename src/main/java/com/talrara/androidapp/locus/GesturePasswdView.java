/*
 * Turns a finger drag over a 3x3 grid into a pattern string. onTouchEvent adds each point the
 * finger comes within reach of to mChosen, once each and in order, and on lift joins the indices
 * into the string handed to the listener. onDraw paints the chosen path, a line from the last
 * point to the finger while dragging, and all nine points. The grid is square, sized from the
 * padded area and centred in the view.
 */
package com.talrara.androidapp.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 3x3 pattern lock. Points are numbered 0-8 row by row from the top left; the password passed to
 * onComplete is the chosen indices in drawing order, e.g. "0125".
 */
public class GesturePasswdView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private OnCompleteListener mCompleteListener;
	/**
	 * Chosen point indices in touch order; it never holds a duplicate, so a pattern has at most
	 * nine digits.
	 */
	private final ArrayList<Integer> mChosen = new ArrayList<Integer>();
	private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mChosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Last touch position, used by onDraw for the line from the last chosen point to the finger.
	 */
	private float mTouchX, mTouchY;
	private boolean mTracking = false;

	public GesturePasswdView(Context context) {
		this(context, null);
	}

	public GesturePasswdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPointPaint.setColor(Color.LTGRAY);
		mPointPaint.setStyle(Paint.Style.STROKE);
		mPointPaint.setStrokeWidth(2 * density);
		mChosenPaint.setColor(Color.rgb(255, 193, 7));
		mChosenPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setColor(Color.argb(200, 255, 193, 7));
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(4 * density);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/**
	 * Also stops tracking, so a drag in progress adds no more points until the next ACTION_DOWN.
	 */
	public void clearPassword() {
		mChosen.clear();
		mTracking = false;
		invalidate();
	}

	/**
	 * Each cell is a third of the smaller padded side; e.g. a 300x400 view with no padding gives
	 * 100.
	 */
	private float cellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	/**
	 * Centres the three-cell grid across the full width, with the column taken from index % 3; in
	 * the 300x400 example, point 4 is at x = 0 + 1.5 * 100 = 150 and y = (400 - 300) / 2 + 150 =
	 * 250.
	 */
	private float pointX(int index) {
		return (getWidth() - 3 * cellSize()) / 2 + (index % 3 + 0.5f) * cellSize();
	}

	private float pointY(int index) {
		return (getHeight() - 3 * cellSize()) / 2 + (index / 3 + 0.5f) * cellSize();
	}

	/**
	 * Returns the first point whose centre lies within a third of a cell, or -1; centres are a
	 * whole cell apart, so at most one point can match.
	 */
	private int pointAt(float x, float y) {
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX(i), dy = y - pointY(i);
			if (dx * dx + dy * dy <= radius * radius)
				return i;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mChosen.clear();
			mTracking = true;
			// falls through to pick the point under the finger
		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				int hit = pointAt(mTouchX, mTouchY);
				if (hit >= 0 && !mChosen.contains(hit))
					mChosen.add(hit);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTracking) {
				mTracking = false;
				// A lift that touched no point reports nothing; the pattern stays drawn until
				// clearPassword or the next touch.
				if (!mChosen.isEmpty() && mCompleteListener != null) {
					StringBuilder password = new StringBuilder();
					for (int i : mChosen)
						password.append(i);
					mCompleteListener.onComplete(password.toString());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		invalidate();
		// Consuming every event keeps the MOVE and UP events of this gesture coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cellSize() / 6;
		for (int i = 1; i < mChosen.size(); i++) {
			canvas.drawLine(pointX(mChosen.get(i - 1)), pointY(mChosen.get(i - 1)),
					pointX(mChosen.get(i)), pointY(mChosen.get(i)), mLinePaint);
		}
		if (mTracking && !mChosen.isEmpty()) {
			int last = mChosen.get(mChosen.size() - 1);
			canvas.drawLine(pointX(last), pointY(last), mTouchX, mTouchY, mLinePaint);
		}
		for (int i = 0; i < 9; i++) {
			if (mChosen.contains(i))
				canvas.drawCircle(pointX(i), pointY(i), radius, mChosenPaint);
			canvas.drawCircle(pointX(i), pointY(i), radius, mPointPaint);
		}
	}
}

/*
 * An ImageView whose onDraw catches any exception thrown by the normal ImageView drawing and
 * prints its stack trace, so a failing draw skips that frame's image instead of propagating out of
 * onDraw.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);

	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}

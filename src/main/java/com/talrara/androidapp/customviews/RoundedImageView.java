/*
 * Clips a bitmap to a rounded rectangle. It draws a rounded mask into an offscreen layer, then
 * draws the bitmap into that layer with SRC_IN, which keeps only the pixels inside the mask.
 * Anything other than a BitmapDrawable, or a corner radius of 0, is drawn as a plain ImageView.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrara.androidapp.AppStyles;

public class RoundedImageView extends ImageView {
	private float cornerRadius;

	public RoundedImageView(Context con) {
		super(con);
	}

	public RoundedImageView(Context con, AttributeSet attrs) {
		super(con, attrs);
		TypedArray a = con.obtainStyledAttributes(attrs, AppStyles.RoundedImageView);
		if (a != null) {
			// Attribute index 0 is the corner radius; it is 0 when absent, which turns rounding
			// off.
			cornerRadius = a.getDimension(0, 0);
			a.recycle();
		}
	}

	public final void setCornerRadius(float v) {
		cornerRadius = v;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if ((drawable instanceof BitmapDrawable) && cornerRadius > 0) {
			// The drawable's own paint is used so that the SRC_IN mode set below applies when
			// super.onDraw draws the bitmap with that paint.
			final Paint paint = ((BitmapDrawable) drawable).getPaint();
			final Rect bounds = drawable.getBounds();
			final RectF rect = new RectF(bounds);
			// Maps the rect through the image matrix so the layer and the corners follow the
			// scaled and positioned bitmap.
			getImageMatrix().mapRect(rect);
			final int sc = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

			final Xfermode xfermode = paint.getXfermode();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			// Restores the previous transfer mode so that later draws of the same drawable are not
			// masked.
			paint.setXfermode(xfermode);
			canvas.restoreToCount(sc);
		} else {
			super.onDraw(canvas);
		}
	}
}

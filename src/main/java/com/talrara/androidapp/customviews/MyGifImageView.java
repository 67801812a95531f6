/*
 * Displays a raw resource decoded as an android.graphics.Movie, drawing only its first frame,
 * scaled to a fixed dimension; with no movie set it draws as a normal ImageView.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.talrara.androidapp.R;

public class MyGifImageView extends ImageView {
	private Movie movie;

	private float scale = 1;

	public MyGifImageView(Context con) {
		super(con);
	}

	public MyGifImageView(Context con, int res) {
		super(con);
		// This path leaves scale at 1, so the movie draws at its own size.
		movie = decodeRaw(res);
	}

	public MyGifImageView(Context con, AttributeSet attrs) {
		super(con, attrs);
	}

	public MyGifImageView(Context con, AttributeSet attrs, int defStyle) {
		super(con, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
			canvas.scale(scale, scale);
			movie.setTime(0);
			movie.draw(canvas, 0, 0);
		}
	}

	@Override
	public void setImageResource(int id) {
		movie = decodeRaw(id);
		// The resource must decode to a Movie because its width is read here; scale maps that
		// width to the unit30 dimension, e.g. 60 px over a movie 120 px wide gives 0.5.
		scale = this.getContext().getResources().getDimension(R.dimen.unit30) / movie.width();
		this.invalidate();
	}

	private Movie decodeRaw(int id) {
		// The stream is closed in finally whether decoding succeeds or throws, and a failed close
		// is ignored.
		InputStream is = this.getResources().openRawResource(id);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// The stream is no longer needed.
			}
		}
	}
}

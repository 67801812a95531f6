package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CountDownBar extends View {
  private int total;
  private int remaining;
  private Paint paint = new Paint();
  private RectF arcBounds;
  private float diameter;

  public CountDownBar(Context context) {
    super(context);
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    arcBounds = new RectF();
    arcBounds.left = 0;
    arcBounds.right = 0;
  }

  public CountDownBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    arcBounds = new RectF();
    arcBounds.left = 0;
    arcBounds.right = 0;
  }

  public final void setCountDown(int total, int remaining) {
    this.total = total;
    this.remaining = remaining;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // background
    paint.setColor(Color.BLACK);
    canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.02f, paint);
    // With total at zero or below, no arc is drawn, which also avoids dividing by zero further
    // down.
    if (total > 0) {
      // progress bar
      if (remaining > 5) {
        paint.setColor(Color.parseColor("#eec51a"));
      } else {
        paint.setColor(Color.RED);
      }
      // The bounds start at the origin, so the pie fills the square of side diameter from the
      // top-left corner.
      arcBounds.right = diameter;
      arcBounds.bottom = diameter;
      // The sweep uses integer arithmetic and starts at twelve o'clock. For example, total 30 and
      // remaining 10 give 3600 / 30 = 120 degrees.
      canvas.drawArc(arcBounds, -90, 360 * remaining / total, true, paint);
    }
    // inner circle, leaves the progress as a ring
    paint.setColor(Color.BLACK);
    // The ring's thickness is the gap between radius diameter/2.02 and diameter/2.3.
    canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.3f, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the width spec is read, so the view is treated as square with this side length.
    diameter = MeasureSpec.getSize(widthMeasureSpec);
  }

}

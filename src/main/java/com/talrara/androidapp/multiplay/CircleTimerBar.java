/*
 * Draws a round countdown: a pie slice whose sweep is the remaining share of the total time, green
 * above 5 seconds and red at 5 or fewer, covered by a white inner disc whose radius is a third of
 * the diameter. setCountDown stores the two values and invalidates the view, and onMeasure sets
 * the diameter from the measured width.
 */
package com.talrara.androidapp.multiplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleTimerBar extends View {

    private Paint arcPaint;
    private float diameter;
    private int totalSeconds;
    private int remainingSeconds;
    private RectF arcBounds;

    public CircleTimerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.FILL);
        arcBounds = new RectF();
        arcBounds.left = 0;
        arcBounds.right = 0;
    }

    public final void setCountDown(int totalSeconds, int remainingSeconds) {
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = remainingSeconds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With totalSeconds at 0 or below, no arc is drawn, which also avoids dividing by zero.
        if (totalSeconds > 0) {
            if (remainingSeconds > 5) {
                arcPaint.setColor(Color.rgb(98, 190, 0));
            } else {
                arcPaint.setColor(Color.RED);
            }
            arcBounds.right = diameter;
            arcBounds.bottom = diameter;

            // Starts at -90 degrees, the top, and sweeps clockwise using integer math. For
            // example, 10 of 30 seconds gives 10 * 360 / 30 = 120 degrees.
            canvas.drawArc(arcBounds, -90, remainingSeconds * 360 / totalSeconds, true, arcPaint);
        }

        arcPaint.setColor(Color.WHITE);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 3, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        diameter = width;
    }
}

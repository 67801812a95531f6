/*
 * Draws a bordered grid with five bet cells and places a chip heap over each cell that holds a
 * stake. onMeasure derives the cell widths from the view size and the line width. onDraw strokes
 * the frame and the dividers from those widths. initSubAreaRectFs turns the same numbers into one
 * RectF per play type, and updateBetAreaByStake positions each heap at the corner of the RectF
 * that shares its index in playTypes.
 */
package com.talrara.androidapp.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;

public class BacBetAreaView extends RelativeLayout {
  private Paint mLinePaint;
  private float mLineWidth;
  private int mLineColor;

  /**
   * Order matters: index i selects subAreas[i], so types 2 and 1 sit in the lower row and types 5,
   * 3 and 4 sit in the upper row.
   */
  byte[] playTypes = new byte[] {2, 1, 5, 3, 4};
  StakePool mStakePool = new StakePool(playTypes); // 记录下注
  StakePool mCurPool = new StakePool(playTypes); // 记录押注时用
  StakePool mLastPool = new StakePool(playTypes); // 记录上次投注

  private float viewWidth;
  private float viewHeight;
  private float mPlayerWidth;
  private float mPairHeight;
  private float mPairWidth;

  RectF[] subAreas = new RectF[playTypes.length];


  public BacBetAreaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // ViewGroups skip onDraw by default, so without this call the grid would never be drawn.
    this.setWillNotDraw(false);

    TypedArray array =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.BacBetArea, 0, 0);
    try {
      // Attributes are read by position in the BacBetArea styleable; the defaults are 1 px and
      // yellow.
      mLineWidth = array.getDimension(0, 1);
      mLineColor = array.getColor(1, Color.YELLOW);
      mPairHeight = array.getDimension(2, 1);
    } finally {
      array.recycle();
    }

    mLinePaint = new Paint();
    mLinePaint.setColor(mLineColor);
    mLinePaint.setStrokeWidth(mLineWidth);
    mLinePaint.setStyle(Paint.Style.STROKE);

    initSubAreaRectFs();

    updateBetAreaByStake();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    // The three upper cells share what is left after four line widths (two borders and two
    // dividers), and the two lower cells share what is left after three. For example, a width of
    // 304 with a line of 2 gives 98.67 and 149.
    mPairWidth = (viewWidth - mLineWidth * 4) / 3.0f;
    mPlayerWidth = (viewWidth - mLineWidth * 3) / 2.0f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Coordinates are offset by half a stroke because strokes are centred on their path, so the
    // frame stays inside the view.
    canvas.drawRect(mLineWidth * 0.5f, mLineWidth * 0.5f, viewWidth - mLineWidth * 0.5f,
        viewHeight - mLineWidth * 0.5f, mLinePaint);
    canvas.drawLine(mLineWidth * 0.5f, mLineWidth * 1.5f + mPairHeight, viewWidth - mLineWidth
        * 0.5f, mLineWidth * 1.5f + mPairHeight, mLinePaint);
    canvas.drawLine(mLineWidth * 1.5f + mPairWidth, mLineWidth * 0.5f, mLineWidth * 1.5f
        + mPairWidth, mLineWidth * 1.5f + mPairHeight, mLinePaint);
    canvas.drawLine(mLineWidth * 2.5f + mPairWidth * 2, mLineWidth * 0.5f, mLineWidth * 2.5f
        + mPairWidth * 2, mLineWidth * 1.5f + mPairHeight, mLinePaint);
    canvas.drawLine(mLineWidth * 1.5f + mPlayerWidth, mLineWidth * 1.5f + mPairHeight, mLineWidth
        * 1.5f + mPlayerWidth, viewHeight - mLineWidth * 0.5f, mLinePaint);
  }

  private void updateBetAreaByStake() {
    // Children are rebuilt from scratch, so repeated calls never stack duplicate heaps.
    removeAllViews();
    for (int i = 0; i < playTypes.length; i++) {
      byte type = playTypes[i];

      int amount = mStakePool.getStakeAmountByType(type);
      if (amount > 0) {
        View chipHeap = ChipHeap.getHeapByValue(getContext(), amount);
        addView(chipHeap);

        // addView has already given the heap default params, which are copied here so that left
        // and top margins can pin it to its cell's corner, truncated to whole pixels.
        LayoutParams lp = new LayoutParams(chipHeap.getLayoutParams());
        RectF rf = subAreas[i];
        lp.setMargins((int) rf.left, (int) rf.top, 0, 0);
        chipHeap.setLayoutParams(lp);
        chipHeap.requestLayout();
      }
    }
  }

  private void initSubAreaRectFs() {
    subAreas[0] =
        new RectF(mLineWidth, mLineWidth * 2 + mPairHeight, mPlayerWidth + mLineWidth, viewHeight
            - mLineWidth);
    subAreas[1] =
        new RectF(mPlayerWidth + mLineWidth * 2, mLineWidth * 2 + mPairHeight, mPlayerWidth * 2
            + mLineWidth * 2, viewHeight - mLineWidth);
    for (int i = 0; i < 3; i++) {
      subAreas[i + 2] = new RectF(((mPairWidth + mLineWidth) * i + mLineWidth), mLineWidth
                                                        + (mLineWidth + mPairHeight) * i,
                                                        mPairWidth + mLineWidth, mPairHeight
                                                        + mLineWidth); // upper row areas
    }
  }

}

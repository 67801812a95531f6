/*
 * Base grid for the road chart views. The constructor reads sizes, counts and colors from the
 * GridChart attributes, onMeasure derives square cells from the width, onSizeChanged sets the
 * drawing box and ring radius, and onDraw paints the background and grid lines. Subclasses call
 * super.onDraw and then draw markers from the shared lzMap. Each load method sets lzMap,
 * data_loaded and mColLimit, the number of columns the subclasses draw.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrara.androidapp.R;

public class GridView extends View {

    public int[][] getLzMap() {
        return lzMap;
    }

    /**
     * Adds value % 10 + 1 for each nonzero cell, so the ones digit counts as extra entries: a cell
     * of 20 adds 1 and a cell of 23 adds 4.
     */
    public int getLzMapSize()
    {
        int result = 0;

        for(int i = 0 ; i<lzMap.length;i++){
            for (int j = 0 ; j<lzMap[i].length;j++)
            {
                if( lzMap[i][j] != 0 )
                    result += lzMap[i][j]%10+1;
            }
        }

        return result;
    }

    protected float mLineWidth;
    protected float mUnitWidth;
    /**
     * Number of columns the subclasses draw; it stays 0 until a load method runs, so their column
     * loops draw nothing before then.
     */
    protected int mColLimit = 0;

    protected Paint mLinePaint;
    protected int[][] lzMap;

    protected int mRowNum;
    protected int mColumnNum;

    private float mDrawWidth;
    private float mDrawHeight;
    protected float mDrawX;
    protected float mDrawY;

    private Paint mGridBGPaint;
    protected Paint mRingPaint;
    protected float mRingWidth;
    protected float mRingRadius;
    /**
     * Grid lines are drawn only at indices that are multiples of this value, so the default 1
     * draws every line and 3 draws every third.
     */
    private int mBundleSize;

    private int mLineColor;
    private int mGridColor;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GridChart, 0, 0);
        loadTypedArray(a);
        a.recycle();
        initialize();
        this.data_loaded = false;
    }

    private void loadTypedArray(TypedArray a) {
        mLineWidth = a.getDimension(0, 2);
        mRingWidth = a.getDimension(5, 6);
        mRowNum = a.getInteger(3, 0);
        mColumnNum = a.getInteger(2, 0);
        mBundleSize = a.getInteger(4, 1);

        mLineColor = a.getColor(1, Color.BLACK);
        mGridColor = a.getColor(6, Color.WHITE);
    }

    private void initialize() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mGridBGPaint = new Paint();
        mGridBGPaint.setStrokeWidth(0);
        mGridBGPaint.setColor(mGridColor);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        lzMap = new int[6][100];
    }

    public void loadLzMap(int[][] lzMap) {
        // One column fewer than the grid has, so the last grid column gets no markers.
        this.mColLimit = this.mColumnNum - 1;
        this.lzMap = lzMap;
        this.data_loaded = true;
        invalidate();
    }

    public void loadLzMapFake(int[][] lzMap) {
        // Same as loadLzMap, but markers may fill every column.
        this.mColLimit = this.mColumnNum;
        this.lzMap = lzMap;
        this.data_loaded = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(mDrawX, mDrawY, mDrawX + mDrawWidth, mDrawY + mDrawHeight, mGridBGPaint);
        for (int i = 0; i <= mRowNum; i++) {
            if (i % mBundleSize == 0) {
                // Each line sits half a line width past its slot so the whole stroke falls inside.
                // With 2 px lines and 40 px cells, lines fall at 1, 43 and 85 px from the edge.
                canvas.drawLine(mDrawX, mDrawY + mLineWidth * 0.5f + i * (mLineWidth + mUnitWidth), mDrawX + mDrawWidth, mDrawY + mLineWidth * 0.5f + i * (mLineWidth + mUnitWidth), mLinePaint);
            }
        }
        for (int i = 0; i <= mColumnNum; i++) {
            if (i % mBundleSize == 0) {
                canvas.drawLine(mDrawX + mLineWidth * 0.5f + i * (mLineWidth + mUnitWidth), mDrawY, mDrawX + mLineWidth * 0.5f + i * (mLineWidth + mUnitWidth), mDrawY + mDrawHeight, mLinePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The width left after padding and mColumnNum + 1 lines, shared evenly among the columns.
        mUnitWidth = (w - mLineWidth * (mColumnNum + 1) - getPaddingLeft() - getPaddingRight()) / mColumnNum;
        int minw = (int) (mUnitWidth * mRowNum + mLineWidth * (mRowNum + 1)) + getPaddingBottom() + getPaddingTop();
        // The height is always the content height of mRowNum rows, whatever the parent offers. For
        // example, 6 rows of 40 px with 2 px lines give 254 px plus vertical padding.
        int h = minw;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDrawWidth = w - this.getPaddingLeft() - this.getPaddingRight();
        mDrawHeight = h - this.getPaddingBottom() - this.getPaddingTop();
        mDrawX = getPaddingLeft();
        mDrawY = getPaddingTop();
        // A ring stroked at this radius with width mRingWidth has its outer edge at half a cell; a
        // 40 px cell with a 6 px ring gives 17 px.
        mRingRadius = mUnitWidth * 0.5f - mRingWidth * 0.5f;
        mLinePaint.setTextSize(2 * mRingRadius);
    }

    /**
     * true after either load method; false after construction and after clearChart.
     */
    public boolean data_loaded;

    public void clearChart() {
        this.lzMap = new int[6][100];
        this.data_loaded = false;
        invalidate();
    }
}

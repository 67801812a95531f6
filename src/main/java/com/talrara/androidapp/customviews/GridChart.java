/*
 * Draws a road chart. onMeasure sizes square cells from the view width and column count.
 * onSizeChanged then derives the drawing box and the ring sizes from that cell size. onDraw paints
 * the background, the grid lines and then the contents of lzMap. The lzMap grid comes from
 * loadLzMap or loadLzMapSmall, which also choose between outlined markers with counts and plain
 * filled dots. Each draw helper sets the shared mRingPaint's color or style before using it.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talrara.androidapp.R;

public class GridChart extends View {
    /**
     * Gap between a cell's inner edge and its ring; recomputed as mUnitWidth / 12 in
     * onSizeChanged.
     */
    private float mRingPadding = 4;

    public enum ContentType {
        NULL,
        CT_0,
        CT_1,
        CT_2
    }
    /**
     * Result grid indexed [row][column]; 0 is an empty cell, and nonzero codes pick the marker
     * drawn by drawLzMap or drawLzMapSmall.
     */
    private int[][] lzMap;

    ContentType mContentData[][];
    private int mRowNum = 2;
    private int mColumnNum = 2;
    private float mLineWidth = 1;
    /**
     * Side of one square cell in pixels, grid lines excluded; set by onMeasure.
     */
    private float mUnitWidth = 30;
    private float mDrawWidth = 100;
    private float mDrawHeight = 100;
    private float mDrawX = 0;
    private float mDrawY = 0;
    // 落子圆圈宽度
    private float mRingWidth = 6;
    // 落子圆圈半径
    private float mRingRadius=15;

    private Paint mLinePaint;
    private Paint mGridBGPaint;
    private Paint mRingPaint;
    private int mLineColor = Color.BLACK;
    private int mGridColor = Color.WHITE;

    /**
     * true makes onDraw use drawLzMap, false makes it use drawLzMapSmall.
     */
    private Boolean showBigRoad = true;

    /**
     * The outer index of data is the column, so the column count comes from data.length and the
     * row count from the first inner array; null leaves both counts at zero.
     */
    public void loadData(ContentType[][] data) {
        mRowNum = 0;
        mColumnNum = 0;
        mContentData = data;
        if(mContentData != null){
            mRowNum = data[0].length;
            mColumnNum = data.length;
        }
        // redraw
        invalidate();
    }
    public void loadLzMap(int[][] data)
    {
        showBigRoad = true;
        lzMap = data;
        invalidate();
    }
    public void loadLzMapSmall(int[][] data)
    {
        showBigRoad = false;
        lzMap = data;
        invalidate();
    }
    public GridChart(Context context) {
        super(context);
        init();
    }
    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the GridChart styleable; the second argument of each
        // getter is the fallback used when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.GridChart,0, 0);
        try {
            mLineWidth = a.getDimension(0, 2);
            mRingWidth = a.getDimension(5, 6);
            mRowNum = a.getInteger(3, 0);
            mColumnNum = a.getInteger(2, 0);

            mLineColor = a.getColor(1, Color.BLACK);
            mGridColor = a.getColor(6, Color.WHITE);
        } finally {
            a.recycle();
        }
        init();
    }

    /**
     * Unlike the two-argument constructor, the line width falls back to 1 here and mRingWidth
     * keeps its field default.
     */
    public GridChart(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.GridChart,0, 0);
        try {
            mLineWidth = a.getDimension(0, 1);
            mRowNum = a.getInteger(3, 0);
            mColumnNum = a.getInteger(2, 0);

            mLineColor = a.getColor(1, Color.BLACK);
            mGridColor = a.getColor(6, Color.WHITE);
        } finally {
            a.recycle();
        }
        init();
    }
    /**
     * Must run after the attributes are read, because the widths and colors are copied into the
     * paints here.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Text size follows 2 × mRingRadius; with the default radius of 15 this is 30 until
        // onSizeChanged rescales it.
        mLinePaint.setTextSize(2*mRingRadius);

        mGridBGPaint = new Paint();
        mGridBGPaint.setStrokeWidth(0);
        mGridBGPaint.setColor(mGridColor);

        mRingPaint = new Paint();
        mRingPaint.setColor(Color.RED);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);


        // Starts from an all-zero 6 by 100 grid so onDraw has a grid to scan before any data is
        // loaded.
        lzMap = new int[6][100];

        isInEditMode();
    }

    // draw player
    private void drawPlayer(Canvas canvas,float cx,float cy,float radius, int cnt) {
        // Blue ring; a positive cnt adds a green slash from lower-left to upper-right, and a cnt
        // above 1 also prints the number inside the ring with mLinePaint. The paint is left green
        // when cnt > 0, which is why each helper sets its own color first.
        mRingPaint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if(cnt > 0) {
            if(cnt>1) {
                canvas.drawText(cnt + "", (float)(cx-radius*0.7), (float)(cy+radius*0.7), mLinePaint);
            }
            mRingPaint.setColor(Color.GREEN);
            canvas.drawLine(cx - radius, cy + radius, cx + radius, cy - radius, mRingPaint);
        }
    }

    /**
     * Same layout as drawPlayer, but the ring is red.
     */
    private void drawBanker(Canvas canvas,float cx,float cy,float radius, int cnt) {
        mRingPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if(cnt > 0) {
            if(cnt>1) {
                canvas.drawText(cnt + "", (float)(cx-radius*0.7), (float)(cy+radius*0.7), mLinePaint);
            }
            mRingPaint.setColor(Color.GREEN);
            canvas.drawLine(cx - radius, cy + radius, cx + radius, cy - radius, mRingPaint);
        }
    }

    /**
     * No ring here: the green slash is drawn for every cnt, and a cnt above 1 adds the number.
     */
    private void drawTie(Canvas canvas,float cx,float cy,float radius, int cnt) {
        mRingPaint.setColor(Color.GREEN);
        if(cnt > 0) {
            if(cnt>1) {
                canvas.drawText(cnt + "", (float)(cx-radius*0.7), (float)(cy+radius*0.7), mLinePaint);
            }
        }
        canvas.drawLine(cx - radius, cy + radius, cx + radius, cy - radius, mRingPaint);
    }

    /**
     * Replaces lzMap with a fresh all-zero 6 by 100 grid, so the next draw shows only background
     * and lines.
     */
    public void clearChart()
    {
        lzMap = new int[6][100];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        canvas.drawRect(mDrawX, mDrawY, mDrawX + mDrawWidth,
                mDrawY + mDrawHeight, mGridBGPaint);
        // draw grid
        float linePinY = mDrawX;
        // Despite their names, linePinY holds the x position and linePinX the y position.
        float linePinX = mDrawY;
        // mRowNum + 1 horizontal lines, each one cell plus one line width below the previous line.
        for (int i = 0; i <= mRowNum; i++) {
            canvas.drawLine(linePinY, linePinX, linePinY + mDrawWidth,
                    linePinX, mLinePaint);
            linePinX += mLineWidth + mUnitWidth;
        }
        linePinY = mDrawX;
        linePinX = mDrawY;
        // mColumnNum + 1 vertical lines, spaced the same way.
        for (int i = 0; i <= mColumnNum; i++) {
            canvas.drawLine(linePinY, linePinX, linePinY, linePinX + mDrawHeight,
                    mLinePaint);
            linePinY += mLineWidth + mUnitWidth;
        }

        // draw content
           try{
        // Any exception from the content pass is logged, so the background and grid still show; an
        // empty lzMap, where lzMap[0] fails, is one such case.
        if(showBigRoad)
               drawLzMap(canvas);
           else
               drawLzMapSmall(canvas);
           }catch(Exception ex){ Log.e("GridChart", "drawing lzMap failed", ex); }
    }

    /**
     * Codes of 30 and up call drawPlayer with count code − 30, 20 to 29 call drawBanker with code
     * − 20, and 10 to 19 call drawTie with code − 10; lower codes leave the cell blank. For
     * example, 32 gives a blue ring, a slash and the number 2.
     */
    protected void drawLzMap(Canvas canvas) {
        mRingPaint.setStyle(Paint.Style.STROKE);
        // skip leading columns so the latest columns stay visible
        int i = 0;
        while (i < lzMap[0].length && lzMap[0][i] != 0)i++;
        // The loop above counts filled columns by scanning row 0 up to its first 0. When more than
        // mColumnNum columns are filled, drawing starts mColumnNum from the end so the newest
        // columns stay in view. For example, 25 filled columns with 20 grid columns give a start
        // of 5, showing columns 5 to 24.
        if(i > mColumnNum)
            i = i - mColumnNum;
        else
            i = 0;
        {
            float cellX = mDrawX;
            float cellY = mDrawY;

            // Walks up to six rows (fewer if lzMap has fewer), whatever mRowNum is.
            for(int j = 0; j < 6 && j < lzMap.length; j++){
                // Bounding k + i by the row length stops a start offset near the end of a row from
                // reading past it.
                for(int k = 0; k < mColumnNum && k + i < lzMap[j].length; k++){
                    // The marker center is the cell's corner plus line width, padding and radius;
                    // with a 48 px cell that is 4 + 20 = 24 px in, the cell's middle.
                    if( lzMap [j][k+i] >= 30 )
                        drawPlayer(canvas, cellX+mLineWidth+mRingPadding+mRingRadius, cellY+mLineWidth+mRingPadding+mRingRadius, mRingRadius, lzMap[j][k+i]-30);
                    else if( lzMap [j][k+i] >= 20 )
                        drawBanker(canvas, cellX+mLineWidth+mRingPadding+mRingRadius, cellY+mLineWidth+mRingPadding+mRingRadius, mRingRadius, lzMap[j][k+i]-20);
                    else if( lzMap [j][k+i] >= 10 )
                        drawTie(canvas, cellX+mLineWidth+mRingPadding+mRingRadius, cellY+mLineWidth+mRingPadding+mRingRadius, mRingRadius, lzMap[j][k+i]-10);

                    cellX += mLineWidth+mUnitWidth;
                }
                // Back to the left edge, then down one cell plus one line for the next row.
                cellX = mDrawX;
                cellY  += mLineWidth+mUnitWidth;

            }

        }
    }

    /**
     * Only code 20 (red) and code 10 (blue) are drawn; every other value leaves the cell blank.
     * Rows are limited by mRowNum as well as by lzMap, and the start column is chosen as in
     * drawLzMap.
     */
    protected void drawLzMapSmall(Canvas canvas) {
        // Set to FILL here because drawLzMap leaves mRingPaint stroked.
        mRingPaint.setStyle(Paint.Style.FILL);
        int a = 0;
        while (a < lzMap[0].length && lzMap[0][a] != 0) a++;
        if (a > mColumnNum) a = a - mColumnNum; else a = 0;

        float cellX = mDrawX;
        float cellY = mDrawY;

        for( int row = 0; row < mRowNum && row < lzMap.length; ++row )
        {
            for( int col = 0; col < mColumnNum && col + a < lzMap[row].length; ++col )
            {

                switch (lzMap[row][col + a])
                {
                    case 20:
                        mRingPaint.setColor(Color.RED);
                        canvas.drawCircle(cellX+mLineWidth+mRingPadding + mRingRadius, cellY+ mLineWidth+mRingPadding + mRingRadius, mRingRadius, mRingPaint);
                        break;
                    case 10:
                        mRingPaint.setColor(Color.BLUE);
                        canvas.drawCircle(cellX + mLineWidth+mRingPadding + mRingRadius,cellY+mLineWidth+mRingPadding+mRingRadius, mRingRadius, mRingPaint);
                        break;
                }
                cellX += mLineWidth+mUnitWidth;
            }
            cellX = mDrawX;
            cellY  += mLineWidth+mUnitWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // The width left after padding and mColumnNum + 1 grid lines is split evenly among the
        // columns. For example, 500 px, 2 px lines, 10 columns and no padding give (500 − 22) / 10
        // = 47.8 px.
        mUnitWidth = (w - mLineWidth * (mColumnNum+1) - getPaddingLeft() -getPaddingRight()) / mColumnNum;
        // Height needed for mRowNum rows of that cell size; the measured height is the smaller of
        // this and the height offered by the parent.
        int minw = (int) (mUnitWidth * mRowNum + mLineWidth * (mRowNum+1)) + getPaddingBottom() + getPaddingTop();
        int h = Math.min(MeasureSpec.getSize(heightMeasureSpec), minw);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout calls this after measuring, so mUnitWidth is already set when the ring sizes
        // below are derived from it.
        mDrawWidth = w - this.getPaddingLeft() - this.getPaddingRight();
        mDrawHeight = h - this.getPaddingBottom() - this.getPaddingTop();
        mDrawX = getPaddingLeft();
        mDrawY = getPaddingTop();
        // Ring sizes scale with the cell. A 48 px cell gives a 6 px stroke, 4 px padding and a
        // radius of (48 − 8) / 2 = 20 px, so the text size becomes 40 px.
        mRingWidth = mUnitWidth / 8.0f;
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPadding = mUnitWidth / 12.0f;
        mRingRadius = (mUnitWidth-mRingPadding*2.0f) / 2.0f;
        mLinePaint.setTextSize(mRingRadius*2.0f);
    }
}

/*
 * Draws numbered results over the GridView grid as colored squares, one per cell, filling each
 * column top to bottom, with each number printed in white. The square's color comes from
 * colorArray, indexed by the result's mRes. When there are more results than cells, only the
 * newest whole columns are shown.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDROULuzhuResponse;

import java.util.ArrayList;
import java.util.List;

public class GridRouView extends GridView {
    private List<CMDROULuzhuResponse.ROULZInfo>  mLzInfos = new ArrayList<CMDROULuzhuResponse.ROULZInfo>();
    private Paint mRectPaint;
    private Paint mTextPaint;
    // color per roulette number: 0 black, 1 red, 2 zero green
    private int [] colorArray = {2,1,0,1,0,1,0,1,0,1,0,0,1,0,1,0,1,0,1,1,0,1,0,1,0,1,0,1,0,0,1,0,1,0,1,0,1};

    public GridRouView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(0);
        mRectPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
    }

    /**
     * Stores the given list itself. The list must not be null, because onDraw calls size() on it.
     */
    public void setLzInfos(List<CMDROULuzhuResponse.ROULZInfo> lzInfos){
        mLzInfos = lzInfos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // background and grid are drawn by the superclass; draw content

        int startLine = 0;
        int seats = mRowNum * mColumnNum;

        // When results exceed the cells, the oldest are skipped so that each drawn result still
        // lands in row index % mRowNum. For example, with 6 rows, 60 cells and 65 results, the
        // start is 5, rounded up to 6, so 59 results are drawn. If the excess is already a
        // multiple of mRowNum, one more full column is skipped: 66 results start at 12.
        if(mLzInfos.size() > seats){
            startLine = mLzInfos.size() - seats;
            int lineCut = startLine % mRowNum;
            startLine += mRowNum - lineCut;

        }
        for(int i=0;i<mLzInfos.size()-startLine;i++){
            int value = mLzInfos.get(i + startLine).mRes;
            // Column-major placement: result i goes to column i / mRowNum and row i % mRowNum,
            // using integer division before the value is widened to float.
            float itemX = i / mRowNum;
            float itemY = i % mRowNum;
            float cellX = mDrawX + mLineWidth + itemX*(mLineWidth+mUnitWidth);
            float cellY = mDrawY + mLineWidth + itemY*(mLineWidth+mUnitWidth);

            // colorArray has 37 entries, so mRes must be 0 to 36.
            switch (colorArray[value]){
                case 1:
                    mRectPaint.setColor(Color.RED);
                    break;
                case 0:
                    mRectPaint.setColor(Color.BLACK);
                    break;
                case 2:
                    mRectPaint.setColor(getResources().getColor(R.color.rou_zero_green));
            }
            canvas.drawRect(cellX, cellY, cellX+mUnitWidth, cellY+mUnitWidth, mRectPaint);
            // With CENTER alignment this x is the cell's horizontal middle, and the baseline sits
            // 0.8 of a cell below the cell's top.
            canvas.drawText(value+"",mDrawX+itemX*(mLineWidth+mUnitWidth)+mLineWidth+mUnitWidth*0.5f,mDrawY + itemY * (mLineWidth+mUnitWidth) + mLineWidth + mUnitWidth * 0.8f,mTextPaint);


        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets mUnitWidth first; the text size is then 0.8 of a cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mTextPaint.setTextSize(mUnitWidth*0.8f);
    }
}

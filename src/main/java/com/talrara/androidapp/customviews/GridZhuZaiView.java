/*
 * Paints bead-road results over the GridView superclass drawing, one bitmap per list value,
 * placing them column by column from the top left. loadLzList and loadLzListFake store the
 * caller's list by reference and request a redraw. onDraw works out how many old entries to skip,
 * lays out the rest in cells, draws banker, player or tie beads from the tens digit and corner
 * pair dots from the units digit. Cell sizes, grid origin and mRingPaint are inherited and shared
 * by all helpers.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talrara.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class GridZhuZaiView extends GridView{

	/**
	 * Read oldest first; the caller's own list object is kept, so later edits to it appear after
	 * the next redraw.
	 */
	private List<Integer> mLzList = new ArrayList<Integer>();
	
	/**
	 * Only the load methods set it; it decides whether an overflow that is already a whole column
	 * count is kept as is or raised by a further column.
	 */
	private boolean isFake = false;

	public GridZhuZaiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void loadLzList(List<Integer> lzList){
		isFake = false;
		mLzList = lzList;
		invalidate();
	}
	
	public void loadLzListFake(List<Integer> lzList){
		isFake = true;
		mLzList = lzList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mRingPaint.setStyle(Paint.Style.FILL);

		int displayMax = mRowNum * mColumnNum;
		int difference = 0;
		// skip the oldest entries so that the newest fit on screen, aligned to whole columns
		if (mLzList.size() > displayMax) {
			difference = mLzList.size() - displayMax;

			// Example with 6 rows and 10 columns (60 cells): 63 entries give overflow 3, rounded
			// up to 6, leaving 57 drawn. 72 entries give overflow 12, kept at 12 in fake mode (60
			// drawn) but raised to 18 otherwise (54 drawn). In every case the skip is a multiple
			// of the row count, so drawing restarts at row 0.
			if (isFake && (difference % mRowNum == 0)) {
				difference -= (difference % mRowNum);
			} else {
				difference = difference + (mRowNum - (difference % mRowNum));
			}
		}

		for (int i = 0; i < mLzList.size() - difference; i++) {
			// i runs down a column first: with 6 rows, i = 13 is column 2, row 1.
			int colIndex = (i - (i % mRowNum)) / mRowNum;
			int rowIndex = i % mRowNum;
			float drawPositionX = mDrawX + colIndex
					* (mLineWidth + mUnitWidth) + mLineWidth + mUnitWidth * 0.5f;
			float drawPositionY = mDrawY + rowIndex
					* (mLineWidth + mUnitWidth) + mLineWidth + mUnitWidth * 0.5f;

			// Offsetting by difference maps screen slot 0 to the first entry that is not skipped.
			int zhuInt = mLzList.get(i + difference);

			// 30 and above draw the player bead, 20 to 29 the banker bead, and 10 to 19 the tie
			// bead. Values under 10 get no bead, only possible pair dots; for example, 32 draws a
			// player bead with a player pair dot.
			if (zhuInt >= 30) {
				drawPlayer(canvas, drawPositionX, drawPositionY, mRingRadius);
			} else if (zhuInt >= 20) {
				drawBank(canvas, drawPositionX, drawPositionY, mRingRadius);
			} else if (zhuInt >= 10) {
				drawTie(canvas, drawPositionX, drawPositionY, mRingRadius);
			}
			// Passing the units digit means 1, 2 and 3 draw dots and all other digits draw none.
			drawPair(canvas, drawPositionX, drawPositionY, mRingRadius, zhuInt % 10);
		}
	}

	private void drawBank(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{
		// The square is 2.2 ring radii wide around the cell centre, cast to int pixel edges.
		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );   
		canvas.drawBitmap(getBitmap(R.drawable.bead_banker), null, imageRect, null);
	}
	private void drawPlayer(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{

		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );     
		canvas.drawBitmap(getBitmap(R.drawable.bead_player), null, imageRect, null);
	}
	private void drawTie(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{
		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );      
		canvas.drawBitmap(getBitmap(R.drawable.bead_tie), null, imageRect, null);
	}
	/**
	 * The bitmap is decoded from resources on each call, once per bead drawn.
	 */
	private Bitmap getBitmap(int drawResourceId)
	{
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawResourceId);
		return bmp;
	}

	/**
	 * 1 marks a banker pair at the top left, 2 a player pair at the bottom right, and 3 both.
	 */
	private void drawPair(Canvas canvas,float drawPositionX,float drawPositionY,float ringRadius,int zhuInt)
	{
		switch(zhuInt)
		{
		case 1:
			drawBankPair(canvas,drawPositionX,drawPositionY,ringRadius);
			break;
		case 2:
			drawPlayerPair(canvas,drawPositionX,drawPositionY,ringRadius);
			break;
		case 3:
			drawBankPair(canvas,drawPositionX,drawPositionY,ringRadius);
			drawPlayerPair(canvas,drawPositionX,drawPositionY,ringRadius);
			break;
		}
	}
	private void drawBankPair(Canvas canvas,float drawPositionX,float drawPositionY,float ringRadius)
	{
		// The larger white circle is drawn before the smaller red one so that red sits inside a
		// white ring. mRingPaint keeps whichever colour was set last, so every marker sets its
		// colours itself.
		mRingPaint.setColor(Color.WHITE);
		canvas.drawCircle(drawPositionX-ringRadius*0.7f, drawPositionY-ringRadius*0.7f,
				mRingWidth*1.4f,
				mRingPaint);
		mRingPaint.setColor(Color.RED);
		canvas.drawCircle(drawPositionX-ringRadius*0.7f, drawPositionY-ringRadius*0.7f,
				mRingWidth,
				mRingPaint);
	}
	private void drawPlayerPair(Canvas canvas,float drawPositionX,float drawPositionY,float ringRadius)
	{
		// Same two-layer dot as the banker pair, offset 0.7 ring radii down and right, in blue.
		mRingPaint.setColor(Color.WHITE);
		canvas.drawCircle(drawPositionX+ringRadius*0.7f, drawPositionY+ringRadius*0.7f,
				mRingWidth*1.4f,
				mRingPaint);
		mRingPaint.setColor(Color.BLUE);
		canvas.drawCircle(drawPositionX+ringRadius*0.7f, drawPositionY+ringRadius*0.7f,
				mRingWidth,
				mRingPaint);
	}

}

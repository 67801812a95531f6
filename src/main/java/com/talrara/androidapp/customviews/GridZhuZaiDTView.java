/*
 * Draws a bead grid on top of what the GridView superclass paints, with one bitmap per entry of an
 * integer list, filling each column top to bottom before moving right. A caller hands over the
 * list through loadLzList or loadLzListFake, which keep the reference and ask for a redraw. onDraw
 * then skips the oldest entries when the list has more entries than the grid has cells, picks a
 * bitmap from the tens digit of each value and adds pair markers from the units digit. The layout
 * fields and mRingPaint come from the superclass and are shared by every draw helper.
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

public class GridZhuZaiDTView extends GridView{

	/**
	 * Entries are read in list order, oldest first; the list is held by reference, so changes the
	 * caller makes show up on the next draw.
	 */
	private List<Integer> mLzList = new ArrayList<Integer>();
	
	/**
	 * Set only by the two load methods; it changes how many old entries onDraw skips when the list
	 * overflows the grid.
	 */
	private boolean isFake = false;

	public GridZhuZaiDTView(Context context, AttributeSet attrs) {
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

			// When the overflow is already a whole number of columns, fake mode skips exactly that
			// many; otherwise the skip is rounded up to the next whole column, so the first drawn
			// entry starts row 0. With 6 rows and 10 columns (60 cells), 64 entries give overflow
			// 4, rounded to 6, so 58 are drawn; 66 entries give overflow 6, which fake mode keeps
			// (60 drawn) and the other mode raises to 12 (54 drawn).
			if (isFake && (difference % mRowNum == 0)) {
				difference -= (difference % mRowNum);
			} else {
				difference = difference + (mRowNum - (difference % mRowNum));
			}
		}
		for ( int i = 0 ; i < mLzList.size()-difference ; i++ )
		{
			// Column-major placement: with 6 rows, i = 7 lands in column 1, row 1, and the centre
			// sits one line width plus half a cell past that cell's corner.
			int colIndex = (i-(i%mRowNum)) / mRowNum;
			int rowIndex = i%mRowNum;
			float drawPositionX = mDrawX + colIndex*(mLineWidth + mUnitWidth) + mLineWidth + mUnitWidth*0.5f;
			float drawPositionY = mDrawY + rowIndex*(mLineWidth + mUnitWidth) + mLineWidth + mUnitWidth*0.5f;
			
			// i is the screen slot and i + difference the list entry, so the newest entries fill
			// the grid.
			int zhuInt = mLzList.get(i+difference);
			
			// Tens digit picks the bead: 30 and up draws the player bitmap, 20 to 29 the bank
			// bitmap, and 10 to 19 the tie bitmap. Values below 10 draw no bead but can still get
			// pair markers; for example, 21 gives a bank bead plus a bank pair dot.
			if ( zhuInt >= 30 )
			{
				drawPlayer(canvas,drawPositionX,drawPositionY,mRingRadius);
			}
			else if ( zhuInt >= 20  )
			{
				drawBank(canvas,drawPositionX,drawPositionY,mRingRadius);
			}
			else if ( zhuInt >= 10 )
			{
				drawTie(canvas,drawPositionX,drawPositionY,mRingRadius);
			}
			// Only units digits 1, 2 and 3 draw markers; any other units digit draws nothing here.
			drawPair(canvas,drawPositionX,drawPositionY,mRingRadius,zhuInt%10);
		}
	}

	private void drawBank(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{
		// The bitmap is scaled into a square reaching 1.1 ring radii each side of the centre,
		// truncated to whole pixels.
		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );   
		canvas.drawBitmap(getBitmap(R.drawable.bead_dragon), null, imageRect, null);
	}
	private void drawPlayer(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{

		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );   
		canvas.drawBitmap(getBitmap(R.drawable.bead_tiger), null, imageRect, null);
	}
	private void drawTie(Canvas canvas ,float drawPositionX ,float drawPositionY ,float ringRadius )
	{
		float bitmapRadius = ringRadius*1.1f;
		Rect imageRect = new Rect((int)(drawPositionX-bitmapRadius) ,(int)(drawPositionY-bitmapRadius) ,
							 (int)(drawPositionX+bitmapRadius) ,(int)(drawPositionY+bitmapRadius) );   
		
		canvas.drawBitmap(getBitmap(R.drawable.bead_tie), null, imageRect, null);
	}
	/**
	 * Decodes the resource again on every call, so each bead drawn decodes its bitmap anew.
	 */
	private Bitmap getBitmap(int drawResourceId)
	{
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawResourceId);
		return bmp;
	}

	/**
	 * Units digit 1 marks a bank pair, 2 a player pair and 3 both.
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
		// The white circle, 1.4 times the ring width, goes down first and the red one over it, so
		// the red dot shows a white rim; drawing them in the other order would hide the red. Each
		// marker sets its own colour because mRingPaint keeps the last colour set.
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
		// Mirror of the bank-pair marker, placed at the lower right of the bead, with blue over
		// white.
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

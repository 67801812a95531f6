/*
 * Draws a roulette table and turns touches on it into chip placements. The table has a 3-row by
 * 12-column number grid, a zero wedge, three column boxes, three dozens and a row of six
 * two-column outside bets. All geometry comes from styled dimensions read once in the constructor;
 * initChipLocs then builds one ChipLoc per bet spot and initChipRanges sizes their touch areas. A
 * touch goes through getLocIndexByXY and placeChip into mStakePool, after which
 * updateBetAreaByStake rebuilds the chip heap child views. mCurPool holds what storeBet confirmed,
 * mLastPool with lastBetSeq feeds repeatBet, and shineResult blinks the winning number and the
 * outside bets it wins.
 */
package com.talrara.androidapp.game.rou;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.game.ChipBarView;
import com.talrara.androidapp.multiplay.ChipHeapMulti;
import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse;
import com.talrara.androidapp.util.GlobalData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Roulette betting area; touching it places chips on the touched bet location
 */
public class RouBetAreaView extends RelativeLayout {

	/**
	 * Each instance keeps its own value, read from its attributes in the constructor.
	 * ChipLoc adds it to centerY once, when created, while the draw code reads it on every frame.
	 */
	private float mOffsetY;

	LayoutInflater mInflater;
	
	//line width
	private float mLineWidth;
	//line color
	private int mLineColor;
	//width of a number grid
	private float mGridWidth;
	//height of a number grid
	private float mGridHeight;
	//width of the zero area
	private float mZeroWidth;
	//right column grid width
	private float mColWidth;
	//bottom dozen grid height
	private float mDozenHeight;
	//bottom even/odd grid height
	private float mEvenHeight;
	//text size
	private float mTextSize;
	//chip heap view offset X
	private float mChipOffsetX;
	//chip heap view offset Y
	private float mChipOffsetY;
	
	/**
	 * Filled shapes built once in the constructor: the pentagon-shaped zero area and the diamonds
	 * drawn over the red and black outside cells; the zero path is also reused to highlight 0.
	 */
	private Path mZeroPath, mRedPath, mBlackPath;
	
	/**
	 * Uses the themed line color and width; strokes straddle their coordinates, which is why
	 * drawLines places lines on half-line-width positions.
	 */
	private Paint mLinePaint;
	/**
	 * Its color is changed before each fill and keeps the last one set, so every drawing step sets
	 * it first.
	 */
	private Paint mRectPaint;
	/**
	 * Also passed to drawBitmap, so the outside-bet images are drawn with this paint.
	 */
	private Paint mTextPaint;
	private Paint mBluePaint;
	
	/**
	 * Indexed [row][column] like mNumMap; 1 marks a red cell, anything else black. Example:
	 * mNumMap[2][6] is 19 and mColorMap[2][6] is 1, so 19 is red.
	 */
	private int[][] mColorMap;
	/**
	 * Row 0 is the top row. Column c holds 3c+1 in the bottom row and 3c+3 in the top row, which
	 * hightlightNum relies on when it turns a number back into a cell.
	 */
	private int[][] mNumMap;
	/**
	 * Mirror of the enabled state; onTouchEvent ignores touches while it is false.
	 */
	private boolean mTouchEnabled;
	
	/**
	 * Numbers of the most recently placed bet, drawn highlighted; setSelectedNums stores a copy of
	 * the array it is given.
	 */
	private byte[] mSelectedNums = new byte[0];
	/**
	 * Winning number to blink, or -1 when there is none; highlightResult draws nothing for
	 * negative values.
	 */
	private int mResultNo = -1;
	
	/**
	 * Working pool with confirmed plus newly placed chips; every touch adds to it.
	 */
	private RouStakePool mStakePool;
	/**
	 * Amounts confirmed by the latest storeBet; stake minus this pool is what is still
	 * unconfirmed.
	 */
	private RouStakePool mCurPool;
	/**
	 * Copy of the last stored bets, left untouched by clean() so repeatBet can replay them in a
	 * later game.
	 */
	private RouStakePool mLastPool;
	/**
	 * All 157 bet spots in a fixed order: single numbers 0 to 36 at indexes 0 to 36, then splits,
	 * streets, the two 0 triples, corners, the four-number spot, columns, six-lines, dozens, red,
	 * black, big, small, odd, even. An index here is used directly as the bet list index of each
	 * pool.
	 */
	private List<ChipLoc> mLocList;
	/**
	 * Indexes of stored bets, each at most once, ordered by when they were last placed; repeatBet
	 * replays them in this order.
	 */
	private List<Integer> lastBetSeq;
	/**
	 * Indexes placed since the last storeBet, kept unique with the most recent at the end.
	 */
	private List<Integer> betSeq;
		
	//chip placed listener
	private OnChipPlacedListener mOnChipPlacedListener;
	
	//chip location and range for single number
	private ChipLoc[] mDirectLocs;
	
	//chip location and range for two adjacent numbers
	private ChipLoc[] mSeperateLocs;
	
	//chip location and range for 3 consecutive numbers
	private ChipLoc[] mStreetLocs;
	
	//chip location and range for three numbers including 0
	private ChipLoc[] mThreeLocs;
	
	//chip location and range where four numbers share the corner
	private ChipLoc[] mCornerLocs;
	
	//chip location and range where 0,1,2,3 are all included
	private ChipLoc mFourLoc;
	
	//chip location and range for columns
	private ChipLoc[] mColLocs;
	
	//chip location and range for two streets
	private ChipLoc[] mLineLocs;
	
	//chip location and range for dozen areas
	private ChipLoc[] mDozenLocs;

	//chip location and range for red area
	private ChipLoc mRedLoc;
	
	//chip location and range for black area
	private ChipLoc mBlackLoc;

	//chip location and range for big area
	private ChipLoc mBigLoc;
	
	//chip location and range for small area
	private ChipLoc mSmallLoc;
	
	//chip location and range for odd area
	private ChipLoc mOddLoc;
	
	//chip location and range for even area
	private ChipLoc mEvenLoc;
	
	/**
	 * Blink state: mShineCount counts down, and onDraw paints the result only while it is odd.
	 */
	private Handler mShineTimer;
	private int mShineCount;
	private Runnable mShineRunnable;

	
	/**
	 * Constructor order matters: the dimensions must be read before the paths and initChipLocs,
	 * because each ChipLoc adds mOffsetY to its y when created.
	 */
	public RouBetAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mColorMap = new int[][]{
				{1,0,1,1,0,1,1,0,1,1,0,1},
				{0,1,0,0,1,0,0,1,0,0,1,0},
				{1,0,1,0,0,1,1,0,1,0,0,1}
		};
		
		mNumMap = new int[][]{
				{3,6,9,12,15,18,21,24,27,30,33,36},
				{2,5,8,11,14,17,20,23,26,29,32,35},
				{1,4,7,10,13,16,19,22,25,28,31,34}
		};
		
		mTouchEnabled = true;
		mLocList = new ArrayList<ChipLoc>();
		
		mStakePool = new RouStakePool();
		mCurPool = new RouStakePool();
		mLastPool = new RouStakePool();
		lastBetSeq = new ArrayList<>();
		betSeq = new ArrayList<>();
		
		// A Handler built with no arguments posts to the looper of the thread creating the view.
		mShineTimer = new Handler();
		mShineCount = 0;
		// Each run steps the count down and redraws, reposting itself every 500 ms until the count
		// reaches 1. From 6 the frames go 5, 4, 3, 2, 1, so the result shows, hides, shows, hides
		// and then stays shown until clean() sets the count to 0.
		mShineRunnable = new Runnable() {

			@Override
			public void run() {
				if(mShineCount>1){
					mShineCount--;
					invalidate();
					mShineTimer.postDelayed(mShineRunnable, 500);
				}
			}
		};
		
		// A ViewGroup skips onDraw by default; this enables it so the table is painted beneath the
		// chip heap children.
		this.setWillNotDraw(false);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Attributes are read by position within the RouBetArea styleable, so the indexes below
		// follow its declared order. Each dimension defaults to 1 pixel and the line color to
		// opaque yellow; recycling in finally releases the array even if a read throws.
		TypedArray a = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.RouBetArea, 0, 0);
		try {
			mLineWidth = a.getDimension(0, 1);
			mLineColor = a.getColor(1, 0xffffff00);
			mOffsetY = a.getDimension(2, 1);
			mGridWidth = a.getDimension(3, 1);
			mGridHeight = a.getDimension(4, 1);
			mZeroWidth = a.getDimension(5, 1);
			mColWidth = a.getDimension(6, 1);
			mDozenHeight = a.getDimension(7, 1);
			mEvenHeight = a.getDimension(8, 1);
			mTextSize = a.getDimension(9, 1);
			mChipOffsetX = a.getDimension(10, 1);
			mChipOffsetY = a.getDimension(11, 1);
			
		} finally {
			a.recycle();
		}
		
		// Pentagon for 0: a point on the left edge at the grid's vertical middle, slanting to the
		// top and bottom at half the zero width, with its right side against the first grid line.
		mZeroPath = new Path();
		mZeroPath.moveTo(mLineWidth,mOffsetY + 2*mLineWidth+1.5f*mGridHeight);
		mZeroPath.lineTo(mLineWidth+0.5f*mZeroWidth,mOffsetY + mLineWidth);
		mZeroPath.lineTo(mLineWidth+mZeroWidth,mOffsetY + mLineWidth);
		mZeroPath.lineTo(mLineWidth+mZeroWidth,mOffsetY + 3*mLineWidth+3*mGridHeight);
		mZeroPath.lineTo(mLineWidth+0.5f*mZeroWidth,mOffsetY + 3*mLineWidth+3*mGridHeight);
		mZeroPath.lineTo(mLineWidth,mOffsetY + 2*mLineWidth+1.5f*mGridHeight);
		
		// Diamond centred on the red cell over grid columns 4 and 5, touching the top and bottom
		// of the outside row; mBlackPath is the same shape two columns to the right.
		mRedPath = new Path();
		mRedPath.moveTo(6*mLineWidth + mZeroWidth+4*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);
		mRedPath.lineTo(6.5f*mLineWidth + mZeroWidth+5*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight);
		mRedPath.lineTo(7*mLineWidth + mZeroWidth+6*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);
		mRedPath.lineTo(6.5f*mLineWidth + mZeroWidth+5*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight);
		mRedPath.lineTo(6*mLineWidth + mZeroWidth+4*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);
		
		mBlackPath = new Path();
		mBlackPath.moveTo(8*mLineWidth + mZeroWidth+6*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);
		mBlackPath.lineTo(8.5f*mLineWidth + mZeroWidth+7*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight);
		mBlackPath.lineTo(9*mLineWidth + mZeroWidth+8*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);
		mBlackPath.lineTo(8.5f*mLineWidth + mZeroWidth+7*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight);
		mBlackPath.lineTo(8*mLineWidth + mZeroWidth+6*mGridWidth,mOffsetY + 5*mLineWidth+3*mGridHeight+mDozenHeight+0.5f*mEvenHeight);

		
		mLinePaint = new Paint();
		mLinePaint.setColor(mLineColor);
		mLinePaint.setStrokeWidth(mLineWidth);

		mRectPaint = new Paint();
		mRectPaint.setStrokeWidth(0);
		mRectPaint.setStyle(Paint.Style.FILL);
		
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStrokeWidth(mLineWidth);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		mBluePaint = new Paint();
		mBluePaint.setColor(getResources().getColor(R.color.rou_highlight));
		mBluePaint.setStrokeWidth(0);
		mBluePaint.setStyle(Paint.Style.FILL);		

		initChipLocs();
		initChipRanges();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed by the attributes whatever the parent allows. Across: 12 grid columns,
        // the zero area, the column boxes and 15 line widths. Down: the offset, 3 rows, the dozen
        // and outside rows and 6 line widths.
        int w = (int)(12*mGridWidth+mZeroWidth+mColWidth+15*mLineWidth);
        int h = (int)(mOffsetY+3*mGridHeight+mDozenHeight+mEvenHeight+6*mLineWidth);
        setMeasuredDimension(w, h);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Highlights are painted over the coloured cells but before the numbers and labels, so
		// text stays on top. The result is painted only on odd shine counts, which makes it blink.
		drawLines(canvas);
		drawRects(canvas);
		highlightSelectedNums(canvas);
		if(mShineCount%2==1){
			highlightResult(canvas);
		}
		drawNums(canvas);
		drawTexts(canvas);
		
	}
	
	private void drawLines(Canvas canvas){
		// These first four lines outline the slanted zero area up to the grid's left border.
		canvas.drawLine(0.5f*mLineWidth, mOffsetY+2*mLineWidth+1.5f*mGridHeight, mLineWidth+0.5f*mZeroWidth, mOffsetY+0.5f*mLineWidth, mLinePaint);
		canvas.drawLine(0.5f*mLineWidth, mOffsetY+2*mLineWidth+1.5f*mGridHeight, mLineWidth+0.5f*mZeroWidth, mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLinePaint);
		canvas.drawLine(mLineWidth+0.5f*mZeroWidth, mOffsetY+0.5f*mLineWidth, mLineWidth*1.5f+mZeroWidth, mOffsetY+0.5f*mLineWidth, mLinePaint);
		canvas.drawLine(mLineWidth+0.5f*mZeroWidth, mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLineWidth*1.5f+mZeroWidth, mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLinePaint);	
		// Thirteen vertical lines bound the 12 number columns; the last one also separates the
		// grid from the column boxes.
		for(int i=0; i<13; i++){
			canvas.drawLine(mLineWidth*1.5f+mZeroWidth+i*(mLineWidth+mGridWidth), mOffsetY+0.5f*mLineWidth,mLineWidth*1.5f+mZeroWidth+i*(mLineWidth+mGridWidth), mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLinePaint);
		}
		canvas.drawLine(mLineWidth*14.5f+mGridWidth*12f+mZeroWidth+mColWidth, mOffsetY+0.5f*mLineWidth,mLineWidth*14.5f+mGridWidth*12f+mZeroWidth+mColWidth, mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLinePaint);
		// Four horizontal lines bound the three rows and run on across the column boxes.
		for(int i=0; i<4; i++){
			canvas.drawLine(mLineWidth*1.5f+mZeroWidth, mOffsetY+0.5f*mLineWidth+i*(mLineWidth+mGridHeight), mLineWidth*14.5f+mGridWidth*12f+mZeroWidth+mColWidth, mOffsetY+0.5f*mLineWidth+i*(mLineWidth+mGridHeight), mLinePaint);
		}
		// Bottom borders of the dozen row and the outside row, spanning only the number columns.
		canvas.drawLine(mLineWidth*1.5f+mZeroWidth, mOffsetY+4.5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*13.5f+mGridWidth*12f+mZeroWidth, mOffsetY+4.5f*mLineWidth+3*mGridHeight+mDozenHeight, mLinePaint);
		canvas.drawLine(mLineWidth*1.5f+mZeroWidth, mOffsetY+5.5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mLineWidth*13.5f+mGridWidth*12f+mZeroWidth, mOffsetY+5.5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mLinePaint);
		// Every fourth column boundary splits the dozens through both lower rows; the next loop
		// adds a line in the middle of each dozen in the outside row only, giving six two-column
		// outside cells.
		for(int i=0; i<4; i++){
			canvas.drawLine(mLineWidth*1.5f+mZeroWidth+i*4*(mLineWidth+mGridWidth), mOffsetY+3.5f*mLineWidth+3*mGridHeight, mLineWidth*1.5f+mZeroWidth+i*4*(mLineWidth+mGridWidth), mOffsetY+5.5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mLinePaint);
		}
		for(int i=0; i<3; i++){
			canvas.drawLine(mLineWidth*3.5f+2f*mGridWidth+mZeroWidth+i*4*(mLineWidth+mGridWidth), mOffsetY+4.5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*3.5f+2f*mGridWidth+mZeroWidth+i*4*(mLineWidth+mGridWidth), mOffsetY+5.5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mLinePaint);
		}
	}
	
	private void drawRects(Canvas canvas){
		// Each cell is inset inside its grid lines, and its colour comes from mColorMap at the
		// same row j and column i.
		for(int i=0; i<12; i++){
			for(int j=0; j<3; j++){
				if(mColorMap[j][i] == 1){
					mRectPaint.setColor(Color.RED);
				}else{
					mRectPaint.setColor(Color.BLACK);
				}
				canvas.drawRect(mLineWidth*2f+mZeroWidth+i*(mLineWidth+mGridWidth), mOffsetY+mLineWidth+j*(mLineWidth+mGridHeight), mLineWidth*2f+mGridWidth+mZeroWidth+i*(mLineWidth+mGridWidth), mOffsetY+mLineWidth+mGridHeight+j*(mLineWidth+mGridHeight), mRectPaint);				
			}
		}
		mRectPaint.setColor(getResources().getColor(R.color.rou_zero_green));
		canvas.drawPath(mZeroPath, mRectPaint);
		
		mRectPaint.setColor(getResources().getColor(R.color.rou_grey));
		for(int j=0; j<3; j++){
			canvas.drawRect(mLineWidth*14f+mZeroWidth+mGridWidth*12f, mOffsetY+mLineWidth+j*(mLineWidth+mGridHeight), mLineWidth*14f+mZeroWidth+mGridWidth*12f+mColWidth, mOffsetY+mLineWidth+mGridHeight+j*(mLineWidth+mGridHeight), mRectPaint);			
		}
	}
	
	private void drawNums(Canvas canvas){
		mTextPaint.setTextSize(mTextSize);
		for(int i=0; i<12; i++){
			for(int j=0; j<3; j++){
				drawTextHorizontal(canvas, ""+mNumMap[j][i], mLineWidth*2f+mGridWidth*0.5f+mZeroWidth+i*(mLineWidth+mGridWidth), mOffsetY+mLineWidth+mGridHeight*0.5f+j*(mLineWidth+mGridHeight));
			}	
		}
		// The 0 label sits at the zero area's horizontal centre and the grid's vertical middle,
		// the leftmost point of the pentagon's height.
		drawTextHorizontal(canvas, "0", mZeroWidth*0.5f+mLineWidth, mOffsetY+2*mLineWidth+1.5f*mGridHeight);
	}
	
	private void drawTexts(Canvas canvas){
		mTextPaint.setTextSize(mTextSize);
		// Column labels are centred in the column boxes and written rotated; rou_col_1 goes in the
		// bottom row, whose numbers start at 1.
		drawTextVertical(canvas,getContext().getString(R.string.rou_col_1), mLineWidth*14f+mGridWidth*12f+mZeroWidth+mColWidth*0.5f, mOffsetY+3*mLineWidth+2.5f*mGridHeight);
		drawTextVertical(canvas,getContext().getString(R.string.rou_col_2), mLineWidth*14f+mGridWidth*12f+mZeroWidth+mColWidth*0.5f, mOffsetY+2f*mLineWidth+1.5f*mGridHeight);
		drawTextVertical(canvas,getContext().getString(R.string.rou_col_3), mLineWidth*14f+mGridWidth*12f+mZeroWidth+mColWidth*0.5f, mOffsetY+1f*mLineWidth+0.5f*mGridHeight);
		// Each dozen label is centred on the line in the middle of its four columns.
		drawTextHorizontal(canvas,getContext().getString(R.string.rou_dozen_1), mLineWidth*3.5f+mZeroWidth+2f*mGridWidth, mOffsetY+4f*mLineWidth+3*mGridHeight+mDozenHeight*0.5f);
		drawTextHorizontal(canvas,getContext().getString(R.string.rou_dozen_2), mLineWidth*7.5f+mZeroWidth+6f*mGridWidth, mOffsetY+4f*mLineWidth+3*mGridHeight+mDozenHeight*0.5f);
		drawTextHorizontal(canvas,getContext().getString(R.string.rou_dozen_3), mLineWidth*11.5f+mZeroWidth+10f*mGridWidth, mOffsetY+4f*mLineWidth+3*mGridHeight+mDozenHeight*0.5f);
		
		// Outside images are centred on their two-column cells: small at columns 0-1, even 2-3,
		// odd 8-9, big 10-11. Red and black are the diamonds drawn after them at 4-5 and 6-7.
		drawBitmap(canvas,R.drawable.rou_small,mLineWidth*2.5f+mZeroWidth+1*mGridWidth, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f,mEvenHeight*0.9f,mEvenHeight);
		drawBitmap(canvas,R.drawable.rou_big,mLineWidth*12.5f+mZeroWidth+11*mGridWidth, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f,mEvenHeight*0.9f,mEvenHeight);
		drawBitmap(canvas,R.drawable.rou_even,mLineWidth*4.5f+mZeroWidth+3*mGridWidth, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f, mEvenHeight*0.8f,mEvenHeight*0.8f);
		drawBitmap(canvas,R.drawable.rou_odd,mLineWidth*10.5f+mZeroWidth+9*mGridWidth, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f, mEvenHeight*0.8f,mEvenHeight*0.8f);
		

		mRectPaint.setColor(Color.RED);
		canvas.drawPath(mRedPath, mRectPaint);
		mRectPaint.setColor(Color.BLACK);
		canvas.drawPath(mBlackPath, mRectPaint);		
		
	}
	
	/**
	 * Decodes the resource on every call and scales the whole bitmap into a w by h rectangle
	 * centred on (x, y).
	 */
	private void drawBitmap(Canvas canvas, int id,float x, float y, float w, float h){
	    Bitmap bm = BitmapFactory.decodeResource(getResources(), id);
	    
	    RectF rf = new RectF(x - 0.5f*w,y- 0.5f*h,x + 0.5f*w, y+ 0.5f*h);
	    canvas.drawBitmap(bm, null, rf, mTextPaint);
	    
	}
		
	/**
	 * Moves the baseline down by 0.4 of the text size, so the glyphs look vertically centred on py
	 * instead of sitting above it.
	 */
	private void drawTextHorizontal(Canvas canvas, String txt, float px, float py){
		canvas.drawText(txt, px, py+0.4f*mTextPaint.getTextSize(), mTextPaint);
	}
	
	/**
	 * Rotates 90 degrees counterclockwise about a point 0.4 text sizes right of px. The text then
	 * reads upwards and its glyphs, which now grow leftwards from the baseline, centre on px. Save
	 * and restore keep the rotation out of later drawing.
	 */
	private void drawTextVertical(Canvas canvas, String txt, float px, float py){
		canvas.save();
		canvas.rotate(-90,px+0.4f*mTextPaint.getTextSize(),py);
		canvas.drawText(txt, px+0.4f*mTextPaint.getTextSize(), py, mTextPaint);
		canvas.restore();
	}
	
	private void highlightSelectedNums(Canvas canvas){
		for(int i=0; i< mSelectedNums.length; i++){
			hightlightNum(canvas,mSelectedNums[i]);
		}
	}
	
	/**
	 * Turns a number back into its cell: column c = (n-1)/3 and row r = 2-(n+2)%3. Example: n = 20
	 * gives c = 6 and r = 2-22%3 = 1, the middle row, matching mNumMap[1][6]. For 0 it fills the
	 * zero pentagon instead.
	 */
	private void hightlightNum(Canvas canvas, byte n){
		if(n == 0){
			canvas.drawPath(mZeroPath, mBluePaint);
		}else{
			int c = (n-1)/3;
			int r = 2-(n+2)%3;			
			
			float left = mLineWidth*2f+mZeroWidth+c*(mLineWidth+mGridWidth);
			float right = mLineWidth*2f+mGridWidth+mZeroWidth+c*(mLineWidth+mGridWidth);
			float top = mOffsetY+mLineWidth+r*(mLineWidth+mGridHeight);
			float bottom = mOffsetY+mLineWidth+mGridHeight+r*(mLineWidth+mGridHeight);
			canvas.drawRect(left,top,right,bottom, mBluePaint);
			
		}
	}
	
	private void setSelectedNums(byte[] nums){
		mSelectedNums = Arrays.copyOf(nums, nums.length);
	}
	
	/**
	 * Highlights the winning number and each outside bet it wins. Example: 19 gives the bottom
	 * column box, the second dozen, red because mColorMap[2][6] is 1, big and odd. For 0 only the
	 * zero area lights up, since the column, dozen, black, range and even branches all need a
	 * number above 0.
	 */
	private void highlightResult(Canvas canvas){
		if(mResultNo >= 0){
			hightlightNum(canvas,(byte) mResultNo);
			
			// The remainder picks the column box: 0 is the top row (3, 6, ... 36), 1 the bottom
			// row and 2 the middle row.
			switch(mResultNo%3){
			case 0:
				if(mResultNo > 0){
					canvas.drawRect(mLineWidth*14f+mZeroWidth+mGridWidth*12f, mOffsetY+mLineWidth, mLineWidth*14f+mZeroWidth+mGridWidth*12f+mColWidth, mOffsetY+mLineWidth+mGridHeight, mBluePaint);
				}
				break;
			case 1:
				canvas.drawRect(mLineWidth*14f+mZeroWidth+mGridWidth*12f, mOffsetY+3*mLineWidth+2*mGridHeight, mLineWidth*14f+mZeroWidth+mGridWidth*12f+mColWidth, mOffsetY+3*mLineWidth+3*mGridHeight, mBluePaint);
				break;
			case 2:
				canvas.drawRect(mLineWidth*14f+mZeroWidth+mGridWidth*12f, mOffsetY+2*mLineWidth+mGridHeight, mLineWidth*14f+mZeroWidth+mGridWidth*12f+mColWidth, mOffsetY+2*mLineWidth+2*mGridHeight, mBluePaint);
				break;
			}
			
			if(mResultNo>=1 && mResultNo <= 12){
				canvas.drawRect(mLineWidth*2f+mZeroWidth, mOffsetY+4*mLineWidth+3*mGridHeight, mLineWidth*5f+mZeroWidth+mGridWidth*4f, mOffsetY+4*mLineWidth+3*mGridHeight+mDozenHeight, mBluePaint);
			}else if(mResultNo>=13 && mResultNo <= 24){
				canvas.drawRect(mLineWidth*6f+mZeroWidth+mGridWidth*4f, mOffsetY+4*mLineWidth+3*mGridHeight, mLineWidth*9f+mZeroWidth+mGridWidth*8f, mOffsetY+4*mLineWidth+3*mGridHeight+mDozenHeight, mBluePaint);
			}else if(mResultNo>=25 && mResultNo <= 36){
				canvas.drawRect(mLineWidth*10f+mZeroWidth+mGridWidth*8f, mOffsetY+4*mLineWidth+3*mGridHeight, mLineWidth*13f+mZeroWidth+mGridWidth*12, mOffsetY+4*mLineWidth+3*mGridHeight+mDozenHeight, mBluePaint);
			}
			
			// Scans the whole map for the number; a value not in the grid, such as 0, leaves isRed
			// false.
			boolean isRed = false;
			for(int i=0; i< 3;i++){
				for(int j=0; j<12; j++){
					if(mNumMap[i][j] == mResultNo){
						if(mColorMap[i][j] == 1){
							isRed = true;
						}else{
							isRed = false;
						}
					}
				}
			}
			
			if(isRed){
				canvas.drawRect(mLineWidth*6f+mZeroWidth+mGridWidth*4f, mOffsetY+5*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*7f+mZeroWidth+mGridWidth*6f, mOffsetY+5*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}else if(mResultNo>0){
				canvas.drawRect(mLineWidth*8f+mZeroWidth+mGridWidth*6f, mOffsetY+5*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*9f+mZeroWidth+mGridWidth*8f, mOffsetY+5*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}
			
			if(mResultNo>=1 && mResultNo <=18){
				canvas.drawRect(mLineWidth*2f+mZeroWidth, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*3f+mZeroWidth+mGridWidth*2f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}else if(mResultNo>=19 && mResultNo <=36){
				canvas.drawRect(mLineWidth*12f+mZeroWidth+mGridWidth*10f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*13f+mZeroWidth+mGridWidth*12f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}
			
			if(mResultNo%2 == 0 && mResultNo > 0){
				canvas.drawRect(mLineWidth*4f+mZeroWidth+mGridWidth*2f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*5f+mZeroWidth+mGridWidth*4f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}else if(mResultNo%2 ==1){
				canvas.drawRect(mLineWidth*10f+mZeroWidth+mGridWidth*8f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight, mLineWidth*11f+mZeroWidth+mGridWidth*10f, mOffsetY+5f*mLineWidth+3*mGridHeight+mDozenHeight+mEvenHeight, mBluePaint);
			}
		}
	}
	
	/**
	 * Starts the blink driven by mShineRunnable; the first step is queued on the handler rather
	 * than run at once.
	 */
	public void shineResult(int resultNum){
		mResultNo = resultNum;
		mShineCount = 6;
		mShineTimer.post(mShineRunnable);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN places a chip, using the value in ChipBarView.mCurChipValue. Returning
		// false leaves the gesture unclaimed, so later events of that gesture do not reach this
		// view.
		if(mTouchEnabled){
			float x = event.getX();
			float y = event.getY();
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					int index = getLocIndexByXY(x,y);
					placeChip(index,ChipBarView.mCurChipValue);
					break;
			}
		}	
		return false;
	}
	
	/**
	 * Place the chip on the index block and the value of it
	 * @param index
	 * @param value
	 */
	private void placeChip(int index, int value){
		// The balance is truncated to int. A touch outside every spot (index -1) or a missing
		// listener places nothing.
		int balance = (int) GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal;
		if(index>=0){
			if (mOnChipPlacedListener != null) {
				
				CMDROUPlayerCurrentBetResponse.ROUBet bet = mStakePool.mBetList.get(index);
				// The limit check sees the spot's existing amount plus the full chip value; a true
				// result drops the touch without any callback.
				boolean overLimit = mOnChipPlacedListener.checkOverLimit(bet.mPlaytype, bet.mJetton + value);
				if(!overLimit){

					// Only unconfirmed chips (stake minus current pool) count against the balance.
					// Example: balance 100, confirmed 50 and stake 120 leave 70 pending, so a 50
					// chip adds only 30 and fires onLastBet. The next touch finds 100 pending and
					// gets onBalanceNotEnough.
					if (mStakePool.getTotal() - mCurPool.getTotal() < balance) {
						//place as much as possible if amount is not enough
						if (mStakePool.getTotal() - mCurPool.getTotal() + value <= balance) {
							bet = mStakePool.addBet(index, value);
						} else {
							bet = mStakePool.addBet(index, balance - mStakePool.getTotal() + mCurPool.getTotal());
							mOnChipPlacedListener.onLastBet();
						}
						// The returned bet's numbers become the highlight, and the spot moves to
						// the end of betSeq before the chip views are rebuilt and the listener is
						// told.
						setSelectedNums(bet.mBetNums);
						appendBetSeq(index);
						updateBetAreaByStake();
						mOnChipPlacedListener.onChipPlaced();
					} else {
						mOnChipPlacedListener.onBalanceNotEnough();
					}
				}
			}
		}
	}

	/**
	 * Keeps each index once with the latest at the end. Example: [5, 12] becomes [12, 5] when 5 is
	 * placed again.
	 */
	private void appendBetSeq(int betIndex){
		betSeq.remove((Integer)betIndex);//must be Integer object(value), remove(index) by default
		betSeq.add(betIndex);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mTouchEnabled = enabled;
	}
	
	@Override
	public boolean isEnabled() {
		return mTouchEnabled;
	}
	
	/**
	 * Return the index of chip location range list which contains the x y
	 * @param x
	 * @param y
	 * @return
	 */
	private int getLocIndexByXY(float x, float y){
		// The first spot in list order that holds the point wins, so where ranges overlap, the
		// spot earlier in mLocList takes the touch.
		int index = -1;
		for(int i=0; i< mLocList.size(); i++){
			if(mLocList.get(i).isInScope(x,y)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	private void initChipLocs(){
		// mDirectLocs[n] is the centre of number n: slot i*3+j+1 uses row 2-j, which puts 3i+1 in
		// the bottom row as in mNumMap. The y values here are relative to mOffsetY.
		mDirectLocs = new ChipLoc[37];
		mDirectLocs[0] = new ChipLoc(mLineWidth+mZeroWidth*0.5f, mLineWidth*2f+mGridHeight*1.5f);
		
		for(int i=0; i<12; i++){
			for(int j=0; j<3; j++){
				mDirectLocs[i*3+j+1] = new ChipLoc(mLineWidth*2f+mGridWidth*0.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
						mLineWidth+mGridHeight*0.5f+(2-j)*(mLineWidth+mGridHeight));
			}	
		}
				
		// Entries 0 to 35 sit on the vertical line left of column i at the bottom, middle and top
		// row in that order; the line left of column 0 borders the zero area. Entries 36 to 59 sit
		// on the two inner horizontal lines of column i, lower line first.
		mSeperateLocs = new ChipLoc[60];
		
		for(int i=0; i<12; i++){
			mSeperateLocs[i*3] = new ChipLoc(mLineWidth*1.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*3f+mGridHeight*2.5f);
			mSeperateLocs[i*3+1] = new ChipLoc(mLineWidth*1.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*2f+mGridHeight*1.5f);
			mSeperateLocs[i*3+2] = new ChipLoc(mLineWidth*1.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth+mGridHeight*0.5f);
		}
		for(int i=0; i<12; i++){
			mSeperateLocs[i*2+36] = new ChipLoc(mLineWidth*2f+mGridWidth*0.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*2.5f+mGridHeight*2f);
			mSeperateLocs[i*2+37] = new ChipLoc(mLineWidth*2f+mGridWidth*0.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*1.5f+mGridHeight);
		}
		
		
		// Streets sit on the top border above each column centre.
		mStreetLocs = new ChipLoc[12];
		for(int i=0; i<12; i++){
			mStreetLocs[i] = new ChipLoc(mLineWidth*2f+mGridWidth*0.5f+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*0.5f);
			
		}
		
		// The two 0 triples sit where the zero area's border meets the two inner row lines.
		mThreeLocs = new ChipLoc[2];
		mThreeLocs[0] = new ChipLoc(mLineWidth*1.5f+mZeroWidth, mLineWidth*2.5f+mGridHeight*2f);
		mThreeLocs[1] = new ChipLoc(mLineWidth*1.5f+mZeroWidth, mLineWidth*1.5f+mGridHeight);
		
		
		// Corners sit where the line right of column i crosses each inner row line, for i from 0
		// to 10.
		mCornerLocs = new ChipLoc[22];
		
		for(int i=0; i<11; i++){
			mCornerLocs[i*2] = new ChipLoc(mLineWidth*2.5f+mGridWidth+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*2.5f+mGridHeight*2f);
			mCornerLocs[i*2+1] = new ChipLoc(mLineWidth*2.5f+mGridWidth+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*1.5f+mGridHeight);
		}
		
		// The four-number spot is the grid's top-left corner, where the zero border meets the top
		// line.
		mFourLoc =new ChipLoc(mLineWidth*1.5f+mZeroWidth, mLineWidth*0.5f);
		
		// mColLocs[0] is the bottom-row box (1, 4, ... 34) because its row is 2-i.
		mColLocs = new ChipLoc[3];
		for(int i=0; i<3; i++){
			mColLocs[i] = new ChipLoc(mLineWidth*14f+mGridWidth*12f+mZeroWidth+mColWidth*0.5f,
					mLineWidth+mGridHeight*0.5f+(2-i)*(mLineWidth+mGridHeight));
		}
		
		// Six-lines sit on the top border where the line between column i and i+1 meets it.
		mLineLocs = new ChipLoc[11];
		for(int i=0; i<11; i++){
			mLineLocs[i] = new ChipLoc(mLineWidth*2.5f+mGridWidth+mZeroWidth+i*(mLineWidth+mGridWidth),
					mLineWidth*0.5f);
		}
		
		mDozenLocs = new ChipLoc[3];
		for(int i=0; i<3; i++){
			// Each dozen centres on the middle line of its four columns, i*4 columns apart.
			mDozenLocs[i] = new ChipLoc(mLineWidth*3.5f+2*mGridWidth+mZeroWidth+i*4*(mLineWidth+mGridWidth),
					mLineWidth*4f+3*mGridHeight+mDozenHeight*0.5f);
		}
		
		// Outside spots centre on their two-column cells in the bottom row.
		mRedLoc = new ChipLoc(mLineWidth*6.5f+5f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
		mBlackLoc = new ChipLoc(mLineWidth*8.5f+7f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
		mBigLoc = new ChipLoc(mLineWidth*12.5f+11f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
		mSmallLoc = new ChipLoc(mLineWidth*2.5f+1f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
		mOddLoc = new ChipLoc(mLineWidth*10.5f+9f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
		mEvenLoc = new ChipLoc(mLineWidth*4.5f+3f*mGridWidth+mZeroWidth, mLineWidth*5f+3*mGridHeight+mDozenHeight+mEvenHeight*0.5f);
	
		// The add order fixes every spot's index, and the pools' bet lists are read with the same
		// index.
		mLocList.addAll(Arrays.asList(mDirectLocs));
		mLocList.addAll(Arrays.asList(mSeperateLocs));
		mLocList.addAll(Arrays.asList(mStreetLocs));
		mLocList.addAll(Arrays.asList(mThreeLocs));
		mLocList.addAll(Arrays.asList(mCornerLocs));
		mLocList.add(mFourLoc);
		mLocList.addAll(Arrays.asList(mColLocs));
		mLocList.addAll(Arrays.asList(mLineLocs));
		mLocList.addAll(Arrays.asList(mDozenLocs));
		mLocList.add(mRedLoc);
		mLocList.add(mBlackLoc);
		mLocList.add(mBigLoc);
		mLocList.add(mSmallLoc);
		mLocList.add(mOddLoc);
		mLocList.add(mEvenLoc);
	}
	
	/**
	 * Must run after initChipLocs. Ranges are half-extents from the centre, and a later call on
	 * the same spot overwrites an earlier one.
	 */
	private void initChipRanges(){
		// Zero reaches half its width to the left but only 0.3 of it to the right, and a line plus
		// 1.3 grid heights up and down.
		mDirectLocs[0].setScope(mZeroWidth*0.5f, mLineWidth+mGridHeight*1.3f, mZeroWidth*0.3f,  mLineWidth+mGridHeight*1.3f);
		// Single numbers answer within 0.3 of a cell from their centre, leaving the areas near the
		// lines to splits and corners.
		for(int i=0; i<36; i++){
			mDirectLocs[i+1].setScope(mGridWidth*0.3f, mGridHeight*0.3f);
		}
		
		// Bottom-row numbers (1, 4, ... 34) reach down to the cell's bottom edge, since no split
		// lies below them.
		for(int i=0; i<12; i++){
			mDirectLocs[i*3+1].setScope(mGridWidth*0.3f, mGridHeight*0.3f, mGridWidth*0.3f, mGridHeight*0.5f);
		}
		
		// Numbers 34 to 36 reach right to the cell edge, since no split lies to their right; 34 (i
		// = 0) keeps the bottom extension set above.
		for(int i=0; i<3; i++){
			mDirectLocs[i+34].setScope(mGridWidth*0.3f, mGridHeight*0.3f, mGridWidth*0.5f, i==0 ? mGridHeight*0.5f : mGridHeight*0.3f);
		}
		
		// Vertical splits are a line wide plus 0.2 of a cell on each side horizontally; horizontal
		// splits, streets, triples, corners and six-lines use the same rule vertically.
		for(int i=0; i<36; i++){
			mSeperateLocs[i].setScope(mLineWidth*0.5f+mGridWidth*0.2f, mGridHeight*0.3f);
		}
		
		for(int i=0; i<24; i++){
			mSeperateLocs[i+36].setScope(mGridWidth*0.3f, mLineWidth*0.5f+mGridHeight*0.2f);
		}
		
		for(int i=0; i<12; i++){
			mStreetLocs[i].setScope(mGridWidth*0.3f, mLineWidth*0.5f+mGridHeight*0.2f);
		}
		
		for(int i=0; i<2; i++){
			mThreeLocs[i].setScope(mLineWidth*0.5f+mGridWidth*0.2f, mLineWidth*0.5f+mGridHeight*0.2f);
		}
		
		for(int i=0; i<22; i++){
			mCornerLocs[i].setScope(mLineWidth*0.5f+mGridWidth*0.2f,mLineWidth*0.5f+mGridHeight*0.2f);
		}
		
		mFourLoc.setScope(mLineWidth*0.5f+mGridWidth*0.2f, mLineWidth*0.5f+mGridHeight*0.2f);
		
		// Column boxes, dozens and outside spots cover their whole cell: a dozen is 4 cells plus 3
		// lines wide, an outside spot 2 cells plus 1 line.
		for(int i=0; i<3; i++){
			mColLocs[i].setScope(mColWidth*0.5f, mGridHeight*0.5f);
		}
		
		for(int i=0; i<11; i++){
			mLineLocs[i].setScope(mLineWidth*0.5f+mGridWidth*0.2f,mLineWidth*0.5f+mGridHeight*0.2f);
		}

		for(int i=0; i<3; i++){
			mDozenLocs[i].setScope(1.5f*mLineWidth+2f*mGridWidth, mDozenHeight*0.5f);
		}

		mRedLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
		mBlackLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
		mBigLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
		mSmallLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
		mOddLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
		mEvenLoc.setScope(mLineWidth*0.5f+mGridWidth, mEvenHeight*0.5f);
	}
	
	/**
	 * Refresh the placed chip views according to the stake pool in the betting area
	 */
	private void updateBetAreaByStake(){
		// Rebuilds every chip heap from scratch so the children match mStakePool, reading
		// mStakePool.mBetList at each mLocList index.
		this.removeAllViews();
		for(int i=0; i< mLocList.size(); i++){
			int v = mStakePool.mBetList.get(i).mJetton;
			if(v>0){
				View chipHeapView = ChipHeapMulti.getHeapByValue(getContext(), v);
				// Adding the view first ensures it has layout params. These are then copied into
				// RelativeLayout params with a top-left margin of the spot centre minus the chip
				// offset, so the heap lands over its spot.
				this.addView(chipHeapView);
		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(chipHeapView.getLayoutParams());
		        ChipLoc loc = mLocList.get(i);
		        layoutParams.setMargins((int)(loc.centerX-mChipOffsetX), (int)(loc.centerY-mChipOffsetY), 0, 0);
		        chipHeapView.setLayoutParams(layoutParams);
		        chipHeapView.requestLayout();
			}
		}
	}
	
	/**
	 * Whether the last bet can be repeated
	 * @return
	 */
	public boolean isRepeatAllowed(){
		// True only when an earlier stored bet had chips and nothing is on the table yet.
		return mLastPool.getTotal()>0 && mStakePool.getTotal()<=0;
	}
	
	/**
	 * Restore the stake pool to the current confirmed bets
	 */
	public void cancelBet(){
		// Rebuilding the views removes the chips that were not confirmed, and the number highlight
		// is cleared.
		mStakePool.copy(mCurPool);
		updateBetAreaByStake();
		setSelectedNums(new byte[0]);
	}
	
	/**
	 * Repeat the last bet amounts in their original order, limited by the current balance
	 */
	public void repeatBet(){
		// Each replayed amount goes through placeChip, so the limit and balance checks apply and
		// replay can stop partway with onLastBet or onBalanceNotEnough. Replayed indexes also
		// enter betSeq.
		for(int i=0; i<lastBetSeq.size(); i++){
			int index = lastBetSeq.get(i);
			placeChip(index, mLastPool.mBetList.get(index).mJetton);
		}
		// Rebuilds once more so the views are current even when no chip was placed.
		updateBetAreaByStake();
	}
	
	/**
	 * Store current bet amount to last bet and store the remaining amount to current
	 */
	public void storeBet(){
		// An empty current pool means this is the first store since clean(), so the previous
		// game's sequence is dropped; later stores in the same game extend it.
		if(mCurPool.getTotal()<=0){
			lastBetSeq.clear();
		}
		mCurPool.copy(mStakePool);
		mLastPool.copy(mStakePool);
		// Merges the new indexes, keeping each once with the latest at the end. Example:
		// lastBetSeq [3, 7] and betSeq [7, 20] give [3, 7, 20].
		for(Integer idx : betSeq){
			lastBetSeq.remove(idx);
			lastBetSeq.add(idx);
		}
		betSeq.clear();
		setSelectedNums(new byte[0]);
		invalidate();
	}
	
	/**
	 * Builds fresh bets holding only what each spot gained since the last storeBet, leaving out
	 * spots with no gain. It relies on the stake and current pool lists having the same size and
	 * order.
	 */
	public List<CMDROUPlayerCurrentBetResponse.ROUBet> getDiffBetList(){
		List<CMDROUPlayerCurrentBetResponse.ROUBet> betList = new ArrayList<CMDROUPlayerCurrentBetResponse.ROUBet>();

		for(int i=0; i<mStakePool.mBetList.size(); i++){
			CMDROUPlayerCurrentBetResponse.ROUBet bet = new CMDROUPlayerCurrentBetResponse.ROUBet(mStakePool.mBetList.get(i).mPlaytype, mStakePool.mBetList.get(i).mBetNums);
			bet.mJetton = mStakePool.mBetList.get(i).mJetton - mCurPool.mBetList.get(i).mJetton;
			if(bet.mJetton>0) betList.add(bet);
		}
		
		return betList;
	}
	
	/**
	 * Like getDiffBetList, but with each spot's full stake amount, skipping zeros.
	 */
	public List<CMDROUPlayerCurrentBetResponse.ROUBet> getBetList(){
		List<CMDROUPlayerCurrentBetResponse.ROUBet> betList = new ArrayList<CMDROUPlayerCurrentBetResponse.ROUBet>();

		for(int i=0; i<mStakePool.mBetList.size(); i++){
			CMDROUPlayerCurrentBetResponse.ROUBet bet = new CMDROUPlayerCurrentBetResponse.ROUBet(mStakePool.mBetList.get(i).mPlaytype, mStakePool.mBetList.get(i).mBetNums);
			bet.mJetton = mStakePool.mBetList.get(i).mJetton ;
			if(bet.mJetton>0) betList.add(bet);
		}
		
		return betList;
	}
	
	/**
	 * Initiate state of betting area preparing for next game
	 */
	public void clean(){
		// mLastPool and lastBetSeq are kept so the next game can repeat; removing the callbacks
		// stops a running blink.
		mStakePool.clean();
		mCurPool.clean();
		setSelectedNums(new byte[0]);
		mResultNo = -1;
		this.removeAllViews();
		mShineTimer.removeCallbacks(mShineRunnable);
		mShineCount = 0;
	}
	
	/**
	 * Set the chip placed listener
	 * @param listener
	 */
	public void setOnChipPlacedListener(OnChipPlacedListener listener){
		mOnChipPlacedListener = listener;
	}
	
	/**
	 * A bet spot: a centre in view coordinates plus four half-extents forming its touch rectangle.
	 * As an inner class its constructor reads mOffsetY, so callers give y relative to the grid's
	 * top.
	 */
	private class ChipLoc {		
		public float centerX;
		public float centerY;
		public float rangeLeft;
		public float rangeRight;
		public float rangeTop;
		public float rangeBottom;
		public ChipLoc(float x, float y){
			centerX = x;
			centerY = mOffsetY+y;
		}
		
		public void setScope(float left, float top, float right, float bottom){
			rangeLeft = left;
			rangeTop = top;
			rangeRight = right;
			rangeBottom = bottom;
		}
		
		public void setScope(float left, float top){
			setScope(left, top, left, top);
		}
		
		/**
		 * The bounds are strict, so a point exactly on a range edge is outside that range.
		 */
		public boolean isInScope(float x, float y){
			return x>centerX-rangeLeft && y>centerY-rangeTop 
					&& x<centerX+rangeRight && y<centerY+rangeBottom;
		}
	}
	
	/**
	 * Callbacks from placeChip. checkOverLimit runs first, and true blocks the chip. Otherwise the
	 * listener gets onBalanceNotEnough, or onChipPlaced once the chip is added, preceded by
	 * onLastBet when only part of it fit.
	 */
	public interface OnChipPlacedListener{
		//check whether the bet amount would exceed the limit
		public boolean checkOverLimit(byte playType, int v);
		//deal with the scenario where there's not enough balance to place the previous chip value
		public void onLastBet();
		/**
		 * Called after each chip that was added, whole or partial.
		 */
		public void onChipPlaced();
		//called when the balance is not enough to place a chip
		public void onBalanceNotEnough();
	}
}

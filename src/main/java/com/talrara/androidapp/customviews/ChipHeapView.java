/*
 * Shows a total as a stack of chip images. setTotalValue splits the total into chips from the
 * largest value down, using the player chip values held in the shared GlobalData. onMeasure makes
 * the view taller as the chip count grows. onSizeChanged works out each chip's height and the
 * vertical step between chips. onDraw draws the chips one above another from the bottom.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrara.androidapp.R;
import com.talrara.androidapp.util.GlobalData;

import java.util.ArrayList;

public class ChipHeapView extends View {

	/**
	 * After the value array is reversed, index i here pairs with valueArray[i]. So the last value
	 * returned by getPlayerChip is drawn with new_chip_10.
	 */
	private int[] chipRes = { R.drawable.new_chip_10, R.drawable.new_chip_09,
			R.drawable.new_chip_08, R.drawable.new_chip_07,
			R.drawable.new_chip_06, R.drawable.new_chip_05,
			R.drawable.new_chip_04, R.drawable.new_chip_03,
			R.drawable.new_chip_02, R.drawable.new_chip_01 };
	private ArrayList<Integer> mChipIds = new ArrayList<Integer>();
	private int mViewWidth;
	private int mViewHeight;
	private int mChipOffset;
	private int mOriginTop;
	private int mLabelHeight;

	public ChipHeapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalValue(int total, String gameType) {
		int[] chipValArray = GlobalData.sharedGlobalData().mCMDSuggestChipResponse
				.getPlayerChip(gameType);
		int[] valueArray = new int[chipValArray.length];
		for (int i = 0; i < chipValArray.length; i++) {
			valueArray[i] = chipValArray[chipValArray.length - i - 1];
		}
		int quotient = 0;
		mChipIds.clear();
		// Worked example: reversed values {100, 50, 10} with total 170. 170/100 gives one chip
		// with 70 left, 70/50 gives one with 20 left, and 20/10 gives two. Any remainder below the
		// smallest value gets no chip.
		for (int i = 0; i < valueArray.length; i++) {
			quotient = (int) Math.floor((double) total / valueArray[i]);
			for (int j = 0; j < quotient; j++) {
				mChipIds.add(chipRes[i]);
			}
			total = total % valueArray[i];
		}
		// The height follows the chip count, so a new total needs a new measure.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect;
		// Each later chip sits mChipOffset higher and is drawn over the earlier ones, so the first
		// chip in the list ends up at the bottom.
		for (int left = 0; left < mChipIds.size(); left++) {
			rect = new Rect(0, mOriginTop - mChipOffset * left, mViewWidth,
					mViewHeight - mChipOffset * left);
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					mChipIds.get(left)), null, rect, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		int h;
		// Integer division happens before multiplying. A width of 380 gives 10*22 = 220 for the
		// chip height and an offset of 55, so three chips need 220 + 2*55 = 330. With no chips the
		// height is chipHeight minus one offset.
		int chipHeight = specSize / 38 * 22;// chip image ratio, 38 wide to 22 high
		int chipOffset = chipHeight / 4;
		h = chipHeight + (mChipIds.size() - 1) * chipOffset;
		setMeasuredDimension(specSize, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHeight = h;
		int chipHeight = w / 38 * 22;// chip image ratio, 38 wide to 22 high
		mChipOffset = chipHeight / 4;
		// mOriginTop is the top edge of the bottom chip. Each chip above it is shifted up from
		// there.
		mOriginTop = h - chipHeight;
	}
}

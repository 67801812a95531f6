/*
 * A RelativeLayout that inflates five chip cells, each holding a label and an image, and tracks
 * which cell the user has picked. Clicks keep a single cell selected and copy its value into the
 * static mCurChipValue. setupStakeBar fills the cells from the player's chip list held in
 * GlobalData. It chooses each image by where the value sits in the suggested chip list and falls
 * back to the middle cell when nothing is selected.
 */
package com.talrara.androidapp.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.util.GlobalData;

import java.util.Arrays;

public class ChipBarView extends RelativeLayout {

	private class XmlOutlet {
		ViewGroup[] chipViews = new ViewGroup[MAX_CHIP_NUM];
		TextView[] chipLabels = new TextView[MAX_CHIP_NUM];
		ImageView[] chipImgs = new ImageView[MAX_CHIP_NUM];

		/**
		 * Each cell must be a ViewGroup whose child 0 is the TextView label and whose child 1 is
		 * the ImageView.
		 */
		public void findViews(ViewGroup parent) {
			for (int i = 0; i < MAX_CHIP_NUM; i++) {
				chipViews[i] = (ViewGroup) parent.getChildAt(i);
				chipLabels[i] = (TextView) chipViews[i].getChildAt(0);
				chipImgs[i] = (ImageView) chipViews[i].getChildAt(1);
			}
		}
	}

	private static final int MAX_CHIP_NUM = 5;

	/**
	 * Indexed by position in the suggested chip list, not by chip value.
	 */
	private static final int[] mChipRes = {
		R.drawable.new_chip_01,
		R.drawable.new_chip_02,
		R.drawable.new_chip_03,
		R.drawable.new_chip_04,
		R.drawable.new_chip_05,
		R.drawable.new_chip_06,
		R.drawable.new_chip_07,
		R.drawable.new_chip_08,
		R.drawable.new_chip_09,
		R.drawable.new_chip_10, 
	};
	/**
	 * Static, so it is shared by every ChipBarView; the most recent click or setup on any of them
	 * wins.
	 */
	public static int mCurChipValue;

	XmlOutlet mOutlet = new XmlOutlet();
	LayoutInflater mInflater;
	ViewGroup mView;

	private int[] mChipValues = { 10, 10, 10, 10, 10 };

	public ChipBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutId is called here, during construction, so an override runs before any subclass
		// fields are initialised and must not depend on them.
		mView = (ViewGroup) mInflater.inflate(getLayoutId(), null);
		addView(mView);
		mOutlet.findViews(mView);

		for (int i = 0; i < MAX_CHIP_NUM; i++) {
			mOutlet.chipViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearSelected();
					v.setSelected(true);
					updateCurChipValue();
				}
			});
		}
	}

	/** The layout the constructor inflates: five chip cells as view_chip_bar lays them out. */
	protected int getLayoutId() {
		return R.layout.view_chip_bar;
	}

	private void clearSelected() {
		for (int i = 0; i < MAX_CHIP_NUM; i++) {
			mOutlet.chipViews[i].setSelected(false);
		}
	}

	/**
	 * Relies on a cell being selected; the click handler selects one right before calling this, so
	 * the loop stops at that cell's index.
	 */
	private void updateCurChipValue() {
		int i = 0;
		while (!mOutlet.chipViews[i].isSelected()) {
			i++;
		}
		mCurChipValue = mChipValues[i];
	}

	public void setupStakeBar(String gameType) throws Exception {
		int[] chipValues = GlobalData.sharedGlobalData().mCMDPlayerChipResponse.getPlayerChip(gameType);
		// Copied, so later changes to the GlobalData array do not alter the values that clicks
		// report.
		mChipValues = Arrays.copyOf(chipValues, chipValues.length);
		int[] suggestValues = GlobalData.sharedGlobalData().mCMDSuggestChipResponse.getPlayerChip(gameType);
		boolean noneSelected = true;
		for (int i = 0; i < MAX_CHIP_NUM; i++) {
			mOutlet.chipLabels[i].setText("" + chipValues[i]);
			// chip image is picked by the value's position in the suggested list
			for (int j = 0; j < suggestValues.length; j++) {
				// Example: if chipValues[i] is 100 and suggestValues is {10, 50, 100}, then j is 2
				// and the cell shows new_chip_03. With no match the image stays unchanged, and
				// with duplicate suggested values the last match wins.
				if (chipValues[i] == suggestValues[j]) {
					mOutlet.chipImgs[i].setImageResource(mChipRes[j]);
				}
			}
			if (mOutlet.chipViews[i].isSelected()) {
				noneSelected = false;
				mCurChipValue = chipValues[i];
			}
		}
		// The default is the middle cell, index 2; the loop above already reads five chip values.
		if (noneSelected) {
			mOutlet.chipViews[2].setSelected(true);
			mCurChipValue = chipValues[2];
		}
	}

}

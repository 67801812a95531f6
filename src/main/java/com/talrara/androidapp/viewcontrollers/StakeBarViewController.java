/*
 * Shows a bar of five betting chips and records the chip value the user last selected in the
 * static currentChipValue, which is shared across all instances. The constructor binds each chip
 * by its position among the bar's children, and each chip's click handler clears the others,
 * selects that chip and reads its value. setupStakeBar applies new values, chooses each chip image
 * from the suggested chip list and keeps the current selection, or selects the third chip if none
 * is selected.
 */
package com.talrara.androidapp.viewcontrollers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.util.GlobalData;

public class StakeBarViewController
{
	Activity context;
	/**
	 * These are placeholder values until setupStakeBar replaces them with the array it is given.
	 */
	int[] chipValues = new int[] { 10, 10, 10, 10, 10 };
	static int maxChipNum = 5;
	XMLOutlet outlet = new XMLOutlet();
	public static int currentChipValue;

	private int[] chipRes = {

	R.drawable.new_chip_01, R.drawable.new_chip_02, R.drawable.new_chip_03,
			R.drawable.new_chip_04, R.drawable.new_chip_05,
			R.drawable.new_chip_06, R.drawable.new_chip_07,
			R.drawable.new_chip_08, R.drawable.new_chip_09,
			R.drawable.new_chip_10
	};

	private String gameType;

	public StakeBarViewController(Activity context, String gameType)
	{
		this.context = context;
		this.gameType = gameType;
		outlet.viewGroup = (ViewGroup) context.getLayoutInflater().inflate(
				R.layout.view_stake_bar, null);
		for (int i = 0; i < maxChipNum; i++)
		{
			// Child i of the bar is chip i, and each chip has its label at child 0 and its image
			// at child 1, so the layout must keep this order.
			outlet.chipViews[i] = (ViewGroup) outlet.viewGroup.getChildAt(i);
			outlet.chipLabels[i] = (TextView) outlet.chipViews[i].getChildAt(0);
			outlet.chipImgs[i] = (ImageView) outlet.chipViews[i].getChildAt(1);
			outlet.chipViews[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					clearSelected();
					v.setSelected(true);
					determineCurrentChipValue();
				}
			});
		}
	}

	public ViewGroup getViewGroup()
	{
		return outlet.viewGroup;
	}

	private void clearSelected()
	{
		for (int i = 0; i < maxChipNum; i++)
		{
			outlet.chipViews[i].setSelected(false);
		}
	}

	private void determineCurrentChipValue()
	{
		int i = 0;
		// The loop relies on some chip being selected, which the click handler guarantees by
		// selecting the tapped chip just before this call.
		while (outlet.chipViews[i].isSelected() == false)
			i++;
		currentChipValue = chipValues[i];
	}

	public void setupStakeBar(int[] chipValues)
	{
		this.chipValues = chipValues;

		int[] suggestValues = GlobalData.sharedGlobalData().mCMDSuggestChipResponse.getPlayerChip(gameType);

		boolean noneSelected = true;
		for (int i = 0; i < maxChipNum; i++)
		{
			outlet.chipLabels[i].setText("" + chipValues[i]);

			// set stake bar chip image
			for (int j = 0; j < suggestValues.length; j++)
			{
				if (chipValues[i] == suggestValues[j])
					outlet.chipImgs[i].setImageResource(chipRes[j]);
			}

			if (outlet.chipViews[i].isSelected())
			{
				noneSelected = false;
				currentChipValue = chipValues[i];
			}
		}
		// With nothing selected yet, the middle of the five chips (index 2) becomes the default
		// choice.
		if (noneSelected)
		{
			outlet.chipViews[2].setSelected(true);
			currentChipValue = chipValues[2];
		}
	}

	static class XMLOutlet
	{
		ViewGroup viewGroup;
		ViewGroup[] chipViews = new ViewGroup[maxChipNum];
		TextView[] chipLabels = new TextView[maxChipNum];
		ImageView[] chipImgs = new ImageView[maxChipNum];
	}
}

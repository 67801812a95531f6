/*
 * Shows up to ten stake buttons for one table key, each holding a value label and a chip image,
 * and requires exactly five to be chosen. bindStakeKey must run first: it finds the buttons and
 * their children, sets the title and calls refreshStakes. refreshStakes fills the values from the
 * session's full stake list and marks the ones in the session's selected list. If refreshing
 * throws, a retry task is posted one second later, and cancelRetry removes it.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.data.StakeRepository;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.BitmapLoader;

public class SetStakeView extends RelativeLayout {
	TextView titleView;
	public String stakeKey;

	private Handler handler = new Handler();
	StakeButtonHolder stakeButtons = new StakeButtonHolder();
	public Context context;
	public int[] stakeValues;

	public SetStakeView(Context con, AttributeSet attrs) {
		super(con, attrs);
		this.context = con;
	}

	public SetStakeView(Context con) {
		super(con);
		this.context = con;
	}

	private Runnable retryTask = new StakeRetryTask(this);

	/**
	 * Chip images by slot; a stake at position n in the list uses entry n.
	 */
	private int[] chipDrawables = { R.drawable.new_chip_01,
			R.drawable.new_chip_02, R.drawable.new_chip_03,
			R.drawable.new_chip_04, R.drawable.new_chip_05,
			R.drawable.new_chip_06, R.drawable.new_chip_07,
			R.drawable.new_chip_08, R.drawable.new_chip_09,
			R.drawable.new_chip_10 };

	final void refreshStakes() {
		try {
			final AppSession session = AppSession.getInstance();
			StakeRepository stake = session.allStakes;

			StakeRepository selectedStake = session.selectedStakes;

			String tableKey = stakeKey;

			stakeValues = null;

			if (stake != null)
				stakeValues = stake.getStakes(tableKey);

			if (stakeValues != null) {
				int[] selStakeVals = null;
				if (selectedStake != null)
					selStakeVals = selectedStake.getStakes(tableKey);

				// Each selected value marks the first position holding the same value; e.g. values
				// {1,5,10} with selection {10} mark only position 2.
				boolean[] selStakePos = new boolean[stakeValues.length];

				if (selStakeVals != null) {
					for (int i = 0; i < selStakeVals.length; ++i) {
						for (int j = 0; j < stakeValues.length; ++j) {
							if (selStakeVals[i] == stakeValues[j]) {
								selStakePos[j] = true;
								break;
							}
						}
					}
				}

				final int[] stakeVals = stakeValues;
				final int numStakes = stakeValues.length;

				// hide unused stake slots
				for (int i = numStakes; i < 10; ++i) {
					stakeButtons.buttons[i].setVisibility(View.INVISIBLE);
					stakeButtons.chips[i].setVisibility(View.INVISIBLE);
					stakeButtons.labels[i].setVisibility(View.INVISIBLE);
				}
				for (int i = 0; i < stakeVals.length; ++i) {
					stakeButtons.labels[i].setText("" + stakeVals[i]);

					// With distinct values the match is position i itself; with repeated values,
					// the last equal position picks the chip.
					for (int index = 0; index < stakeValues.length; ++index) {
						if (stakeVals[i] == stakeValues[index]) {
							stakeButtons.chips[i]
									.setImageResource(chipDrawables[index]);
						}
					}

					if (selStakePos[i])
						stakeButtons.buttons[i].setSelected(true);
					else
						stakeButtons.buttons[i].setSelected(false);
				}

			}

		} catch (Exception e) {
			// try again in a second
			handler.postDelayed(retryTask, 1000);
		}
	}

	public final void bindStakeKey(String key) {
		this.stakeKey = key;
		titleView = (TextView) findViewById(R.id.set_stake_title);

		titleView.setText(BitmapLoader.tableTitle(context, stakeKey));

		stakeButtons.buttons[0] = (ViewGroup) findViewById(R.id.stakeBtn1);
		stakeButtons.buttons[1] = (ViewGroup) findViewById(R.id.stakeBtn2);
		stakeButtons.buttons[2] = (ViewGroup) findViewById(R.id.stakeBtn3);
		stakeButtons.buttons[3] = (ViewGroup) findViewById(R.id.stakeBtn4);
		stakeButtons.buttons[4] = (ViewGroup) findViewById(R.id.stakeBtn5);
		stakeButtons.buttons[5] = (ViewGroup) findViewById(R.id.stakeBtn6);
		stakeButtons.buttons[6] = (ViewGroup) findViewById(R.id.stakeBtn7);
		stakeButtons.buttons[7] = (ViewGroup) findViewById(R.id.stakeBtn8);
		stakeButtons.buttons[8] = (ViewGroup) findViewById(R.id.stakeBtn9);
		stakeButtons.buttons[9] = (ViewGroup) findViewById(R.id.stakeBtn10);

		for (int i = 0; i < 10; ++i) {
			// Each button layout must hold the label as child 0 and the chip as child 1.
			stakeButtons.labels[i] = (TextView) stakeButtons.buttons[i].getChildAt(0);
			stakeButtons.chips[i] = (MyImageView) stakeButtons.buttons[i].getChildAt(1);
			stakeButtons.buttons[i].setOnClickListener(new StakeButtonListener(this));
		}

		refreshStakes();
	}

	/**
	 * Joins the values of the selected slots in slot order, e.g. slots 0 and 2 with values 10 and
	 * 50 give "10,50". Any count other than five shows a warning dialog and returns null.
	 */
	public final String getSelectedStakes() {
		boolean[] selected = new boolean[10];

		for (int i = 0; i < 10; ++i) {
			selected[i] = stakeButtons.buttons[i].isSelected();
		}

		int numSelected = 0;
		String rslt = null;

		for (int i = 0; i < 10; ++i) {
			if (selected[i]) {
				if (rslt == null) {
					rslt = "" + stakeValues[i];
				} else {
					rslt += "," + stakeValues[i];
				}
				++numSelected;
			}
		}

		if (numSelected != 5) {
			new AlertDialogBuilder(context).withMessage(
					getResources().getText(R.string.set_stake_warning)).withButton(
					R.string.back, null).show();
			rslt = null;
		}

		return rslt;
	}

	public final void cancelRetry() {
		// Removes any pending retry post from the handler.
		if (handler != null) {
			handler.removeCallbacks(retryTask);
		}
	}
}

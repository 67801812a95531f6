/*
 * Holds references to the multi-play screen's shared views: user name, balance, stake limit, the
 * table-select button, three table slots and the stake bar. findViews reads them from the
 * Activity's current content, so it must run after that content is set.
 */
package com.talrara.androidapp.multiplay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrara.androidapp.R;

public class MultiXmlOutlet {
	public TextView userNameText;
	public TextView balanceText;
	public TextView stakeLimitText;
	public View selectTableBtn;
	/**
	 * A fixed three-slot array: tableContainer1 to tableContainer3 fill indices 0 to 2.
	 */
	public ViewGroup[] tableContainers = new ViewGroup[3];
	public ViewGroup stakeBarContainer;
	public void findViews(Activity context){
		userNameText = (TextView) context.findViewById(R.id.userNameText);
		balanceText = (TextView) context.findViewById(R.id.balanceText);
		stakeLimitText = (TextView) context.findViewById(R.id.stakeLimitText);
		selectTableBtn = context.findViewById(R.id.selectTableBtn);
		tableContainers[0] = (ViewGroup) context.findViewById(R.id.tableContainer1);
		tableContainers[1] = (ViewGroup) context.findViewById(R.id.tableContainer2);
		tableContainers[2] = (ViewGroup) context.findViewById(R.id.tableContainer3);
		stakeBarContainer = (ViewGroup) context.findViewById(R.id.stakeBarContainer);
	}
}

package com.talrara.androidapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talrara.androidapp.R;

/**
 * The setting screen's spinners: row_spinner shows the chosen item, row_spinner_dropdown each row
 * of the open list (both a lone TextView).
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public CustomSpinnerAdapter(Context context, String[] items) {
		super(context, R.layout.row_spinner, items);
		setDropDownViewResource(R.layout.row_spinner_dropdown);
	}
}

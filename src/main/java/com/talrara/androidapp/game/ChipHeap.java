/*
 * Inflates view_chip_heap for one stake amount, writes the amount as text and passes it to the
 * ChipHeapView with the "BAC" type. getHeapByValue is a shortcut that returns only the built view.
 */
package com.talrara.androidapp.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.ChipHeapView;

public class ChipHeap {

	private View view;

	public ChipHeap(Context context, int value) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view  = inflater.inflate(R.layout.view_chip_heap, null);
		
		TextView valueText = (TextView) view.findViewById(R.id.stakeValueText);
		// Concatenating with an empty string turns the int into its decimal text.
		valueText.setText(""+value);
		
		ChipHeapView chipHeap = (ChipHeapView) view.findViewById(R.id.chipHeap);
		chipHeap.setTotalValue(value, "BAC");
	}

	public View getView() {
		return view;
	}
	
    public static View getHeapByValue(Context ctx, int val) {
		ChipHeap heap = new ChipHeap(ctx, val);
		return heap.getView();
    }
}

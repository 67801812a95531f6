/*
 * Builds a standalone chip-heap view for one stake amount by inflating a layout, showing the
 * amount as text and passing it to the heap view under the "BAC" tag; the static helper returns
 * only the view, so each call gives a fresh one.
 */
package com.talrara.androidapp.multiplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.ChipHeapView;

public class ChipHeapMulti {

	private View view;
	
	public ChipHeapMulti(Context context, int value) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view stays detached until a caller adds it to a layout.
		view = inflater.inflate(R.layout.view_chip_heap_multi, null);
		TextView valueText = (TextView) view.findViewById(R.id.stakeValueText);
		valueText.setText(value + "");
		
		ChipHeapView heap = (ChipHeapView) view.findViewById(R.id.chipHeap);
		heap.setTotalValue(value, "BAC");
	}

	public View getView() {
		return view;
	}
	
	public static View getHeapByValue(Context context, int amount) {
		ChipHeapMulti heap = new ChipHeapMulti(context, amount);
		return heap.getView();
	}
}

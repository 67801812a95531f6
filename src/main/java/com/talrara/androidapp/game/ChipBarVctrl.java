/*
 * Builds a five-button chip bar from the view_stake_bar layout, keeps one button selected on
 * click, and publishes the selected chip's value through the static currentChipValue. The
 * constructor inflates the layout and wires the click listeners. setupStakeBar then assigns values
 * and images and picks a default selection. Because currentChipValue is static, every instance
 * writes the same field.
 */
package com.talrara.androidapp.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talrara.androidapp.R;

public class ChipBarVctrl {

	XMLOutlet outlet = new XMLOutlet();
	Activity context;
	/**
	 * Static, so it is shared by all chip bars; the last click or setup on any instance wins.
	 */
	public static int currentChipValue;
	
	static int maxChipNum = 5;
	/**
	 * Parallel to chipBtns by index; setupStakeBar replaces this array reference with the caller's
	 * array.
	 */
	int[] chipValues = {10,10,10,10,10};

	public ChipBarVctrl(Activity context){
		super();
		this.context = context;
		LayoutInflater inflater = context.getLayoutInflater();
		outlet.viewGroup = (ViewGroup) inflater.inflate(R.layout.view_stake_bar, null);
		
		for(int i = 0; i < maxChipNum; i++){
			// Assumes the inflated root's first five children are ImageButtons, in display order.
			outlet.chipBtns[i] = (ImageButton) outlet.viewGroup.getChildAt(i);
			outlet.chipBtns[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Clearing first leaves only the clicked button selected, so the index scan in
					// determineCurrentChipValue stops at it.
					clearSelected();
					v.setSelected(true);
					determineCurrentChipValue();
				}
			});
		}

	}

	public ViewGroup getViewGroup(){
		return outlet.viewGroup;
	}
	
	private void clearSelected(){
		for(int i = 0; i < maxChipNum; i++){
			outlet.chipBtns[i].setSelected(false);
		}
	}

	/**
	 * Scans for the first selected button and copies the value at its index. It relies on a button
	 * being selected, which the click handler ensures just before calling it.
	 */
	private void determineCurrentChipValue(){
		int i = 0;
		while(!outlet.chipBtns[i].isSelected())
		{
			i++;
		}
		currentChipValue = chipValues[i];
	}

	/**
	 * Needs at least five values; a value without a matching case leaves that button's image as it
	 * was. Example: {10, 20, 50, 100, 200} with nothing selected selects button 2 and sets
	 * currentChipValue to 50; if a button was already selected, the new value at its index is
	 * taken instead.
	 */
	public void setupStakeBar(int[] chipValues) {
		this.chipValues = chipValues;
		boolean noneSelected = true;
		for(int i=0; i < maxChipNum; i++){
			switch(chipValues[i]){
			case 10: outlet.chipBtns[i].setImageResource(R.drawable.money_10); break;
			case 20: outlet.chipBtns[i].setImageResource(R.drawable.money_20); break;
			case 50: outlet.chipBtns[i].setImageResource(R.drawable.money_50); break;
			case 100: outlet.chipBtns[i].setImageResource(R.drawable.money_100); break;
			case 200: outlet.chipBtns[i].setImageResource(R.drawable.money_200); break;
			case 500: outlet.chipBtns[i].setImageResource(R.drawable.money_500); break;
			case 1000: outlet.chipBtns[i].setImageResource(R.drawable.money_1000); break;
			case 2000: outlet.chipBtns[i].setImageResource(R.drawable.money_2000); break;
			case 5000: outlet.chipBtns[i].setImageResource(R.drawable.money_5000); break;
			case 10000: outlet.chipBtns[i].setImageResource(R.drawable.money_10000); break;
			case 100000: outlet.chipBtns[i].setImageResource(R.drawable.money_100000); break;
			}	
			if(outlet.chipBtns[i].isSelected()){
				noneSelected = false;
				currentChipValue = chipValues[i];
			}
		}
		// default to the middle chip when nothing is selected yet
		if(noneSelected){
			outlet.chipBtns[2].setSelected(true);
			currentChipValue = chipValues[2];
		}		
	}

	static class XMLOutlet {
		ViewGroup viewGroup;
		ImageButton[] chipBtns = new ImageButton[maxChipNum];
	}

}

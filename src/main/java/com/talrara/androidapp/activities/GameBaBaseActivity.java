/*
 * Abstract base for baccarat game screens: it holds a shared SoundPlayer and declares the hooks
 * that subclasses implement for notice text, bet limit checks, the confirm and repeat buttons, and
 * a suggested chip type.
 */
package com.talrara.androidapp.activities;

import com.talrara.androidapp.SoundPlayer;

public abstract class GameBaBaseActivity extends BottomMenuActivity {
	
	public SoundPlayer soundPlayer;
	
	public abstract void showNotifyText(int resId);
	public abstract void showNotifyText(String s);
	
	public abstract boolean isOverLimit(byte betType, int eachBetValue);
	
	public abstract void setConfirmBtnEnabled(boolean enabled);
	
	public abstract void setRepeatBtnEnabled(boolean enabled);
	
	public abstract String getSuggestChipType();
	
}

/*
 * Declares the card-table controller contract that PokerDTVctrl implements: view access, loading
 * and appending cards, redraw, clearing, winner highlight and show/hide.
 */
package com.talrara.androidapp.game;

import android.view.ViewGroup;

import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;

public abstract class PokerVctrl
{
	abstract public ViewGroup getViewGroup();
	
	abstract public void setupPokers();
	
	abstract public void clearPokers();

	abstract public void initPokers();

	abstract public void shineCardsArea(DataResponseBase data);

	abstract public void setupPokerData(byte[] pCards, byte[] bCards);

	abstract public void appendPoker(CMDDealerDealInfoResponse resp);

	abstract public void showPokers();
	
	abstract public void hidePokers();
}

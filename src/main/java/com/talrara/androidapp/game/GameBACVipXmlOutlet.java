/*
 * Extends the base outlet with the bead-plate grid, a position label, a table container and three
 * action buttons, each looked up after the shared views. As in the base class, findViews must run
 * after the activity's content view holds these ids.
 */
package com.talrara.androidapp.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridZhuZaiView;

public class GameBACVipXmlOutlet extends GameBaseXmlOutlet {
	
	public GridZhuZaiView gridZhuZaiView;
	
	public TextView positionText;
	public ViewGroup gambleTable;
	public Button changeBootBtn, openCardsBtn, flyCardsBtn;

	@Override
	public void findViews(Activity context) {
		super.findViews(context);
		
		gridZhuZaiView = (GridZhuZaiView) context.findViewById(R.id.gridZhuZaiView);
		
		positionText = (TextView) context.findViewById(R.id.positionText);
		gambleTable = (ViewGroup) context.findViewById(R.id.gambleTable);
		
		changeBootBtn = (Button) context.findViewById(R.id.changeBootBtn);
		openCardsBtn = (Button) context.findViewById(R.id.openCardsBtn);
		flyCardsBtn = (Button) context.findViewById(R.id.flyCardsBtn);
	}

}

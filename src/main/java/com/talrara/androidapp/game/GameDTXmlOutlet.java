/*
 * Adds the dragon-tiger bead-plate grid, typed GridZhuZaiDTView, under the same gridZhuZaiView id
 * that the baccarat outlet uses.
 */
package com.talrara.androidapp.game;

import android.app.Activity;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridZhuZaiDTView;

public class GameDTXmlOutlet extends GameBaseXmlOutlet {
	
	public GridZhuZaiDTView gridZhuZaiView;

	@Override
	public void findViews(Activity context) {
		super.findViews(context);
		
		gridZhuZaiView = (GridZhuZaiDTView) context.findViewById(R.id.gridZhuZaiView);
	}

}

/*
 * Adds the baccarat bead-plate grid to the shared outlet, resolved after the base views in the
 * same findViews call.
 */
package com.talrara.androidapp.game;

import android.app.Activity;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridZhuZaiView;

public class GameBACXmlOutlet extends GameBaseXmlOutlet {
	
	public GridZhuZaiView gridZhuZaiView;	

	@Override
	public void findViews(Activity context) {
		super.findViews(context);
		
		gridZhuZaiView = (GridZhuZaiView) context.findViewById(R.id.gridZhuZaiView);	
	}

}

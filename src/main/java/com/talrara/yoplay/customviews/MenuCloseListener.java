/*
 * When the animation it listens to ends, sets the whole drawer GONE, so the drawer takes no space
 * and gets no touches.
 */
package com.talrara.yoplay.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the menu once it has slid out. */
class MenuCloseListener extends AnimatorListenerAdapter {
	private final YoPlayDrawerMenu menu;

	MenuCloseListener(YoPlayDrawerMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		menu.setVisibility(View.GONE);
	}
}

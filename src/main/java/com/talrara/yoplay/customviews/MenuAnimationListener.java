package com.talrara.yoplay.customviews;

import android.animation.ValueAnimator;

/** Slides the menu by the animated offset and dims the screen behind it as it comes in. */
class MenuAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	private final YoPlayDrawerMenu menu;
	private final float menuWidth;

	MenuAnimationListener(YoPlayDrawerMenu menu, float menuWidth) {
		this.menu = menu;
		this.menuWidth = menuWidth;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float offset = (Float) animation.getAnimatedValue();
		menu.menuContainer.setTranslationX(offset);
		menu.setBackgroundColor(menuWidth > 0 ? (int) (0x80 * (1 - offset / menuWidth)) << 24 : 0x80000000);
	}
}

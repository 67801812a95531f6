/*
 * Keeps the tutorial's page indicator in step with the ViewPager by passing each selected
 * position, whether from a swipe or set in code, to the indicator.
 */
package com.talrara.androidapp.activities;

import android.support.v4.view.ViewPager;

/** Moves the page indicator to the page shown. */
class TutorialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TutorialActivity activity;

    TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicator.setCurrentIndex(position);
    }
}

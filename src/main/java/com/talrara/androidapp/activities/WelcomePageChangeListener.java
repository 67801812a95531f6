/*
 * Keeps the welcome pager's indicator on the selected page by forwarding each position chosen by
 * swipe or by code.
 */
package com.talrara.androidapp.activities;

import android.support.v4.view.ViewPager;

/** Moves the page indicator to the page shown. */
class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndicator.setCurrentIndex(position);
    }
}

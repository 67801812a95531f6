/*
 * Keeps the notice dialog's page indicator on whichever page the ViewPager selects, whether by
 * swipe or in code.
 */
package com.talrara.androidapp.customviews;

import android.support.v4.view.ViewPager;

/** Moves the page indicator to the notice shown. */
class NoticePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ImgNoticeDialog dialog;

    NoticePageChangeListener(ImgNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.pageIndicator.setCurrentIndex(position);
    }
}

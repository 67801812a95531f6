/*
 * Gives the welcome ViewPager one ImagePageFragment per drawable in PAGES, with null as its second
 * argument.
 */
package com.talrara.androidapp.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrara.androidapp.R;
import com.talrara.androidapp.fragments.ImagePageFragment;

class WelcomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages appear in array order, and getCount uses the length, so adding a drawable adds a page.
     */
    private static final int[] PAGES = {R.drawable.welcome_page1, R.drawable.welcome_page2, R.drawable.welcome_page3};

    WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePageFragment.newInstance(PAGES[position], null);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }
}

/*
 * Shows a three-page welcome pager: onCreate loads the layout, attaches a WelcomePagerAdapter to
 * the ViewPager, fixes the page indicator at three pages and passes the activity to a
 * WelcomePageChangeListener for page changes.
 */
package com.talrara.androidapp.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.PageIndicator;

public class WelcomeActivity extends FragmentActivity {

    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;

    PageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);

        this.pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);

        // Set by hand rather than read from the adapter.
        this.pageIndicator.pageCount = 3;

        this.viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
    }
}

/*
 * Shows a three-page tutorial pager with a page indicator, a title, a message and a back button.
 * onCreate builds and sizes the views, wires the page-change and back-click listeners, and caches
 * the screen size in static fields. onResume reads the stored language index from the "data"
 * preferences, applies that locale to the resources and sets both texts, so they follow the chosen
 * language each time the screen comes back. onConfigurationChanged refreshes the cached size.
 */
package com.talrara.androidapp.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.PageIndicator;

import java.util.Locale;

public class TutorialActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;

    PageIndicator pageIndicator;

    private TextView titleView;
    TextView messageView;

    private Button backButton;

    SharedPreferences preferences;
    int language;

    /**
     * Static, so the last measured size is shared by all instances and readable without one; both
     * stay 0 until readScreenSize first runs.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;

    /**
     * Indexed by the stored "language" value: 0 is English, 1 is simplified Chinese and 2 is
     * traditional Chinese.
     */
    Locale[] languages = {Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);

        this.pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);

        this.titleView = (TextView)this.findViewById(R.id.tutorial_title);
        applyTextSize(titleView, getResources().getDimensionPixelSize(R.dimen.unit20));

        this.messageView = (TextView)this.findViewById(R.id.tutorial_msg);
        applyTextSize(messageView, getResources().getDimensionPixelSize(R.dimen.unit10));

        this.backButton = (Button)this.findViewById(R.id.tutorial_back_btn);

        // Set by hand to three rather than read from the adapter.
        this.pageIndicator.pageCount = 3;

        this.viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));
        this.backButton.setOnClickListener(new TutorialBackClickListener(this));

        readScreenSize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        preferences = getSharedPreferences("data", MODE_PRIVATE);

        // read language settings
        this.language = preferences.getInt("language", 1);

        // When nothing is stored, the default index 1 selects simplified Chinese.
        Locale currentLocale = languages[this.language];
        Locale.setDefault(currentLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = currentLocale;
        // The locale has to be applied before the setText calls below, or the string resources
        // would resolve in the previous language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // set texts
        if (titleView != null) {
            this.titleView.setText(R.string.howtodo);
        }

        if (messageView != null) {
            this.messageView.setText(R.string.tutorial_message1);
        }
    }

    /**
     * Writes the pixel value straight into the view's Paint, so no unit conversion is applied to
     * the getDimensionPixelSize result.
     */
    private static void applyTextSize(TextView view, int sizeInPx) {
        view.getPaint().setTextSize(sizeInPx);
    }

    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These values follow the current orientation, which is why the size is read again on
        // configuration changes.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // refresh the cached screen size
        readScreenSize();
    }
}

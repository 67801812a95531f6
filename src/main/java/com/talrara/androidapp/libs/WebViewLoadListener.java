package com.talrara.androidapp.libs;

import android.app.Activity;
import android.view.View;

import com.talrara.androidapp.R;

/**
 * Once the page has loaded, hides the screen's progress bar and fades the web view in.
 */
public class WebViewLoadListener implements ResourceListener {
    private final Activity activity;

    public WebViewLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(String url) {
        activity.findViewById(R.id.progressBarContainer).setVisibility(View.GONE);
        activity.findViewById(R.id.agWebView).animate().alpha(1.0f);
    }
}

/*
 * Hosts an AGWebView in its own activity, started for result with request code 52350 by the static
 * launch helpers, which pass the URL, orientation, back-button flag, special-resource flag and
 * optional URL interpreters as intent extras. onCreate reads those extras back, configures the web
 * view with a load listener, locks landscape or portrait when asked and loads the URL, and
 * onDestroy tears down the web view engine. launch turns special resource handling on, while
 * launchWithoutResourceHandling and launchDefault turn it off.
 */
package com.talrara.androidapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.talrara.androidapp.R;
import com.talrara.androidapp.common.Orientation;
import com.talrara.androidapp.libs.AGWebView;
import com.talrara.androidapp.libs.ActivityCordovaInterface;
import com.talrara.androidapp.libs.BackButtonListener;
import com.talrara.androidapp.libs.WebViewLoadListener;

import java.util.List;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * AG Internal WebView activity
 */
public class MyWebView extends Activity {
    AGWebView webView;

    ProgressBar progressBar;
    FrameLayout progressContainer;
    private ImageButton backButton;

    protected CordovaInterfaceImpl cordovaInterface = new ActivityCordovaInterface(this, this);

    public static void launch(Activity context, Fragment fragment,
                              String url, String orientation, boolean hasBackButton,
                              List<AGWebView.URLInterpreter> interpreters) {
        launchInternal(context, fragment, url, orientation, hasBackButton, true, interpreters);
    }

    private static void launchInternal(Activity context, Fragment fragment,
                            String url, String orientation, boolean hasBackButton, final boolean handleSpecialUrls,
                            List<AGWebView.URLInterpreter> interpreters) {
        // Any failure while building or starting the intent is only printed, so callers get no
        // error.
        try {
            Intent intent = new Intent(context, MyWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("orientation", orientation);
            intent.putExtra("showBackButton", hasBackButton);
            intent.putExtra("handleSpecialResources", handleSpecialUrls);

            if (interpreters != null) {
                // The list is copied into an array so it can travel as a Parcelable array extra,
                // and onCreate casts each element back.
                AGWebView.URLInterpreter[] uis = new AGWebView.URLInterpreter[interpreters.size()];
                interpreters.toArray(uis);
                intent.putExtra("urlInterpreters", uis);
            }

            // When a fragment is given the result goes to it, otherwise to the activity.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 52350);
            } else {
                context.startActivityForResult(intent, 52350);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchDefault(Activity context, String url, String orientation) {
        // Shows the back button, with no interpreters and no special resource handling.
        launchWithoutResourceHandling(context, null, url, orientation, true, null);
    }

    public static void launchWithoutResourceHandling(Activity context, Fragment fragment,
                                                     String url, String orientation, boolean hasBackButton,
                                                     List<AGWebView.URLInterpreter> interpreters) {
        launchInternal(context, fragment, url, orientation, hasBackButton, false, interpreters);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ag_webview);

        backButton = (ImageButton)findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setOnClickListener(new BackButtonListener(this));
        }
        progressContainer = (FrameLayout)findViewById(R.id.progressBarContainer);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        webView = (AGWebView)findViewById(R.id.agWebView);

        String url = getIntent().getStringExtra("url");
        String orientation = getIntent().getStringExtra("orientation");
        // Missing extras default to false, so the back button stays hidden and special resources
        // are not handled.
        boolean hasBackButton = getIntent().getBooleanExtra("showBackButton",false);

        if (backButton != null) {
            backButton.setVisibility(hasBackButton ? View.VISIBLE : View.GONE);
        }

        boolean shouldHandleSpecialResources = getIntent().getBooleanExtra("handleSpecialResources",false);
        webView.setHandleSpecialResources(shouldHandleSpecialResources);
        webView.setOrientation(orientation);
        webView.setResourceListener(new WebViewLoadListener(this));
        // The web view starts fully transparent while the progress bar is visible.
        webView.setAlpha(0.0f);

        Parcelable[] uis = getIntent().getParcelableArrayExtra("urlInterpreters");
        if (uis != null) {
            for (Parcelable p : uis) {
                webView.addUrlInterpreter((AGWebView.URLInterpreter) p);
            }
        }
        // Any other orientation value, null included, leaves the requested orientation unchanged.
        if (Orientation.ORIENTATION_LANDSCAPE.value.equals(orientation)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (Orientation.ORIENTATION_PORTRAIT.value.equals(orientation)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        webView.loadConfiguredUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {

        // Engine teardown errors are only printed so that super.onDestroy still runs.
        try {
            webView.destroyEngine();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}

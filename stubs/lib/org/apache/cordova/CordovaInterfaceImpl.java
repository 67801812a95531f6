// Stand-in for Cordova's host interface: the activity the web view runs in.
package org.apache.cordova;

import android.app.Activity;

public class CordovaInterfaceImpl {
    protected final Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

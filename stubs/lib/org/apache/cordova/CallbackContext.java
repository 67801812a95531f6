// Stand-in for Cordova's callback context: hands a plugin's result back to the page's callback.
package org.apache.cordova;

import android.webkit.WebView;

public class CallbackContext {
    private final String callbackId;
    private final WebView view;

    public CallbackContext(String callbackId, WebView view) {
        this.callbackId = callbackId;
        this.view = view;
    }

    public void success() {
        view.post(() -> view.evaluateJavascript("cordova.callbackFromNative('" + callbackId + "',true,1,[],false);", null));
    }
}

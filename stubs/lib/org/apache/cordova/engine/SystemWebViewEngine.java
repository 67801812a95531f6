// Stand-in for Cordova's system web view engine: owns the WebView and destroys it.
package org.apache.cordova.engine;

public class SystemWebViewEngine {
    public final SystemWebView view;

    public SystemWebViewEngine(SystemWebView view) {
        this.view = view;
        view.getSettings().setJavaScriptEnabled(true);
    }

    public void destroy() {
        view.destroy();
    }
}

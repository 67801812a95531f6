// Stand-in for Cordova's web view interface: set up with the config's plugins, load a page, reach the engine.
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.Map;

public interface CordovaWebView {
    void init(CordovaInterfaceImpl cordova, Map<String, String> pluginEntries, Map<String, String> preferences);

    void loadUrl(String url);

    SystemWebViewEngine getEngine();
}

// Stand-in for Cordova's web view: loads pages in the engine's WebView and bridges the page's exec calls to the registered plugins.
package org.apache.cordova;

import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebViewImpl implements CordovaWebView {
    private final SystemWebViewEngine engine;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private Map<String, String> pluginEntries = new HashMap<>();

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterfaceImpl cordova, Map<String, String> pluginEntries, Map<String, String> preferences) {
        this.pluginEntries = pluginEntries;
        String agent = preferences.get("overrideuseragent");
        if (agent != null) engine.view.getSettings().setUserAgentString(agent);
        engine.view.addJavascriptInterface(this, "_cordovaNative");
    }

    @Override
    public void loadUrl(String url) {
        engine.view.loadUrl(url);
    }

    @Override
    public SystemWebViewEngine getEngine() {
        return engine;
    }

    /** The page's call to a plugin's action; false when the plugin or the action is unknown. */
    @JavascriptInterface
    public boolean exec(String service, String action, String callbackId, String argsJson) {
        try {
            CordovaPlugin plugin = plugins.get(service);
            if (plugin == null) {
                plugin = (CordovaPlugin) Class.forName(pluginEntries.get(service)).newInstance();
                plugins.put(service, plugin);
            }
            return plugin.execute(action, new CordovaArgs(new JSONArray(argsJson)), new CallbackContext(callbackId, engine.view));
        } catch (Exception e) {
            return false;
        }
    }
}

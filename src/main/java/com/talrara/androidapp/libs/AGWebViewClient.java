/*
 * Routes WebView callbacks for one AGWebView: URL loads go to registered interpreters, requests go
 * to the view's interceptor when its flag is set, and finished pages go to an optional listener.
 */
package com.talrara.androidapp.libs;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of an AGWebView: hands matched URLs to their interpreters, serves special resources
 * through the view, and tells the resource listener when a page has loaded.
 */
public class AGWebViewClient extends WebViewClient {
    private final AGWebView view;
    private final List<AGWebView.URLInterpreter> interpreters = new ArrayList<AGWebView.URLInterpreter>();
    ResourceListener resourceListener;

    public AGWebViewClient(AGWebView view, SystemWebViewEngine engine) {
        this.view = view;
    }

    public void addUrlInterpreter(AGWebView.URLInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The first interpreter, in insertion order, with a handler and a matching URL prefix
        // wins; returning true keeps the WebView from loading the URL itself.
        for (AGWebView.URLInterpreter ui : interpreters) {
            if (ui.handler != null && url.startsWith(ui.toUrl())) {
                ui.handler.handleUrl(url);
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // The extension is the text after the last dot, e.g. "a/b.png" gives "png"; with no dot,
        // the whole URL is passed.
        return view.handleSpecialResources ? view.interceptRequest(url, url.substring(url.lastIndexOf('.') + 1)) : null;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (resourceListener != null) {
            resourceListener.onPageLoaded(url);
        }
    }
}

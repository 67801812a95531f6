package com.talrara.androidapp.libs;

/**
 * Handles a URL that an AGWebView.URLInterpreter matched, instead of the web view loading it.
 */
public interface UrlHandler {
    void handleUrl(String url);
}

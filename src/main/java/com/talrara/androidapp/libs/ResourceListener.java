package com.talrara.androidapp.libs;

/**
 * Told when the web view has finished loading its page.
 */
public interface ResourceListener {
    void onPageLoaded(String url);
}

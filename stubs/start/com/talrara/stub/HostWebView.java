/**
 * The host's WebView loading, which Robolectric does not do: fetches the page a WebView was asked
 * for (through the JVM's proxy settings, or its client's intercepted response), as Android's
 * WebView would, runs its client's page callbacks, and prints the page's title.
 */
package com.talrara.stub;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public class HostWebView {
	private final Map<WebView, String> urls = new WeakHashMap<>();
	/** The HTML each WebView shows (null if its load failed). */
	public final Map<WebView, String> pages = new WeakHashMap<>();

	void step(View view, PrintStream out) {
		if (view instanceof WebView)
			load((WebView) view, out);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				step(((ViewGroup) view).getChildAt(i), out);
	}

	private void load(WebView view, PrintStream out) {
		String url = shadowOf(view).getLastLoadedUrl();
		if (url == null || url.equals(urls.put(view, url)))
			return;
		WebViewClient client = shadowOf(view).getWebViewClient() != null ? shadowOf(view).getWebViewClient() : new WebViewClient();
		client.onPageStarted(view, url, null);
		WebResourceResponse intercepted = client.shouldInterceptRequest(view, url);
		String html = null;
		try (InputStream in = intercepted != null ? intercepted.getData() : new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			out.println("  page failed: " + url + " " + e);
		}
		pages.put(view, html);
		if (html != null)
			out.println("  page: " + url + " " + html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
		client.onPageFinished(view, url);
	}
}

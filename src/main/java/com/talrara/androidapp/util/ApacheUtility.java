/*
 * Fetches an image over HTTP with the same 15 s connect and 30 s read limits as HTTPManager, and
 * decodes it straight from the stream.
 */
package com.talrara.androidapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApacheUtility {

	/**
	 * Downloads and decodes the image at url. A reply other than 200 throws; undecodable data gives
	 * null.
	 */
	public static Bitmap GetBitmapByUrl(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			// The stream is closed before the connection is disconnected, whether decoding
			// succeeds or not.
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}

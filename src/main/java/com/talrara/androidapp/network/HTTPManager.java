/*
 * Wraps HttpURLConnection for short text calls. GET and POST both go through request, where a null
 * body leaves the default GET and any body makes it a POST with the given content type; the whole
 * reply is read and decoded as UTF-8. POSTLog form-encodes its text and logs rather than throws
 * any failure.
 */
package com.talrara.androidapp.network;

import com.talrara.androidapp.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls; run them off the UI thread. A reply other than 200 throws IOException.
 */
public class HTTPManager {
    /**
     * In milliseconds: 15 s to connect and 30 s for each blocking read.
     */
    static final int CONNECT_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 30000;

    public static String GET(String url) throws IOException {
        return request(url, null, null);
    }

    public static String POST(String url, String body) throws IOException {
        return request(url, body, "text/xml; charset=UTF-8");
    }

    /**
     * Sends the crash report as the form field "log"; failures are only logged.
     */
    public static void POSTLog(String url, String log) {
        try {
            request(url, "log=" + URLEncoder.encode(log, "UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8");
        } catch (Exception e) {
            Util.logv("HTTPManager", "POSTLog failed: " + e);
        }
    }

    private static String request(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // The length is the UTF-8 byte count, not the character count; e.g. "é" takes two
                // bytes.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            // Reading the code sends the request and waits for the reply; a non-200 reply is
            // thrown before its body is read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, releasing the connection.
            conn.disconnect();
        }
    }
}

/*
 * Fetches a URL's body as a UTF-8 string. doGetAsyn runs the blocking doGet on a fresh thread for
 * each call and hands its result to the callback on that same thread. A callback that touches
 * views must therefore switch to the UI thread itself.
 */
package com.lorsavex.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * GETs the url on a new thread; the callback gets the body, or null when the request fails.
     */
    public static void doGetAsyn(final String url, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestComplete(doGet(url));
            }
        }).start();
    }

    private static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read wait at most five seconds; a timeout is an IOException, so
            // the result is null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Any status other than 200, even another 2xx, gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface CallBack {
        void onRequestComplete(String result);
    }
}

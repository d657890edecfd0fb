/*
 * Runs blocking HTTP GET downloads, and wraps them so that each request runs on its own background
 * thread. download reads the whole response body as text and returns null on an I/O failure.
 * getAsync turns that null into onError and any text into onSuccess. Callbacks run on the worker
 * thread, not on the caller's thread, so code that touches UI must switch threads itself.
 */
package com.c.stats.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP专用辅助类
 */
public class HttpHelper {

    private static List<String> urlList = new ArrayList<>();

    /**
     * Receives the outcome of getAsync; one of the two methods is called per finished request.
     */
    public interface HttpCallback<T> {
        void onSuccess(final T result);
        void onError(Exception e);
    }

    public static void getAsync(final String url, final HttpCallback<String> callback) {
        // Decodes the response as UTF-8 when no charset is given.
        getAsync(url, "UTF-8", callback);
    }

    public static void getAsync(final String url, final String encode, final HttpCallback<String> callback) {
        // Each call starts its own thread, with no pooling or limit on how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = download(url, encode);
                if (result == null) {
                    callback.onError(new Exception("IOException!"));
                } else {
                    callback.onSuccess(result);
                }
            }
        }).start();
    }

    public static String download(String url, String encode) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL endPoint = new URL(url);
            urlConnection = (HttpURLConnection) endPoint.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both limits are 20 s; a slow connect or a stalled read ends as an IOException, so
            // download returns null.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.connect();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), encode));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\n" only between them, so a trailing line break is
                // dropped, e.g. "a\nb\n" returns "a\nb".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after a caught IOException.
        return null;
    }
}

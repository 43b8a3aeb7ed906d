/*
 * Fetches a server's clock off the UI thread. doInBackground opens a connection to the first URL
 * passed to execute and reads its Date header as seconds. onPostExecute then hands that value, or
 * 0 on failure, to the listener given at construction.
 */
package com.baidu.oauth.sdk.auth;

import android.os.AsyncTask;

import app.oauth.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ServerTimeTask extends AsyncTask {

    public interface TimeCallback {
        void onTimeReceived(long serverTime);
    }

    public TimeCallback listener;

    public ServerTimeTask(TimeCallback listener) {
        this.listener = listener;
    }

    // Reads the server's Date header in seconds; 0 when the request fails.
    public Long fetchServerTime(String... tokenUrl) {
        URLConnection urlConnection = null;
        try {
            urlConnection = new URL(tokenUrl[0]).openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.connect();
            // getDate returns milliseconds since the epoch, or 0 when the header is absent, so
            // dividing by 1000 gives seconds; e.g. 1500000000123 becomes 1500000000.
            return urlConnection.getDate() / 1000L;
        } catch (Exception e) {
            Logger.logOauthError(e);
            return 0L;
        } finally {
            // Runs after both the return and the failure path; only HTTP connections are
            // disconnected.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }

    public void deliverResult(Long result) {
        if (listener != null) {
            listener.onTimeReceived(result);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return fetchServerTime((String[]) params);
    }

    @Override
    public void onPostExecute(Object o) {
        deliverResult((Long) o);
    }
}

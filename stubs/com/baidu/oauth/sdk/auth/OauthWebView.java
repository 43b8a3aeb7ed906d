package com.baidu.oauth.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import callbacks.WebLoginCallback;
import results.WebLoginResult;

/**
 * Stand-in for the cloud drive's web sign-in view (its login pages are the drive's sign-in service,
 * which is not rebuilt). Instead of showing the pages it asks the local server's sign-in page,
 * "/oauth/2.0/authorize" on the base URL of the system property "amei.server", and hands that
 * page's JSON answer (authorization_code, access_token, expires_in, openid, state, or errNo) to the
 * login callback. A page URL given to loadUrlWithParams is asked on the same server.
 */
public class OauthWebView extends WebView {

    /** Receives the sign-in page's JSON answer. */
    public interface BdOauthWebCallback {
        void onCallback(String result);
    }

    /** Where the login returns to and who hears its answer. */
    public static class BdOauthLoginParams {
        public String redirectUrl;
        public BdOauthWebCallback callback;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebLoginCallback webLoginCallback;
    private BdOauthLoginParams loginParams;

    public OauthWebView(Context context) {
        super(context);
    }

    public OauthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OauthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebLoginOauthCallback(WebLoginCallback callback) {
        webLoginCallback = callback;
    }

    public void setBdOauthLoginParams(BdOauthLoginParams params) {
        loginParams = params;
    }

    public void startOauth(String state) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("response_type", "code");
        params.put("state", state);
        if (loginParams != null && loginParams.redirectUrl != null) {
            params.put("redirect_uri", loginParams.redirectUrl);
        }
        signIn("/oauth/2.0/authorize", params);
    }

    public void loadUrlWithParams(String url, Map<String, String> params) {
        if (url == null) {
            fail("no sign-in page");
            return;
        }
        try {
            signIn(new URL(url).getFile(), params);
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    private void signIn(String file, Map<String, String> params) {
        String server = System.getProperty("amei.server");
        if (server == null || server.isEmpty()) {
            fail("no sign-in server");
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        query.append(query.length() == 0 && !file.contains("?") ? '?' : '&')
                                .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + file + query).openConnection();
                int status = connection.getResponseCode();
                if (status != 200) {
                    throw new IOException("sign-in page answered " + status);
                }
                String answer = read(connection.getInputStream());
                mainHandler.post(() -> {
                    if (loginParams != null && loginParams.callback != null) {
                        loginParams.callback.onCallback(answer);
                    }
                });
            } catch (IOException e) {
                fail(e.getMessage());
            }
        }, "oauth-sign-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void fail(String message) {
        mainHandler.post(() -> {
            if (webLoginCallback != null) {
                WebLoginResult result = new WebLoginResult();
                result.setCode(-201);
                result.setMessage(message);
                webLoginCallback.onFailure(result);
            }
        });
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/*
 * Runs an OAuth login in a web view and reports the outcome to the launching activity through
 * setResult and finish. onCreate inflates the layout, then startLogin reads the redirect URL,
 * QR-code URL, scope, state and GUID type from the intent. It registers two callbacks on the web
 * view, then either loads the QR-code page or calls startOauth. Success results travel as JSON in
 * the "extra_oauth_result_json" extra, and failures carry an error code.
 */
package com.baidu.oauth.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.oauth.sdk.R;
import com.baidu.oauth.sdk.auth.OauthWebView;

import app.oauth.IntentResults;
import app.oauth.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.WebLoginCallback;

import model.BaseResult;

import results.WebLoginResult;

import ui.BaseOauthActivity;

public class WebViewActivity extends BaseOauthActivity {

    public static final String TAG = "WebViewActivity";

    /**
     * Lets the inner callbacks build a code-only result intent; it is the same as calling
     * buildResultIntent on the given activity.
     */
    public static Intent buildResultIntentFor(WebViewActivity webViewActivity, int errorCode) {
        return webViewActivity.buildResultIntent(errorCode);
    }

    @Override
    public void cancelLogin() {
        // -205 is the same cancel code used when the page reports errNo -301.
        setResult(Activity.RESULT_CANCELED, IntentResults.buildResult(-205));
        finish();
    }

    @Override
    public void startLogin() {
        super.startLogin();
        setTitleText("百度");
        // Missing extras come back as null; with a null scope, the success JSON has no scope key,
        // because put with null removes it.
        final String redirectUrl = getIntent().getStringExtra("extra_redirect_url");
        final String qrCodeUrl = getIntent().getStringExtra("extra_qr_code_url");
        final String scope = getIntent().getStringExtra("extra_scope");
        // The generic onSuccess and onFailure cast to WebLoginResult and forward to the typed
        // methods, so any other result type throws ClassCastException.
        webView.setWebLoginOauthCallback(new WebLoginCallback() {

            public void onLoginFailure(WebLoginResult result) {
                Intent intent = IntentResults.buildResultWithMessage(result.getCode(), result.getMessage());
                WebViewActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                WebViewActivity.this.finish();
            }

            public void onLoginSuccess(WebLoginResult result) {
                Intent intent = new Intent();
                // result.data must be non-null here; its string form becomes the returned OAuth
                // JSON.
                intent.putExtra("extra_oauth_result_json", result.data.toString());
                WebViewActivity.this.setResult(Activity.RESULT_OK, intent);
                WebViewActivity.this.finish();
            }

            @Override
            public void onFailure(BaseResult result) {
                onLoginFailure((WebLoginResult) result);
            }

            @Override
            public void onSuccess(BaseResult result) {
                onLoginSuccess((WebLoginResult) result);
            }
        });
        // Parses the callback string as JSON and picks one of three outcomes by errNo.
        OauthWebView.BdOauthWebCallback webCallback = new OauthWebView.BdOauthWebCallback() {

            @Override
            public void onCallback(String callbackUrl) {
                Logger.debug(TAG, "the result of BdOauthWebCallback is received");
                Intent intent = new Intent();
                try {
                    JSONObject jsonObject = new JSONObject(callbackUrl);
                    int errNo = jsonObject.optInt("errNo");
                    if (errNo == -301) {
                        setResult(Activity.RESULT_CANCELED, buildResultIntentFor(WebViewActivity.this, -205));
                        finish();
                        return;
                    }
                    // Codes 80103 and 80104 reload the QR-code URL with the same parameters as
                    // GUID type 1; the return skips finish() so the activity stays open for
                    // another attempt.
                    if (errNo == 80103 || errNo == 80104) {
                        Logger.debug(TAG, "oauth_sso_hash is old, just need generate a new value");
                        Map<String, String> extraParameter = new HashMap<String, String>();
                        extraParameter.put("client", "android");
                        extraParameter.put("clientfrom", "native");
                        extraParameter.put("suppcheck", "1");
                        extraParameter.put("oauth_redirect_uri", redirectUrl);
                        extraParameter.put("getauthorizationcode", "1");
                        webView.loadUrlWithParams(qrCodeUrl, extraParameter);
                        return;
                    }
                    // Any other errNo, including 0 when the key is missing, counts as success;
                    // missing fields become empty strings, e.g. {"access_token":"t"} gives
                    // accessToken "t" and openid "".
                    JSONObject authResult = new JSONObject();
                    authResult.put("accessToken", jsonObject.optString("access_token"));
                    authResult.put("openid", jsonObject.optString("openid"));
                    authResult.put("expiresIn", jsonObject.optString("expires_in"));
                    authResult.put("scope", scope);
                    authResult.put("code", jsonObject.optString("authorization_code"));
                    authResult.put("state", jsonObject.optString("state"));
                    intent.putExtra("extra_oauth_result_json", authResult.toString());
                    setResult(Activity.RESULT_OK, intent);
                } catch (JSONException e) {
                    Logger.logOauthError(e);
                    setResult(Activity.RESULT_CANCELED, buildResultIntentFor(WebViewActivity.this, -201));
                }
                // Reached on both success and parse failure; the -301 and refresh branches return
                // earlier.
                finish();
            }

        };

        // Set before either load below starts, so the redirect URL and callback are already in
        // place.
        OauthWebView.BdOauthLoginParams bdOauthLoginParams = new OauthWebView.BdOauthLoginParams();
        bdOauthLoginParams.redirectUrl = redirectUrl;
        bdOauthLoginParams.callback = webCallback;
        webView.setBdOauthLoginParams(bdOauthLoginParams);

        String state = getIntent().getStringExtra("extra_oauth_state");
        int getGuidType = getIntent().getIntExtra("extra_guid_type", 0);
        // Type 1 skips startOauth and opens the QR-code URL directly; any other value, including
        // the default 0, uses the state-based flow.
        if (getGuidType == 1) {
            Map<String, String> extraParameter = new HashMap<String, String>();
            extraParameter.put("client", "android");
            extraParameter.put("clientfrom", "native");
            extraParameter.put("suppcheck", "1");
            extraParameter.put("oauth_redirect_uri", redirectUrl);
            extraParameter.put("getauthorizationcode", "1");
            webView.loadUrlWithParams(qrCodeUrl, extraParameter);
        } else {
            webView.startOauth(state);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation fails with any Throwable, the activity ends with code -201 before views are
        // prepared or login starts.
        try {
            setContentView(R.layout.layout_bd_oauth_sdk_webview_with_title);
        } catch (Throwable e) {
            setResult(Activity.RESULT_CANCELED, IntentResults.buildResult(-201));
            finish();
            return;
        }
        prepareViews();
        startLogin();
    }

    /**
     * The JSON extra holds only the code, e.g. code -205 gives {"code":-205}.
     */
    public final Intent buildResultIntent(int code) {
        Intent intent = new Intent();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            Logger.logOauthError(e);
        }
        intent.putExtra("extra_oauth_result_json", jsonObject.toString());
        return intent;
    }

    /**
     * Empty; onCreate calls it before startLogin.
     */
    public final void prepareViews() {
    }

    public static String getTag() {
        return TAG;
    }
}

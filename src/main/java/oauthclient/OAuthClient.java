package oauthclient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.oauth.sdk.view.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import oauthlistener.OAuthListener;
import oauthrequest.OAuthRequest;
import oauthresult.OAuthResponse;

/**
 * Authorizes through the web login screen (WebViewActivity), started for a result from the given
 * activity, which hands the result back through onActivityResult.
 */
public class OAuthClient {

    public static final int REQUEST_CODE = 1105;

    private final Activity activity;
    private OAuthListener listener;

    public OAuthClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the login for the request's scopes, with its uuid as the state.
     */
    public void authorize(OAuthRequest request, OAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_scope", TextUtils.join(",", request.getScope()));
        intent.putExtra("extra_oauth_state", request.getUuid());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Passes the login's result to the listener; results for other requests are ignored. Without
     * a result (the screen closed some other way) the listener hears a failure, code -205.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OAuthListener current = listener;
        if (requestCode != REQUEST_CODE || current == null) {
            return;
        }
        listener = null;
        String text = data == null ? null : data.getStringExtra("extra_oauth_result_json");
        if (text == null) {
            current.onFailure(OAuthResponse.failure(-205, "", ""));
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            current.onFailure(OAuthResponse.failure(-201, e.getMessage(), ""));
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            current.onSuccess(OAuthResponse.success(json));
        } else {
            current.onFailure(OAuthResponse.failure(json));
        }
    }
}

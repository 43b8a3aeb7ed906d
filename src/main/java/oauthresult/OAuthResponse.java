package oauthresult;

import org.json.JSONObject;

/**
 * The web login's answer: on success the authorization code, the access token and the state; on
 * failure the error code and message. Read from the JSON that the login screen
 * returns in "extra_oauth_result_json".
 */
public class OAuthResponse extends OAuthResult {

    private final String code;
    private final String accessToken;
    private final String state;
    private final String error;

    private OAuthResponse(int errorCode, String message, String code, String accessToken,
                          String state, String error) {
        super(errorCode, message);
        this.code = code;
        this.accessToken = accessToken;
        this.state = state;
        this.error = error;
    }

    public static OAuthResponse success(JSONObject json) {
        return new OAuthResponse(0, "", json.optString("code"), json.optString("accessToken"),
                json.optString("state"), "");
    }

    public static OAuthResponse failure(JSONObject json) {
        return failure(json.optInt("code", -1), json.optString("msg"), json.optString("error"));
    }

    public static OAuthResponse failure(int errorCode, String message, String error) {
        return new OAuthResponse(errorCode, message, "", "", "", error);
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getState() {
        return state;
    }

    public String getError() {
        return error;
    }
}

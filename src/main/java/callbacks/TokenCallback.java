package callbacks;

import com.baidu.oauth.sdk.callback.OauthCallback;

import results.TokenResult;

/**
 * Receives the token step's outcome; start, finish and failure need no handling.
 */
public abstract class TokenCallback implements OauthCallback<TokenResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(TokenResult result) {
    }
}

package oauthlistener;

import oauthresult.OAuthResult;

/**
 * Hears how an authorization ended; the result is an OAuthResponse.
 */
public interface OAuthListener {
    void onSuccess(OAuthResult result);

    void onFailure(OAuthResult result);
}

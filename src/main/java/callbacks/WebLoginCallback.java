package callbacks;

import com.baidu.oauth.sdk.callback.OauthCallback;

import model.BaseResult;

/**
 * Receives the web login's outcome; start and finish need no handling.
 */
public abstract class WebLoginCallback implements OauthCallback<BaseResult> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}

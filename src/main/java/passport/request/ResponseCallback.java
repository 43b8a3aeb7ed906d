/*
 * Callback base for RequestSender: onResponse passes the status and body to the required onSuccess
 * and drops the map, and enabled is read into each request's handler.
 */
package passport.request;

import java.util.HashMap;

/**
 * 请求结果的回调
 **/
public abstract class ResponseCallback {

    public boolean enabled;

    public ResponseCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public void onFailure(Throwable error, int errorCode, String errMsg) {
    }

    public void onResponse(int statusCode, String str, HashMap hashMap) {
        onSuccess(statusCode, str);
    }

    public abstract void onSuccess(int statusCode, String str);

    public void onStart() {
    }

    public void onFinish() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}

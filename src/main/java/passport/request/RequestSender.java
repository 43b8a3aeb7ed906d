/*
 * Sends HTTP requests through a shared client. sendSimpleRequest and sendListRequest fill in
 * defaults and call sendRequest. sendRequest calls onStart, checks readiness, builds the request
 * object and hands it to the client with a handler that forwards results to the ResponseCallback.
 * A failure may be resent once through the retryEnabled flag; otherwise notifyError maps it to a
 * code and calls onFailure.
 */
package passport.request;

import android.content.Context;
import android.os.Looper;

import com.baidu.pass.http.g_2;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import appinfo.AppInfoHolder;
import app.oauth.OAuthUtils;

/**
 * 网络请求
 **/
public class RequestSender {

    /**
     * Shared by every request made through this instance. After the first retry it stays false, so
     * later failures on the same sender go straight to onFailure unless setRetryEnabled resets it.
     */
    public boolean retryEnabled = true;

    public com.baidu.pass.http.d_2 httpClient;
    public Context context;

    public RequestSender() {
        httpClient = com.baidu.pass.http.d_2.a();
        // context stays null when no AppInfo is registered at construction; isReadyToSend then
        // rejects every send with -206.
        if (AppInfoHolder.getAppInfo() != null) {
            context = AppInfoHolder.getAppInfo().getContext();
        }
    }

    public final g_2 buildRequest(String str, CommonParamsRequest request, HashMap defaultGetParams, List fileItems, String actionName, int timeoutMillis) {
        g_2 httpRequest = new g_2();
        httpRequest.b = str;
        httpRequest.e = request;
        httpRequest.i = defaultGetParams;
        httpRequest.c = fileItems;
        httpRequest.d = actionName;
        httpRequest.f = timeoutMillis;
        return httpRequest;
    }

    public void sendRequest(String url, CommonParamsRequest request, HashMap defaultGetParams, List fileItems, String actionName, int timeoutMillis, ResponseCallback callback) {
        callback.onStart();
        // onStart has already fired, so a rejected send still produces onStart, then onFailure,
        // then onFinish.
        if (!isReadyToSend(callback)) {
            return;
        }
        httpClient.b(context, buildRequest(url, request, defaultGetParams, fileItems, actionName, timeoutMillis), new com.baidu.pass.http.c_2(Looper.getMainLooper(), callback.isEnabled()) {
            @Override
            public void b(int i, String str, HashMap hashMap) {
                callback.onResponse(i, str, hashMap);
            }

            @Override
            public void h() {
                callback.onFinish();
            }

            @Override
            public void j(Throwable th, String str) {
                // A throwable of that exception type whose a field is 304 disables retry before
                // the check below, so that failure is reported at once.
                if (th instanceof com.baidu.pass.http.b_2 && ((com.baidu.pass.http.b_2) th).a == 304) {
                    retryEnabled = false;
                }
                if (isRetryEnabled(RequestSender.this)) {
                    // The flag is cleared before resending so the retry cannot retry again. The
                    // resend calls onStart a second time on the same callback.
                    retryEnabled = false;
                    sendRequest(url, request, defaultGetParams, fileItems, actionName, timeoutMillis, callback);
                    return;
                }
                handleFailure(RequestSender.this, callback, th, str);
            }

            @Override
            public void k() {
            }
        });
    }

    public static void handleFailure(RequestSender requestSender, ResponseCallback callback, Throwable th, String reason) {
        requestSender.notifyError(callback, th, reason);
    }

    public void sendListRequest(String str, CommonParamsRequest request, List fileItems, String actionName, ResponseCallback callback) {
        // Supplies no default GET params and a timeout of 0.
        sendRequest(str, request, null, fileItems, actionName, 0, callback);
    }

    public void sendSimpleRequest(String str, CommonParamsRequest request, ResponseCallback callback) {
        sendListRequest(str, request, null, null, callback);
    }

    public final void notifyError(ResponseCallback callback, Throwable th, String message) {
        String simpleName;
        String errorMessage = message;
        int errorCode = -201;
        // Example: an SSLPeerUnverifiedException gives -203, and any other throwable or null gives
        // -201. The match uses the simple class name only, so a same-named class from another
        // package also gives -203.
        boolean isSSLPeerUnverifiedException = false;
        if (th != null) {
            simpleName = th.getClass().getSimpleName();
        } else {
            simpleName = null;
        }

        if (th != null) {
            isSSLPeerUnverifiedException = SSLPeerUnverifiedException.class.getSimpleName().equals(simpleName);
        }

        if (isSSLPeerUnverifiedException) {
            errorCode = -203;
        }
        callback.onFailure(th, errorCode, errorMessage);
    }

    public final boolean isReadyToSend(ResponseCallback callback) {
        if (context == null) {
            // Both rejections call onFinish here because no handler is registered that could do
            // it.
            callback.onFailure(null, -206, "SDK未初始化");
            callback.onFinish();
            return false;
        } else if (!OAuthUtils.isNetworkAvailable(context)) {
            callback.onFailure(null, -203, "网络异常");
            callback.onFinish();
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRetryEnabled(RequestSender requestSender) {
        return requestSender.retryEnabled;
    }

    public static boolean setRetryEnabled(RequestSender requestSender, boolean retry) {
        requestSender.retryEnabled = retry;
        return retry;
    }

}

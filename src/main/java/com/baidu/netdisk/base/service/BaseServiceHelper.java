/*
 * Checks for a connected network before service work and, when there is none, reports it through
 * the caller's ResultReceiver with an ErrorInfo under "task_result_error_key".
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.external.ErrorCode;
import com.baidu.netdisk.external.operation.ErrorInfo;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class BaseServiceHelper {

    private BaseServiceHelper() {
    }

    /**
     * True when a network is connected; otherwise the receiver gets a failure (code 2) with
     * ERROR_NETWORK_NO_CONNECTION.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context, ResultReceiver receiver) {
        // A missing ConnectivityManager is treated as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Requires a connected network; one that is still connecting counts as absent.
        if (info != null && info.isConnected()) {
            return true;
        }
        // With a null receiver the method still returns false but sends nothing.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("task_result_error_key", new ErrorInfo(
                    ErrorCode.ERROR_NETWORK_NO_CONNECTION.mErrno, ErrorCode.ERROR_NETWORK_NO_CONNECTION.mErrmsg));
            receiver.send(2, bundle);
        }
        return false;
    }
}

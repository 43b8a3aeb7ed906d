/*
 * Delivers ResultReceiver results to a target held only weakly, through callbacks that subclasses
 * override. The final onReceiveResult reads the referent and drops the result if it has been
 * collected. It then lets onInterceptResult consume the result, and otherwise dispatchResult maps
 * the code to a callback. Every callback does nothing by default, so a subclass overrides only the
 * outcomes it cares about.
 */
package com.baidu.netdisk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.lang.ref.WeakReference;

public abstract class WeakRefResultReceiver<T> extends ResultReceiver {
    /**
     * Holding the target weakly means a receiver still waiting for a result does not keep the
     * target reachable.
     */
    private final WeakReference<T> mReference;

    public WeakRefResultReceiver(T reference, Handler handler) {
        super(handler);
        mReference = new WeakReference<>(reference);
    }

    public void onHandlerSuccessResult(@NonNull T reference, @Nullable Bundle resultData) {
    }

    public void onHandlerFailedResult(@NonNull T reference, @Nullable Bundle resultData) {
    }

    public void onHandlerOperatingResult(@NonNull T reference, @Nullable Bundle resultData) {
    }

    public void onHandlerOtherResult(@NonNull T reference, int resultCode, @Nullable Bundle resultData) {
    }

    /**
     * Returning true stops dispatch for that result; the default false lets every result reach
     * dispatchResult.
     */
    public boolean onInterceptResult(@NonNull T reference, int resultCode, @Nullable Bundle resultData) {
        return false;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        final T reference = mReference.get();
        NetDiskLog.d(TAG, "reference:" + reference);
        if (reference == null) {
            return;
        }

        if (onInterceptResult(reference, resultCode, resultData)) {
            return;
        }

        dispatchResult(reference, resultCode, resultData);
    }

    private void dispatchResult(@NonNull T reference, int resultCode, Bundle resultData) {
        // 1: success, 3: operating, 2: failed
        switch (resultCode) {
            case 1:
                onHandlerSuccessResult(reference, resultData);
                break;
            case 3:
                onHandlerOperatingResult(reference, resultData);
                break;
            case 2:
                onHandlerFailedResult(reference, resultData);
                break;
            // Any code other than 1, 2 or 3, for example 0 or 4, goes to onHandlerOtherResult
            // together with the raw code.
            default:
                onHandlerOtherResult(reference, resultCode, resultData);
        }
    }

    private static final String TAG = "WeakRefResultReceiver";
}

/*
 * Static wrappers over android.util.Log. The d methods check isDebug on each call and log only in
 * a debuggable app, while i, w and e always log. Every message passes through String.valueOf, so a
 * null message prints as "null" instead of failing.
 */
package com.baidu.netdisk.kernel.architecture.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.baidu.netdisk.kernel.ApplicationUtil;

/**
 * The SDK's log: android.util.Log under the SDK's tags. Debug output is on only in a debuggable app.
 */
public final class NetDiskLog {

    private NetDiskLog() {
    }

    /**
     * True when the application that initApplication stored is debuggable.
     */
    public static boolean isDebug() {
        // Before a context is stored this is null, so isDebug answers false and early debug calls
        // are dropped.
        Context context = ApplicationUtil.Companion.getContext();
        // FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, which debug builds
        // usually set.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * Info, warning and error output is not gated by isDebug, so it also appears in release
     * builds.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}

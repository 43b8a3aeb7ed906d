/*
 * Builds, on each call, the per-request values the network layer asks its creator for, from the
 * held context, the build properties and AppCommon. A missing context is tolerated: the device id
 * and channel fall back to an empty string and the user agent to null, while the fixed values need
 * no context.
 */
package com.baidu.netdisk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.kernel.architecture.AppCommon;
import com.baidu.netdisk.network.request.RequestCommonParams;

/**
 * The SDK's common request parameters, from the device and the host app.
 */
public class NetDiskRequestParamsCreator implements RequestCommonParams.RequestCommonParamsCreator {

    /**
     * May be null; every method that reads it checks first.
     */
    private final Context context;

    /**
     * Takes the application context as it stands at construction, so a creator made before it is
     * set keeps null for good.
     */
    public NetDiskRequestParamsCreator() {
        this(BaseApplication.mContext);
    }

    public NetDiskRequestParamsCreator(Context context) {
        this.context = context;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String createDevuid() {
        // ANDROID_ID from secure settings; a null from the lookup becomes an empty string below,
        // so the result is never null.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "torvatix;<app version>;<model>;android-android;<release>", or null before the SDK has a
     * context.
     */
    @Override
    public String createUserAgent() {
        if (context == null) {
            return null;
        }
        // Example: app version 2.1 on model M1 running Android 14 gives
        // "torvatix;2.1;M1;android-android;14".
        return "torvatix;" + AppCommon.versionDefined + ";" + Build.MODEL + ";android-android;"
                + Build.VERSION.RELEASE;
    }

    @Override
    public String createClientType() {
        return "android";
    }

    @Override
    public String createVip() {
        // Always "0", whichever account is signed in.
        return "0";
    }

    @Override
    public String createChannel() {
        // The host app's package name serves as the channel.
        return context == null ? "" : context.getPackageName();
    }

    @Override
    public String createLogId() {
        // The log id comes from the network library's default generator.
        return RequestCommonParams.getDefaultLogId();
    }
}

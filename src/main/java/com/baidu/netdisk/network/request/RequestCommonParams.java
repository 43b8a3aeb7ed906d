/*
 * Supplies the values sent with each request: device id, user agent, client type, vip, channel,
 * log id, device model and OS release. Most of these are taken from a RequestCommonParamsCreator
 * registered once through init, so init must run before those getters, which otherwise dereference
 * null. The model, user agent and local IP are cached in static fields. The log id falls back to a
 * Base64 string built locally when no creator is registered.
 */
package com.baidu.netdisk.network.request;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.encode.Base64Util;
import com.baidu.netdisk.kernel.util.deviceinfo.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 一些通用的请求参数
 */


public class RequestCommonParams {

    public interface RequestCommonParamsCreator {
        String createDevuid();
        String createUserAgent();
        String createClientType();
        String createVip();
        String createChannel();
        String createLogId();
    }

    /**
     * Set once by init and stays null until then.
     */
    private static RequestCommonParamsCreator mRequestCommonParamsCreator;

    private static final long MAX_NUM = 999999L;

    private static String sLocalIp;
    private static String sBuildModel;
    private static String sUserAgent;

    /**
     * Joins the current millis, the cached local IP and a random number with commas; the IP is
     * looked up only while it is empty and is reused until updateLocalIp replaces it.
     */
    private static String getRandomString() {
        if (TextUtils.isEmpty(sLocalIp)) {
            sLocalIp = DeviceInfo.getLocalIpAddress();
        }
        // 小于0的数不用考虑
        int randomNum = (int) (Math.random() * MAX_NUM);
        return System.currentTimeMillis() + "," + sLocalIp + "," + randomNum;
    }

    /**
     * Null until getRandomString or updateLocalIp has stored a value.
     */
    public static String getLocalIp() {
        return sLocalIp;
    }

    public static String getDevuid() {
        return mRequestCommonParamsCreator.createDevuid();
    }

    public static String getUserAgent() {
        // The creator is asked again on every call while it returns null or empty; the first
        // non-empty agent is kept for the life of the process.
        if(TextUtils.isEmpty(sUserAgent)) {
            sUserAgent = mRequestCommonParamsCreator.createUserAgent();
        }
        return sUserAgent;
    }

    /**
     * Drops ASCII control characters (below 32) and DEL (127); null or empty input gives an empty
     * string, and "A<tab>B" becomes "AB".
     */
    private static String checkChar(String str) {
        StringBuffer filtered = new StringBuffer("");
        char c;
        if (!TextUtils.isEmpty(str)) {
            filtered = new StringBuffer(str.length());
            for(int i=0; i < str.length(); i++){
                c =  str.charAt(i);
                if(c < 32 || c == 127)
                    continue;
                filtered.append(c);
            }
        }
        return filtered.toString();
    }

    public static String getAndroidBuildModel() {
        // The URL-encoded model is cached; the filtered raw model is used only if encoding throws.
        if(TextUtils.isEmpty(sBuildModel)) {
            try {
                sBuildModel = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                sBuildModel = checkChar(Build.MODEL);
            }
        }
        return sBuildModel;
    }

    /**
     * Unlike the model, the release is not cached and is encoded again on every call.
     */
    public static String getAndroidBuildRelease() {
        String buildRelease;
        try {
            buildRelease = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            buildRelease = checkChar(android.os.Build.VERSION.RELEASE);
        }
        return buildRelease;
    }


    /**
     * 客户端标识
     */
    public static String getClientType() {
        return mRequestCommonParamsCreator.createClientType();
    }

    public static String getVip() {
        return mRequestCommonParamsCreator.createVip();
    }

    public static String getChannel() {
        return mRequestCommonParamsCreator.createChannel();
    }

    public static String getDefaultLogId() {
        return Base64Util.encode(getRandomString());
    }

    public static String getLogId() {
        // Without a creator this returns the locally built id instead of failing, unlike the other
        // creator getters.
        return (mRequestCommonParamsCreator == null) ? getDefaultLogId() : mRequestCommonParamsCreator.createLogId();
    }

    public static void init(RequestCommonParamsCreator creator) {
        // Later calls are ignored, so the first creator registered stays in use.
        if (mRequestCommonParamsCreator != null) {
            return;
        }
        mRequestCommonParamsCreator = creator;
    }

    public static void updateLocalIp() {
        String ip = DeviceInfo.getLocalIpAddress();
        // An empty lookup leaves the previous IP in place.
        if (!TextUtils.isEmpty(ip)) {
            sLocalIp = ip;
        }
    }
}

/*
 * Builds the map of common request parameters. It always holds four client and device entries,
 * plus four app entries when AppInfoHolder has an AppInfo.
 */
package passport.request;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import appinfo.AppInfo;
import appinfo.AppInfoHolder;
import app.oauth.Logger;
import app.oauth.OAuthUtils;

/**
 * 公共参数生成类
 **/
public abstract class CommonParamsBuilder {

    public static Map buildCommonParams() {
        Logger.info("Utils", "buildCommonParams begin");
        Map commonParams = new HashMap<>();
        commonParams.put("client", "android");
        // v is the current time in milliseconds, so each call yields a different value.
        commonParams.put("v", String.valueOf(System.currentTimeMillis()));
        commonParams.put("device", Build.MODEL);
        commonParams.put("sdk_version", "2.0.6.3");

        AppInfo appInfo = AppInfoHolder.getAppInfo();

        // Without app info the map holds only client, v, device and sdk_version.
        if (appInfo == null) {
            return commonParams;
        }

        commonParams.put("app_key", appInfo.getAppKey());
        commonParams.put("pkg", appInfo.getPackageName());
        commonParams.put("cuid", com.baidu.android.common.util.b_2.p(appInfo.getContext()));

        String version = OAuthUtils.getVersionName(appInfo.getContext());
        commonParams.put("app_version", version);
        return commonParams;
    }

}

package appid

import android.content.Context
import com.baidu.netdisk.config.PersonalConfig
import com.baidu.netdisk.kernel.architecture.AppCommon

/**
 * Fills AppCommon when the SDK starts: the account's app id, the host app's version and, when
 * recordLaunch is set, the time of the first start on this device (kept in PersonalConfig).
 */
object AppIdInitializer {

    @JvmStatic
    fun init(context: Context, recordLaunch: Boolean, appId: String?) {
        AppCommon.APP_ID = appId
        AppCommon.versionDefined = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
        if (recordLaunch) {
            var first = PersonalConfig.getInstance().getLong("first_launch_time", 0L)
            if (first <= 0L) {
                first = System.currentTimeMillis()
                PersonalConfig.getInstance().putLong("first_launch_time", first)
            }
            AppCommon.FIRST_LAUNCH_TIME = first
        }
    }
}

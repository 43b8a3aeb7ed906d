/*
 * Holds app and device identity values as mutable singleton state: version and channel keep their
 * defaults until loadAppInfo fills them from the package manager, and the Android ID is read
 * lazily and cached on first access.
 */
package app.prefs

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import app.base2.AppContext

object DeviceInfo2 {
    var versionCode = 0 //版本号
    var versionName = "1.0.0" //版本名字
    var channel = "e1077" //渠道
    var customId = ""
    var androidId :String= ""

    val getAndroidId: String
        get() {

           // An empty value means not yet read, so a failed read is retried on every access.
           if( androidId.isEmpty()){
               androidId = readAndroidId(AppContext.getApplication())
           }else{
               Logger.log("getAndroidId: $androidId")
           }

            return androidId
        }

    fun readAndroidId(context: Context):String{
        return try {
            Logger.log("getAndroidId")
            // A null result fails the !! check and is caught, which yields an empty ID.
            val ANDROID_ID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
            ANDROID_ID
        } catch (e: Exception) {
            ""
        }
    }

    val simState2: Int
        /**
         * 获取 sim 状态
         *
         * @return 状态
         */
        get() {
            val tm =
                AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm.simState
        }

    fun loadAppInfo() {
        try {
            val pm = AppContext.getApplication().packageManager
            val pi = pm.getPackageInfo(AppContext.getApplication().packageName, 0)
            val ai = pm.getApplicationInfo(
                AppContext.getApplication().packageName,
                PackageManager.GET_META_DATA
            )
            DeviceInfo2.versionName = pi.versionName ?: "1.0.0"
            DeviceInfo2.versionCode = pi.versionCode
            val bundle = ai.metaData
            // Without meta-data the channel keeps its current value, and with meta-data but no key
            // the default is stored.
            if (bundle != null) {
                DeviceInfo2.channel = bundle.getString("UMENG_CHANNEL", "e1077")
            }
        } catch (e: Exception) {
        }
    }
}

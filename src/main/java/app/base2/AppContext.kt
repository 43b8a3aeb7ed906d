/*
 * Keeps the process-wide Application in a singleton and runs startup setup. `init` must run before
 * anything else, because every accessor reads the lateinit field and throws until it is assigned.
 */
package app.base2

import android.app.Application
import app.prefs.DeviceInfo2
import app.prefs.Logger
import app.prefs.ProcessUtils
import com.tencent.mmkv.MMKV

object AppContext {
    lateinit var sApplication: Application
    val instance: AppContext get() = this
    val application: Application @JvmName("application") get() = sApplication

    fun getApplication(): Application = sApplication

    fun get(): Application = sApplication

    fun init(application: Application) {
        this.sApplication = application
        Logger.setEnabled(false)
        MMKV.initialize(application)
        // 判断是否是APP主进程
        if (ProcessUtils.isMainProcess(application)) {
            // Only the main process loads app info. Any other process of the app gets only the
            // logger and MMKV setup.
            DeviceInfo2.loadAppInfo()
        }
    }
}

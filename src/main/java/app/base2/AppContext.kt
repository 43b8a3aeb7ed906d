package app.base2

import android.app.Application
import app.prefs.DeviceInfo
import app.prefs.Logger
import app.prefs.ProcessUtils

object AppContext {
    lateinit var sApplication: Application

    fun init(application: Application) {
        // Set before the process check, so every process has it; reading it earlier throws.
        this.sApplication = application
        Logger.setEnabled(false)
        // 判断是否是APP主进程
        if (ProcessUtils.isMainProcess(application)) {
            DeviceInfo.loadAppInfo()
        }
    }
}

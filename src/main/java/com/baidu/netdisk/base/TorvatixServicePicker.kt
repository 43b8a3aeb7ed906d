/*
 * Works out which service process this code runs in by matching the current process name against
 * two manifest meta-data entries, and turns that index into a name suffix.
 */
package com.baidu.netdisk.base

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.Keep
import com.baidu.netdisk.BaseApplication

@Keep
class TorvatixServicePicker {
    fun getServiceIndex(): Int {
        val pid = Process.myPid()
        val manager = BaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes: List<ActivityManager.RunningAppProcessInfo> = manager.runningAppProcesses
        // If no running process has this pid, the index falls back to 0.
        val name = processes.find { it.pid == pid }?.processName ?: return 0
        val info = BaseApplication.mContext.packageManager.getApplicationInfo(BaseApplication.mContext.packageName, PackageManager.GET_META_DATA)
        val meta = info.metaData
        val mirroring1 = meta?.getString("NetdiskServiceMirroring1") ?: ""
        // Empty or missing meta-data never matches, and mirroring1 is checked first, so a process
        // name containing both values gives 1.
        if (mirroring1.isNotEmpty() && name.contains(mirroring1)) return 1
        val mirroring2 = meta?.getString("NetdiskServiceMirroring2") ?: ""
        if (mirroring2.isNotEmpty() && name.contains(mirroring2)) return 2
        return 0
    }

    fun getServiceSuffix(): String {
        return when (getServiceIndex()) {
            1 -> ".mirroring1"
            2 -> ".mirroring2"
            else -> ""
        }
    }
}

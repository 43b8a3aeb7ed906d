/*
 * Gates scanning: false without an application instance or connectivity; otherwise true when
 * NetworkMonitor's Wi-Fi flag is set, and else only while backup is not paused.
 */
package com.baidu.netdisk.backup.scanner

import backupstate.BackupStateManager
import backup.monitor.NetworkMonitor
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.kernel.util.network.ConnectivityState

object ScanConditions {

    @JvmStatic
    fun isScanAllowed(): Boolean {
        val application = BaseApplication.getInstance() ?: return false
        if (!ConnectivityState.isConnected(application)) {
            return false
        }

        return if (NetworkMonitor.getWifiEnabled()) {
            true
        } else {
            !BackupStateManager.isPaused()
        }
    }
}

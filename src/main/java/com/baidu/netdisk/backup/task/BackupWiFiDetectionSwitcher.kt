/*
 * Gives the upload part's Wi-Fi detection switch the backup's own Wi-Fi-only setting, read again
 * from BackupConfig2 on each call.
 */
package com.baidu.netdisk.backup.task

import app.backup.BackupConfig2
import com.baidu.netdisk.upload.transmitter.wifisetting.IWiFiDetectionSwitcher

/**
 * The backup's Wi-Fi-only setting.
 */
internal class BackupWiFiDetectionSwitcher : IWiFiDetectionSwitcher {
    override fun isEnable(): Boolean = BackupConfig2.isWifiOnly()
}

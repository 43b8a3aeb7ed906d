package com.baidu.netdisk.backup.monitor

/**
 * Told when the device gains or loses its network.
 */
interface INetworkListener {
    fun onStateChanged(connected: Boolean)
}

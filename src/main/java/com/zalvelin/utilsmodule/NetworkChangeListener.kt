/*
 * Callbacks for network connect, type change and loss, with NetworkMonitor's network type.
 */
package com.zalvelin.utilsmodule

interface NetworkChangeListener {
    fun onNetworkConnected(networkType: NetworkMonitor.NetworkType)
    fun onNetworkChanged(networkType: NetworkMonitor.NetworkType)
    fun onNetworkLost()
}

/*
 * Reacts to connectivity broadcasts by pausing running and waiting downloads when the network type
 * reads "NULL", then passes the current type to BND as the network-type parameter; one shared
 * receiver is created lazily.
 */
package com.baidu.netdisk.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import com.baidu.library.BND
import com.baidu.library.Key
import com.baidu.netdisk.TorvatixTransmit
import com.baidu.netdisk.download.DownloadStatus
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog

/**
 * 处理网络状态变化的BroadcastReceiver
 */
class NetStateChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // getNetworkType is called here and again below, so the logged value and the stored value
        // can differ if the network changes in between.
        NetDiskLog.d(TAG, "onReceive action=${intent?.action} ${getNetworkType()}")
        if (CONNECTIVITY_ACTION == intent?.action) {
            // 网络发生变化的广播，获取当前网络状态
            val type = getNetworkType()
            if ("NULL" == type) {
                // type为”NULL“表示网络断开了
                TorvatixTransmit.getInstance()
                        .pauseAllDownloadTask(DownloadStatus.RUNNING, null)
                TorvatixTransmit.getInstance()
                        .pauseAllDownloadTask(DownloadStatus.WAITING, null)
            }
            // This runs for every connectivity broadcast, including disconnects, so BND also
            // receives "NULL".
            BND.getInstance().bndSetParameter(Key.NETWORK_TYPE, type)
        }
    }

    companion object {
        private const val TAG = "NetDisk_NetStateChangeReceiver"
        // 线程安全的懒加载单例，首次访问instance时才创建
        val instance: NetStateChangeReceiver by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NetStateChangeReceiver() }
    }
}

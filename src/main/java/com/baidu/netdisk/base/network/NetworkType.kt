package com.baidu.netdisk.base.network

import android.net.ConnectivityManager
import android.content.Context
import com.baidu.netdisk.BaseApplication

/**
 * The connected network's type as the download engine takes it ("WIFI", "MOBILE", ...), "NULL"
 * when there is none, "UNKNOWN" before the SDK has a context.
 */
@Suppress("DEPRECATION")
fun getNetworkType(): String {
    val context = BaseApplication.mContext ?: return "UNKNOWN"
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    if (info == null || !info.isConnected) return "NULL"
    return info.typeName.uppercase()
}

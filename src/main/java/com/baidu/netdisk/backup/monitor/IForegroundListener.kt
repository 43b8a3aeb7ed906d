package com.baidu.netdisk.backup.monitor

/**
 * Told when the app comes to the foreground or leaves it.
 */
interface IForegroundListener {
    fun onChanged(foreground: Boolean)
}

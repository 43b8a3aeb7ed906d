package com.baidu.netdisk.backup.scanner

import com.baidu.netdisk.backup.task.find.IFindResultListener

/**
 * Finds the files a backup type takes and hands them to its listener.
 */
interface IScanner {
    /** Scans again (after the current scan, if one runs). */
    fun invalidate()

    fun isScanComplete(): Boolean

    fun isScanning(): Boolean

    fun setFindListener(listener: IFindResultListener)

    fun startScan()

    fun stopScan()
}

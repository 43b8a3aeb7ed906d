package com.baidu.netdisk.backup.scanner.filter

/**
 * Which folders a scan enters and which files it takes.
 */
interface IScanFilter {
    fun acceptDir(path: String): Boolean

    fun acceptFile(path: String): Boolean
}

package com.baidu.netdisk.backup.task

/**
 * Where in the drive a backed-up local file goes.
 */
interface IRemotePathMaker {
    fun make(localPath: String): String
}

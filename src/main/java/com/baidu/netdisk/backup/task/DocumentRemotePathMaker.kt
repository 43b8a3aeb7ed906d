/*
 * Maps a local file to the document remote root plus its file name, dropping its local folders.
 */
package com.baidu.netdisk.backup.task

import document.DocumentPaths
import java.io.File

/**
 * 文档类型远程目录生成器
 */
object DocumentRemotePathMaker : IRemotePathMaker {

    override fun make(localPath: String): String {
        val file = File(localPath)
        return "${DocumentPaths.getDocumentRemoteRootPath()}/${file.name}"
    }

}

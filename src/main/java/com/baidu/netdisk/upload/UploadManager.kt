/*
 * Keeps one process-wide, lazily and synchronously created map from string keys to ProgressRecord,
 * for concurrent access.
 */
package com.baidu.netdisk.upload

import java.util.concurrent.ConcurrentHashMap

internal class UploadManager private constructor() {
    val tasks = ConcurrentHashMap<String, ProgressRecord>()

    companion object {
        @JvmStatic
        val instance: UploadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UploadManager()
        }
    }
}

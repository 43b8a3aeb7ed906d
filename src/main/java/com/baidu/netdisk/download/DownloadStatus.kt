package com.baidu.netdisk.download

import androidx.annotation.Keep

/**
 * A download task's state; each value equals the engine's com.baidu.library.TaskStatus value, which
 * the jobs match it by.
 */
@Keep
enum class DownloadStatus(val value: Int) {
    WAITING(2),
    RUNNING(3),
    PAUSE(5),
    FAIL(6),
    FINISH(8),
    ALL(9),
    UNRESOLVED(100);
}

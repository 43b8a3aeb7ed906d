package app.download

import java.util.concurrent.CountDownLatch

/**
 * 下载任务
 *
 * @property uniqueId 唯一标识
 * @property url 下载原文件地址
 * @property files 待下载文件集合
 */
class DownloadTask(
    val uniqueId: String,
    val url: String,
    val files: List<DownloadFile>?
) {
    // 初始计数为1的等待锁
    val latch = CountDownLatch(1)
}

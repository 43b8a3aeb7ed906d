/*
 * Polls the download task list on a timer and pushes updates to two optional callbacks. The
 * constructor seeds taskInfoMap from an initial fetch. Each run fetches again and reports to
 * allCallback only the tasks whose status differs from the cached one. It then reports all
 * currently running tasks to runningCallback and replaces the cache with the new list. A fetch
 * that yields null leaves the cache untouched and notifies nobody.
 */
package com.baidu.netdisk.download

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import java.util.HashMap
import java.util.TimerTask

internal class DownloadTaskPoller(
    private val allCallback: ITransmitterCallBack<List<UserDownloadInfo>>?,
    private val runningCallback: ITransmitterCallBack<List<UserDownloadInfo>>?
) : TimerTask() {
    /**
     * Last known info per task id, used as the baseline for change detection; only entries with a
     * non-null id are stored.
     */
    private val taskInfoMap: HashMap<Int?, UserDownloadInfo> = HashMap()

    init {
        fetchTaskInfos()?.forEach {
            val taskId = it.taskId
            if (taskId != null) {
                taskInfoMap[taskId] = it
            }
        }
    }

    private fun notifyRunningTasks(infos: List<UserDownloadInfo>) {
        if (runningCallback == null) {
            return
        }
        val runningInfos = infos.filter {
            it.status == DownloadStatus.RUNNING
        }.toList()
        // Returning here means runningCallback never receives an empty list.
        if (runningInfos.isEmpty()) {
            return
        }

        runningCallback.onResult(
            TransmitterResult(
                ErrorInfo(0, ""), runningInfos
            )
        )
    }

    override fun run() {
        val infos = DownloadTaskPoller.fetchTaskInfos()
        if (infos != null) {
            if (allCallback != null) {
                //只给status发生了变化的task
                val changeInfos = infos.asSequence()
                    .filter { info -> info.taskId != null && info.status != null }
                    .filter {
                        // A task id not yet cached gives null here, and null statuses were already
                        // filtered out, so a newly seen task always counts as changed.
                        val cacheTaskInfo = taskInfoMap[it.taskId]
                        cacheTaskInfo?.status != it.status
                    }.map {
                        it
                    }.toList()
                if (changeInfos.isNotEmpty()) {
                    allCallback.onResult(
                        TransmitterResult(
                            ErrorInfo(0, ""), changeInfos
                        )
                    )
                }
            }
            notifyRunningTasks(infos)
            // Clearing before refilling drops tasks that no longer appear in the list, so they are
            // not compared on the next run.
            taskInfoMap.clear()
            infos.forEach {
                val taskId = it.taskId
                if (taskId != null) {
                    taskInfoMap[taskId] = it
                }
            }
        }
    }

    companion object {
        /**
         * Returns whatever the callback stored by the time call() returns; this stays null unless
         * a result with error code 0 was delivered by then.
         */
        fun fetchTaskInfos(): List<UserDownloadInfo>? {
            var info: List<UserDownloadInfo>? = null
            GetDownloadTaskListJob(DownloadStatus.ALL, object : ITransmitterCallBack<List<UserDownloadInfo>> {
                override fun onResult(result: TransmitterResult<List<UserDownloadInfo>>) {
                    if (result.errorInfo?.errorCode == 0) {
                        info = result.data
                    }
                }
            }).call()
            return info
        }
    }
}

/*
 * Base for report tasks that run on the shared BlockUploadScheduler, keeping the newest
 * submission's Future in a volatile field readable from any thread.
 */
package app.upload.scheduler

import com.baidu.netdisk.statistics.BaseReportTask
import java.util.concurrent.Future

/**
 * [通过 [BlockUploadScheduler] 来执行的任务的基础封装]
 *
 * @param name String
 * @property future Future<*>?
 */
abstract class ScheduledReportTask(name: String) : BaseReportTask(name) {

    @Volatile
    var future: Future<*>? = null
        /**
         * Only submitTask writes this, under the instance lock.
         */
        private set

    // 每次调用都会重新提交任务，并记录最新的future
    @Synchronized
    fun submitTask(): Future<*>? {
        future = BlockUploadScheduler.holder.getInstance().submitForResult(this)

        return future
    }

}

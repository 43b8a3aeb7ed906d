/*
 * Runs the blocks of an upload file concurrently on the thread pool inherited from TaskScheduler,
 * and tunes that pool's maximum size from the heap headroom the JVM reports. Callers reach one
 * shared instance through holder.getInstance(), submit work there, call updateMaxPoolSize to move
 * the limit one step per call, and use cancelAll to stop a list of submitted Futures. The reserve
 * maxBlockBytes is fixed when the instance is built, while free memory is read again on each
 * check.
 */
package app.upload.scheduler

import android.content.Context
import com.baidu.netdisk.executor.task.FifoPriorityThreadPoolExecutor
import com.baidu.netdisk.executor.task.TaskScheduler
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import java.util.concurrent.Future
import kotlin.math.max
import kotlin.math.min

/**
 * [文件的分片并发上传调度器]
 *
 */
class BlockUploadScheduler : TaskScheduler(MIN_UPLOAD_BLOCK_JOB_COUNT) {

    /**
     * 预留的内存字节数：创建时可用内存的一半，最多150MB
     */
    private val maxBlockBytes = minOf(freeMemory2() / 2, (50L shl 20) * 3)

    /**
     * [根据内存状况和配置调整线程池的最大并发任务数]
     *
     * @param context Context
     * @param configMaxPoolSize Int 配置的最大并发任务数，不大于0时使用10
     */
    fun updateMaxPoolSize(context: Context, configMaxPoolSize: Int) {
        // Sizing applies only to a FifoPriorityThreadPoolExecutor; for any other executor every
        // size below is null and the method ends in the no-change branch.
        val curMaximumPoolSize = (threadPoolExecutor as? FifoPriorityThreadPoolExecutor)?.maximumPoolSize
        // From a current limit of 4 it tries 5, and falls back to max(4, 3) = 4.
        val increaseToSize = curMaximumPoolSize?.let { max(MIN_UPLOAD_BLOCK_JOB_COUNT, it + 1) }
        val decreaseToSize = curMaximumPoolSize?.let { max(MIN_UPLOAD_BLOCK_JOB_COUNT, it - 1) }
        NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】并发任务数 >>>>>>>>> 当前 $curMaximumPoolSize")

        var supposedSize = increaseToSize
        if (isMemoryLow(supposedSize)) {
            supposedSize = decreaseToSize
            NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】低内存状态，调整后的最大并发任务数目 decreaseToSize=$supposedSize")
        } else NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】内存充足状态，调整后的最大并发任务数目 increaseToSize=$supposedSize")

        NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】mispan配置最大并发任务数 $configMaxPoolSize")

        // 配置无效时默认为10
        val mispanUploadThreadCount = if (configMaxPoolSize <= 0) 10 else configMaxPoolSize
        // The config caps the result: grown size 5 with config 0 becomes min(5, 10) = 5, while
        // config 3 gives 3.
        supposedSize = supposedSize?.let { min(it, mispanUploadThreadCount) }
        NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】并发任务数  maximumPoolSize is $supposedSize")

        //设置maximumPoolSize大小
        if (supposedSize != curMaximumPoolSize) {
            NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】并发任务数 >>>>>>>>> 设定 $supposedSize")
            supposedSize?.let { (threadPoolExecutor as? FifoPriorityThreadPoolExecutor)?.maximumPoolSize = it }
        } else NetDiskLog.d(TAG, "Upload-Module 【分片并发上传】并发任务数 >>>>>>>>> 无需设定")
    }

    /**
     * 检查当前可用内存是否过低，检查方法是预期的分片总大小是否超过了可用内存减去预留内存，如果是就当内存过低
     *
     * @param supposedSize Int?
     * @return Boolean true=内存过低；false=内存充足或supposedSize为空
     */
    private fun isMemoryLow(supposedSize: Int?): Boolean {
        if (supposedSize == null) return false
        // Example: supposedSize 5 needs 5 × 4 MB = 20 MB, which must fit under the current free
        // heap minus the reserve.
        return supposedSize * BLOCK_SIZE > freeMemory2() - maxBlockBytes
    }

    /**
     * 取消掉 [blockJobList] 中所有的任务
     *
     * @param blockJobList ArrayList<Future<*>>
     */
    fun cancelAll(blockJobList: ArrayList<*>) {
        // Each element must be a Future or the cast throws; cancel(true) also interrupts a block
        // that is already running.
        if (blockJobList.isNotEmpty()) blockJobList.forEach {
            (it as Future<*>).cancel(true)
        }
    }

    /**
     * 单例类持有者
     *
     */
    class Holder {

        /**
         * [获取单例，不存在时创建]
         *
         * @return BlockUploadScheduler
         */
        fun getInstance(): BlockUploadScheduler {
            // The volatile read skips the lock once the instance exists, and the second check
            // under the lock keeps two threads from each building a scheduler.
            return instance ?: synchronized(this) {
                instance ?: BlockUploadScheduler().also {
                    NetDiskLog.d("Upload-Module", "BlockUploadScheduler.hashCode is ${it.hashCode()}")
                    instance = it
                }
            }
        }

    }

    companion object {

        private const val TAG = "BlockUploadScheduler"

        /**
         * 分片上传的最小并发任务数
         */
        const val MIN_UPLOAD_BLOCK_JOB_COUNT = 4

        /**
         * 单个分片的大小(4MB)
         */
        const val BLOCK_SIZE = 4 * 1024 * 1024

        /**
         * BlockUploadScheduler的单例对象
         */
        @Volatile
        private var instance: BlockUploadScheduler? = null

        /**
         * 用于获取单例的持有者
         */
        val holder: Holder = Holder()

        /**
         * 当前已用应用内存字节数
         */
        fun usedMemory(): Long {
            return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
        }

        /**
         * 当前可用应用内存字节数
         */
        fun freeMemory2(): Long {
            // Max heap minus what is in use, so it counts heap the JVM may still grow into.
            return Runtime.getRuntime().maxMemory() - usedMemory()
        }

    }

}

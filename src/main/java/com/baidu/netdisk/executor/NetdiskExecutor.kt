/*
 * Holds one process-wide PriorityScheduler, which is created and started on the first getInstance
 * call; the synchronized lazy delegate makes concurrent first calls share one instance.
 */
package com.baidu.netdisk.executor

import androidx.annotation.Keep

import com.baidu.netdisk.executor.job.PriorityScheduler

@Keep
class NetdiskExecutor private constructor() {
    @Keep
    val scheduler = PriorityScheduler()

    init {
        scheduler.start()
    }

    @Keep
    companion object {
        private val instance: NetdiskExecutor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NetdiskExecutor() }

        @JvmName("get")
        fun getInstance() = instance
    }
}

package com.baidu.netdisk.executor.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool that runs tasks first come, first served on up to maximumPoolSize threads; changing the
 * maximum changes how many run at once.
 */
public class FifoPriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public FifoPriorityThreadPoolExecutor(int threads) {
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    @Override
    public void setMaximumPoolSize(int maximumPoolSize) {
        if (maximumPoolSize >= getCorePoolSize()) {
            super.setMaximumPoolSize(maximumPoolSize);
            setCorePoolSize(maximumPoolSize);
        } else {
            setCorePoolSize(maximumPoolSize);
            super.setMaximumPoolSize(maximumPoolSize);
        }
    }
}

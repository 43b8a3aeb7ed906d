package com.baidu.netdisk.stats;

import com.baidu.netdisk.executor.task.TaskScheduler;

/**
 * The SDK's statistics engine; it sends its reports on the task scheduler NetdiskService hands it.
 */
public final class NetdiskStatsEngine {

    private static final NetdiskStatsEngine INSTANCE = new NetdiskStatsEngine();

    private volatile TaskScheduler scheduler;

    public static NetdiskStatsEngine getInstance() {
        return INSTANCE;
    }

    public void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}

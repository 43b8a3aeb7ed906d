/*
 * Lazily creates one shared scheduler and passes each BaseCallable to it, returning the Future.
 */
package com.baidu.netdisk.executor.task;

import java.util.concurrent.Future;

/**
 * The process-wide {@link TaskScheduler} for report jobs.
 */
public final class TaskSchedulerSingleIns {

    private static volatile TaskSchedulerSingleIns instance;

    private final TaskScheduler scheduler = new TaskScheduler();

    public static TaskSchedulerSingleIns getInstance() {
        // Double-checked locking: the lock stops two threads from each creating an instance, and
        // the volatile field makes the unlocked check see a fully built one.
        if (instance == null) {
            synchronized (TaskSchedulerSingleIns.class) {
                if (instance == null) {
                    instance = new TaskSchedulerSingleIns();
                }
            }
        }
        return instance;
    }

    public Future<?> addJobWithThread(BaseCallable callable) {
        return scheduler.submitForResult(callable);
    }
}

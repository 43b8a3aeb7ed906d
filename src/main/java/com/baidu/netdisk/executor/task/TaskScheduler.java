/*
 * Holds one FifoPriorityThreadPoolExecutor, sized to the processor count by default, that runs
 * work in arrival order; the scheduler never reads BaseTask priority.
 */
package com.baidu.netdisk.executor.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs {@link BaseTask}s and {@link BaseCallable}s on a pool of threads.
 */
public class TaskScheduler {

    protected ExecutorService threadPoolExecutor;

    public TaskScheduler() {
        this(Runtime.getRuntime().availableProcessors());
    }

    public TaskScheduler(int threads) {
        threadPoolExecutor = new FifoPriorityThreadPoolExecutor(Math.max(1, threads));
    }

    public void start() {
    }

    public void stop() {
        // shutdownNow interrupts running tasks and drops those still waiting.
        threadPoolExecutor.shutdownNow();
    }

    public void submit(BaseTask task) {
        // A null task, or one given after stop, is dropped without a rejection being thrown.
        if (task != null && !threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.execute(task);
        }
    }

    public Future<?> submitForResult(BaseCallable callable) {
        return threadPoolExecutor.submit(callable);
    }
}

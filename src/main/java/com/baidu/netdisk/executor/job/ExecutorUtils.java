/*
 * Shuts an executor down and blocks until it has fully terminated, while keeping the caller's
 * interrupt status intact.
 */
package com.baidu.netdisk.executor.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {

    /**
     * Shuts down the executor and waits until it completely terminates, disregarding any interruption.
     */
    public static void shutdownAndAwait(ExecutorService executor) {
        // The common ForkJoinPool can't be shut down, so waiting on it would never end.
        if (executor == ForkJoinPool.commonPool()) {
            return;
        }
        if (executor.isTerminated()) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (true) {
            try {
                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                    break;
                }
            } catch (InterruptedException e) {
                // Only the first interrupt escalates to shutdownNow. The loop keeps waiting, and
                // the interrupt flag is restored once termination is reached.
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}

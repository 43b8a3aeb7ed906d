/*
 * Wraps each submitted Job in a JobTask that compares by the Job's priority and then its order.
 * The PriorityBlockingQueue therefore hands idle threads the highest-priority waiting job first.
 * Tag lookups scan only the waiting queue, so jobs already running are not seen.
 */
package com.baidu.netdisk.executor.job;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pool under {@link PriorityScheduler}: a fixed number of threads takes the waiting
 * jobs by priority. Waiting jobs can be looked up and removed by their tag.
 */
public class ThreadControlExecutor extends ThreadPoolExecutor {

    public ThreadControlExecutor(int threads) {
        // Core and maximum are equal because, with an unbounded queue, the pool never grows past
        // core. At least one thread is used even for a zero or negative count.
        super(Math.max(1, threads), Math.max(1, threads), 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedFactory());
        // Idle threads, core ones included, end after 30 seconds, so an idle pool holds no
        // threads.
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Callables that are not Jobs get a plain FutureTask, which the tag scans pass over.
        if (callable instanceof Job) {
            return new JobTask<>((Job) callable, callable);
        }
        return super.newTaskFor(callable);
    }

    public boolean hasTag(String tag) {
        for (Runnable runnable : getQueue()) {
            // tagOf goes through String.valueOf, so a job with no tag gives a string rather than a
            // null that would throw on equals.
            if (runnable instanceof JobTask && tagOf(runnable).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every waiting job with this tag; true when one was removed.
     */
    public boolean removeTag(String tag) {
        boolean removed = false;
        // Loops over a snapshot array so that remove can change the queue during the loop.
        for (Runnable runnable : getQueue().toArray(new Runnable[0])) {
            if (runnable instanceof JobTask && tagOf(runnable).equals(tag)) {
                removed |= remove(runnable);
            }
        }
        return removed;
    }

    public boolean isMiddleQueueEmpty() {
        return !hasTag("middle");
    }

    private static String tagOf(Runnable runnable) {
        return String.valueOf(((JobTask<?>) runnable).job.getTag());
    }

    /**
     * Keeps the Job beside its future so the queue can order tasks and the tag scans can read the
     * tag.
     */
    private static final class JobTask<T> extends FutureTask<T> implements Comparable<JobTask<?>> {
        final Job job;

        JobTask(Job job, Callable<T> callable) {
            super(callable);
            this.job = job;
        }

        @Override
        public int compareTo(@NonNull JobTask<?> other) {
            return job.compareTo(other.job);
        }
    }

    private static final class NamedFactory implements java.util.concurrent.ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, "NetdiskJob-" + count.incrementAndGet());
            // Threads are named NetdiskJob-1, NetdiskJob-2 and so on, and as daemons they do not
            // keep the process's JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }
}

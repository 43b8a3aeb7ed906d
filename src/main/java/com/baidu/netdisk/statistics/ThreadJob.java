/*
 * A job that goes to the shared TaskSchedulerSingleIns either at once or after a delay posted on
 * the AccountStore handler, and can be cancelled in either state. start stores the scheduler's
 * Future, while start with a delay stores a Runnable that later calls start. cancel stops the
 * Future if there is one, and otherwise removes the pending Runnable.
 */
package com.baidu.netdisk.statistics;

import androidx.annotation.Keep;

import com.baidu.netdisk.executor.task.TaskSchedulerSingleIns;

import common.AccountStore;

import java.util.concurrent.Future;

@Keep
public abstract class ThreadJob extends BaseReportTask {
    private static final String TAG = "ThreadJob";
    private volatile Future<?> mFuture;
    private volatile Runnable mDelayRunnable;

    public ThreadJob(String str) {
        super(1, 5000, true, str);
    }

    /**
     * 中断一个job
     * @param mayInterruptIfRunning true:job运行时，停止job  false：等待job运行结束
     * @return true:中断成功 false：中断失败。
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        boolean succ = false;
        // The inherited no-argument cancel runs first, before the Future or the delayed post is
        // stopped.
        cancel();
        if (mFuture != null) {
            if (!mFuture.isCancelled()) {
                succ = mFuture.cancel(mayInterruptIfRunning);
            }
        } else {
            if (mDelayRunnable != null) {
                AccountStore.getHandler().removeCallbacks(mDelayRunnable);
                succ = true;
            }
        }
        return succ;
    }

    /** Whether the job was started and has not finished yet. */
    public boolean isRunning() {
        Future<?> future = mFuture;
        return future != null && !future.isDone();
    }

    public void interrupt() {
        cancel(true);
    }

    public synchronized void start() {
        mFuture = TaskSchedulerSingleIns.getInstance().addJobWithThread(this);
    }

    public synchronized void start(long delayMillis) {
        // A delay of zero or less skips the handler and starts at once.
        if (delayMillis > 0) {
            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    start();
                }
            };
            AccountStore.getHandler().postDelayed(mDelayRunnable, delayMillis);
        } else {
            start();
        }
    }
}

/*
 * Gives a task a name and a priority, and runs performExecute inside run, logging any Exception
 * with the name so a failure stays out of the pool thread.
 */
package com.baidu.netdisk.executor.task;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

/**
 * A runnable task for a {@link TaskScheduler}; priority 2 is high, 1 middle, 0 low.
 */
public abstract class BaseTask implements Runnable {

    private static final String TAG = "BaseTask";

    protected final String name;
    /**
     * Volatile so a priority set on one thread is seen by the thread reading it; starts at 0.
     */
    private volatile int priority;

    public BaseTask(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    protected abstract void performExecute() throws Exception;

    @Override
    public void run() {
        try {
            performExecute();
        } catch (Exception e) {
            NetDiskLog.w(TAG, name + " failed", e);
        }
    }
}

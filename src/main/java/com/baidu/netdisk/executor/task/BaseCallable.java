package com.baidu.netdisk.executor.task;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.util.concurrent.Callable;

/**
 * A cancellable unit of work run on a thread of the {@link TaskSchedulerSingleIns}. The type,
 * priority and bp values describe the thread it asks for; {@link #reportThreadStatics()} runs after
 * each run.
 */
public abstract class BaseCallable implements Callable<Object> {

    private static final String TAG = "BaseCallable";

    protected final String name;
    public final int type;
    public final int priority;
    public final boolean bp;
    private volatile boolean cancelled;

    public BaseCallable(int type, int priority, boolean bp, String name) {
        this.type = type;
        this.priority = priority;
        this.bp = bp;
        this.name = name;
    }

    public BaseCallable(String name) {
        this(0, 0, false, name);
    }

    protected abstract void performExecute() throws Exception;

    public void reportThreadStatics() {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Object call() {
        if (cancelled) {
            return null;
        }
        try {
            performExecute();
        } catch (Exception e) {
            NetDiskLog.w(TAG, name + " failed", e);
        } finally {
            reportThreadStatics();
        }
        return null;
    }
}

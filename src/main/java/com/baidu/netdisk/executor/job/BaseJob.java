package com.baidu.netdisk.executor.job;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

/**
 * A job whose work is {@link #performExecute()}. {@link #call()} runs it on the calling thread, so
 * the scheduler's threads and direct callers run it the same way; a throw is logged, not passed on.
 */
public abstract class BaseJob extends Job {

    private static final String TAG = "BaseJob";

    public BaseJob(String name) {
        super(name);
    }

    protected abstract void performExecute() throws Exception;

    @Override
    public Object call() {
        try {
            performExecute();
        } catch (Exception e) {
            NetDiskLog.w(TAG, name + " failed", e);
        }
        return null;
    }
}

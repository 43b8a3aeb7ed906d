/*
 * Abstract base for report tasks that passes its constructor arguments straight to BaseCallable
 * and turns reportThreadStatics into a no-op.
 */
package com.baidu.netdisk.statistics;

import androidx.annotation.Keep;

import com.baidu.netdisk.executor.task.BaseCallable;

@Keep
public abstract class BaseReportTask extends BaseCallable {
    private static final String TAG = "BaseReportTask";

    public BaseReportTask(int type, int priority, boolean bp, String name) {
        super(type, priority, bp, name);
    }

    @Override
    public void reportThreadStatics() {
    }

    public BaseReportTask(String name) {
        super(name);
    }
}

/*
 * Schedules a PollingTask on a java.util.Timer every three seconds, after an initial three-second
 * delay, passing it this object and a snapshot of the current callback. start and stop are
 * synchronized so they never interleave.
 */
package com.baidu.netdisk.upload;

import com.baidu.netdisk.external.operation.ITransmitterCallBack;

import java.util.Timer;

/**
 * 定时器，定时查询子线程上传进度，并回调最新的进度
 *
 *
 */

public final class ProgressTimer {
    public volatile ITransmitterCallBack mCallBack;

    public Timer mTimer;

    public ProgressTimer() {

    }

    /**
     * 设置最新的回调
     */
    public synchronized void setCallBack(final ITransmitterCallBack callback) {
        mCallBack = callback;
    }

    /**
     * 开始定时器
     */
    public synchronized void start() {
        // The callback is read once here, so the scheduled task keeps this one even if setCallBack
        // later replaces the field. With no callback, nothing is scheduled and any running timer
        // is left as it is.
        final ITransmitterCallBack callBack = mCallBack;
        if (callBack == null) {
            return;
        }

        // 关闭原来的timer，重新生成一个新的
        stop();

        final Timer timer = new Timer();
        timer.schedule(new PollingTask(this, callBack), 3000, 3000);

        mTimer = timer;
    }

    /**
     * 结束定时器
     */
    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }
}

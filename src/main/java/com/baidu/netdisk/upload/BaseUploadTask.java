/*
 * Abstract base for an upload task. It holds retry and error counters, a pause flag, timing fields
 * and the shared UploadConfig2. Subclasses supply start and execute, plus the two cleanup hooks
 * that reset calls.
 */
package com.baidu.netdisk.upload;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.kernel.util.network.ConnectivityState;

/**
 * 上传任务的基类
 *
 */
public abstract class BaseUploadTask {

    /*
     * 传输器类型
     */
    public int transmitterType;

    /* 当前重试次数 */
    public int retryCount = 0;

    /* 当前错误次数 */
    public int errorCount = 0;

    /* 任务是否暂停 */
    public boolean paused = false;

    /* 任务开始时间 */
    public long startTime;

    /* 任务结束时间 */
    public long endTime;

    /* 任务运行时间 */
    public long elapsedTime = 0;

    /* 配置信息 */
    public UploadConfig2 config;

    /**
     * 构造函数.
     *
     * @param transmitterType 传输其类型
     * @param config 配置信息
     */
    public BaseUploadTask(final int transmitterType, final UploadConfig2 config) {
        this.transmitterType = transmitterType;
        this.config = config;
    }

    /**
     * 开始上传
     */
    public abstract void start();

    /**
     * 清理现场, 在reset时会被调用
     */
    public abstract void clearState();

    /**
     * 释放资源, 在reset时会被调用
     */
    public abstract void releaseResources();

    /**
     * 核心逻辑方法.
     */
    public abstract void execute();

    /**
     * 清理现场
     */
    public void reset() {
        // The counters are zeroed before the subclass hooks run, so clearState and then
        // releaseResources see a task already back at zero retries and errors.
        this.retryCount = 0;
        this.errorCount = 0;
        this.clearState();
        this.releaseResources();
    }

    /**
     * 是否需要等待wifi: 开启了wifi限制且当前不是wifi网络
     */
    public final boolean shouldWaitForWifi() {
        // Needs a non-null config. Returns true only when the config's WiFi restriction is on and
        // ConnectivityState reports no WiFi for the application instance.
        return config.isWifiDetectionEnabled() && !ConnectivityState.isWifiEnabled(BaseApplication.getInstance());
    }

}

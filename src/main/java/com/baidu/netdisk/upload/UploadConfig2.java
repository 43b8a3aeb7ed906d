/*
 * Holds upload settings created through UploadConfigBuilder: the builder starts from defaults,
 * chained setters overwrite single fields, and build copies every field into a new UploadConfig2.
 * Tasks then ask the config whether the WiFi restriction is on and whether a rate calculator is
 * present.
 */
package com.baidu.netdisk.upload;

import com.baidu.netdisk.upload.transmitter.ratecaculator.IRateCalculator;
import com.baidu.netdisk.upload.transmitter.statuscallback.IStatusCallback;
import com.baidu.netdisk.upload.transmitter.wifisetting.IWiFiDetectionSwitcher;

import wifi.WifiDetectionSwitcher;

/**
 * 上传配置
 *
 *
 */
public final class UploadConfig2 {
    /* 是否开启重试 */
    public boolean retryEnabled;
    /* 速率计算器 */
    public IRateCalculator rateCalculator;
    /* 状态回调 */
    public IStatusCallback statusCallback;
    /* 状态说明器,是否支持Wifi配置 */
    public IWiFiDetectionSwitcher wifiDetectionSwitcher;
    /* 是否在上传过程中持久化状态 */
    public boolean persistState;

    /**
     * 构造函数
     */
    private UploadConfig2(final UploadConfigBuilder builder) {
        this.retryEnabled = builder.retryEnabled;
        this.rateCalculator = builder.rateCalculator;
        this.statusCallback = builder.statusCallback;
        this.wifiDetectionSwitcher = builder.wifiDetectionSwitcher;
        this.persistState = builder.persistState;
    }

    /**
     * 是否需要进行wifi限制.
     *
     * @return 是否需要进行wifi限制
     */
    public final boolean isWifiDetectionEnabled() {
        try {
            // Only SecurityException is turned into false. A null switcher, which
            // setWiFiDetectionSwitcher accepts, would throw NullPointerException here.
            return this.wifiDetectionSwitcher.isEnable();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 判定是否需要计算本次任务的平均速率.
     *
     * @return 是否需要计算本次任务的平均速率
     */
    public final boolean hasRateCalculator() {
        // The builder has no setter for rateCalculator, so a built config starts with null here.
        // This returns true only after the public field is assigned directly.
        return (this.rateCalculator != null);
    }

    /**
     * 上传配置Builder
     *
     */
    public static final class UploadConfigBuilder {
        /* 是否开启重试 */
        public boolean retryEnabled;
        /* 速率计算器 */
        public IRateCalculator rateCalculator;
        /* 状态回调 */
        public IStatusCallback statusCallback;
        /* 状态说明器,是否支持Wifi配置 */
        public IWiFiDetectionSwitcher wifiDetectionSwitcher;
        /* 是否在上传过程中持久化状态 */
        public boolean persistState;

        /**
         * 构造函数.
         */
        public UploadConfigBuilder() {
            // The defaults are no state persistence, retries on, no status callback, no rate
            // calculator, and a new WifiDetectionSwitcher as the WiFi switch.
            this.persistState = false;
            this.retryEnabled = true;
            this.statusCallback = null;
            this.rateCalculator = null;
            this.wifiDetectionSwitcher = new WifiDetectionSwitcher();
        }


        public UploadConfigBuilder setRetryEnabled(final boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public UploadConfigBuilder setPersistState(final boolean persistState) {
            this.persistState = persistState;
            return this;
        }

        public UploadConfigBuilder setWiFiDetectionSwitcher(final IWiFiDetectionSwitcher wifiDetectionSwitcher) {
            this.wifiDetectionSwitcher = wifiDetectionSwitcher;
            return this;
        }

        public UploadConfigBuilder setStatusCallback(final IStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * 使用给的参数创建一个UploadConfig对象
         *
         * @return 使用给的参数创建的一个UploadConfig对象
         */
        public final UploadConfig2 build() {
            // Field values are copied at this point, so later setter calls on the same builder do
            // not change configs already built, and the builder can be reused.
            return new UploadConfig2(this);
        }
    }
}

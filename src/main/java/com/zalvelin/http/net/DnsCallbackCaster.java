package com.zalvelin.http.net;

import android.net.DnsResolver;

/**
 * DnsResolver.Callback 类型转换工具
 */
public abstract class DnsCallbackCaster {

    /**
     * 将对象强制转换为 DnsResolver.Callback
     *
     * @param callback 回调对象
     * @return 转换后的DnsResolver.Callback对象
     */
    public static DnsResolver.Callback toDnsCallback(Object callback) {
        return (DnsResolver.Callback) callback;
    }
}

package com.baidu.netdisk.webview.hybrid.call;

/**
 * 配置调用H5的方法名
 */
public interface ICallH5Funtion {

    /**
     * 执行点击事件的方法
     */
    public static final String FUNCTION_CATALOG_CLICK = "catalogClick";
}

package com.baidu.netdisk.webview.hybrid.call;

/**
 * H5回调实体
 */
public interface ICallEntity {

    /**
     * 获取回调Native的请求String
     */
    String getRequestString();
}

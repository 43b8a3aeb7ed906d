package com.baidu.netdisk.webview.hybrid.call;

/**
 * 回调给H5的code
 */
public interface ICallH5Code {

    /**
     * 回调成功
     */
    public static final int CALLBACK_SUCCESS = 1;
    /**
     * 回调失败
     */
    public static final int CALLBACK_FAILED = 0;
}

package com.baidu.netdisk.upload.base;

/**
 * Told each time a list of uploads has passed the network checks and was handed on.
 */
public interface ITransferInterceptor {
    void pass();
}

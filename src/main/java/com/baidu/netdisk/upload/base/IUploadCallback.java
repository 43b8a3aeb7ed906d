package com.baidu.netdisk.upload.base;

import upload.model.ResponseModel;

/**
 * 上传任务回调接口
 *
 */
public interface IUploadCallback {
    /**
     * 上传任务结束回调方法
     *
     * @param result 上传结果
     */
    void onResult(ResponseModel result);
}

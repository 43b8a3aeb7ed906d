/*
 * Declares a factory that builds the Processor for one upload item and its task info, and shares
 * integer type codes from 100 to 105 with its implementers.
 */
package com.baidu.netdisk.upload.task;

import com.baidu.netdisk.upload.base.Processor;

import app.upload2.UploadItem;

import app.upload.scheduler.UploadTaskInfo2;

/**
 * 获取某种状态的处理类
 */
public interface IUploadProcessorFactory {

    Processor createProcessor(UploadItem uploadItem, UploadTaskInfo2 taskinfo, boolean isRuntimePermissionUsed);

    int TYPE_NEW_TASK = 100;
    int TYPE_NEW_TASK_AND_REMOVE_LAST_TASK = 101;
    int TYPE_NEW_FINISHED_TASK = 102;
    int TYPE_SET_TASK_STATE_TO_PENDING = 104;

    /**
     * 用于启动调度器
     */
    int TYPE_START_SCHEDULER = 105;

}

package com.baidu.netdisk.upload.base;

/**
 * Told when a processor is done with the task of this id.
 */
public interface OnProcessListener {
    void onItemTaskLoadProcess(int taskId);
}

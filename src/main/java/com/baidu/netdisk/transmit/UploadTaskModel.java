/*
 * A plain holder for one upload task as handed to SDK callers. Most fields are public and read or
 * set directly; toString prints progress as offsetSize/fileSize, e.g. "offsetSize=4096/10000" for
 * a task partway through.
 */
package com.baidu.netdisk.transmit;

import androidx.annotation.Keep;

/**
 * One upload task as the SDK reports it. state: 0 pending or running, 1 finished, 2 paused,
 * -1 failed, -2 deleted.
 */
@Keep
public class UploadTaskModel {
    public int taskId;
    public String fileName;
    public long fileSize;
    public long createTime;
    public String taskLocalPath;
    public String taskRemotePath;
    public String fsId;
    public long offsetSize;
    public long rate;
    public int errorCode;
    public String errorMsg;
    public int category;
    public int state;
    /**
     * Only isDir and size are private and go through getters and setters. size is kept apart from
     * fileSize, and nothing here ties the two together.
     */
    private int isDir;
    private long size;

    public int getIsDir() {
        return isDir;
    }

    public void setIsDir(int isDir) {
        this.isDir = isDir;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "UploadTaskModel(taskId=" + taskId + ", fileName=" + fileName + ", state=" + state + ", offsetSize="
                + offsetSize + "/" + fileSize + ", remote=" + taskRemotePath + ", fsId=" + fsId + ", errorCode=" + errorCode + ")";
    }
}

/*
 * Queues a new upload: start builds a task from the item, parent path and file name, inserts it
 * through UploadTaskHelper with the overwrite flag, and then posts message 102 with code 104.
 */
package app.upload.scheduler;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.MessageUtil;
import com.baidu.netdisk.upload.base.Processor;

import app.upload2.UploadItem;

public final class StartUploadProcessor extends Processor {
    public final UploadItem params;
    public final boolean overwrite;
    public final String parentPath;
    public final String fileName;

    public StartUploadProcessor(UploadItem uploadItem, boolean overwrite, String parentPath, String fileName) {
        this.params = uploadItem;
        this.overwrite = overwrite;
        this.parentPath = parentPath;
        this.fileName = fileName;
    }

    @Override
    public final void start() {
        UploadTaskBase uploadTaskInfo2 = new UploadTaskInfo2(BaseApplication.getInstance(), this.params.path, this.params.filePath, this.parentPath, this.fileName, this.params.uploadMode, this.params.fileType);
        new UploadTaskHelper(this.parentPath).addTask(uploadTaskInfo2, this.overwrite, this.addTaskListener);
        // This message is sent after addTask, so it carries the id that addTask set from the
        // inserted row's URI; if the insert returned null, the id keeps the constructor's value.
        MessageUtil.sendMsg(102, uploadTaskInfo2.id, 104, null);
    }
}

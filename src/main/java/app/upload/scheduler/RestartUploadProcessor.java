/*
 * Replaces a stored upload task with a new one. start deletes the row of the assigned task by its
 * id, then inserts a fresh task built from the item and reports it through the add-task listener.
 */
package app.upload.scheduler;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.upload.base.Processor;

import java.util.ArrayList;

import app.upload2.UploadItem;
import storage.UploadTaskStorage;

public final class RestartUploadProcessor extends Processor {
    public final UploadItem params;
    /**
     * This field is null after construction and must be set before start, which reads its id.
     */
    public UploadTaskBase task;
    public final boolean overwrite;
    public final String localPath;
    public final String remoteName;

    public RestartUploadProcessor(UploadItem uploadItem, boolean overwrite, String localPath, String remoteName) {
        this.task = null;
        this.params = uploadItem;
        this.overwrite = overwrite;
        this.localPath = localPath;
        this.remoteName = remoteName;
    }

    @Override
    public final void start() {
        // delete old task
        int id = this.task.id;
        UploadTaskHelper helper = new UploadTaskHelper(localPath);
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(Integer.valueOf(id));
        // The old row is deleted before the new task is inserted, and the id list holds only that
        // one task.
        new UploadTaskStorage(helper.path).deleteTasks(BaseApplication.getInstance().getContentResolver(), false, arrayList);
        // insert new task to db
        helper.addTask(new UploadTaskInfo2(BaseApplication.getInstance(), this.params.path, this.params.filePath, this.localPath, this.remoteName, this.params.uploadMode, this.params.fileType), this.overwrite, this.addTaskListener);
    }
}

/*
 * Moves the assigned task back to pending through UploadTaskManager, keyed by the task's id; task
 * is null after construction and must be set before start runs.
 */
package app.upload.scheduler;

import com.baidu.netdisk.upload.base.Processor;

public final class ResumeUploadProcessor extends Processor {
    public UploadTaskBase task;
    public final String localPath;
    public final String remotePath;

    public ResumeUploadProcessor(String localPath, String remotePath) {
        this.task = null;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    @Override
    public final void start() {
        new UploadTaskManager(this.localPath, this.remotePath).resumeToPending(this.task.id);
    }
}

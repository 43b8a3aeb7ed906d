package app.upload.scheduler;

import com.baidu.netdisk.upload.base.Processor;
import com.baidu.netdisk.upload.task.IUploadProcessorFactory;

import app.upload2.UploadItem;

/**
 * Decides what adding a file to the upload list does, from the task already going to the same
 * remote path (if any): none gives a new task; a finished one of the same local file and size is
 * recorded as finished again without a transfer; a paused one waits again; a failed one, or one of
 * another file, is replaced by a new task; one still pending or running is left alone (null).
 */
public final class UploadTaskParams implements IUploadProcessorFactory {
    public final String accountName;
    public final String transmitterKey;

    public UploadTaskParams(String accountName, String transmitterKey) {
        this.accountName = accountName;
        this.transmitterKey = transmitterKey;
    }

    public static int typeOf(UploadItem item, UploadTaskInfo2 task) {
        if (task == null) {
            return TYPE_NEW_TASK;
        }
        boolean sameFile = item.path.equals(task.localUrl) && new java.io.File(item.path).length() == task.size;
        if (task.state == 110 && sameFile) {
            return TYPE_NEW_FINISHED_TASK;
        }
        if (task.state == 105 && sameFile) {
            return TYPE_SET_TASK_STATE_TO_PENDING;
        }
        if (task.state == 105 || task.state == 106 || task.state == 110) {
            return TYPE_NEW_TASK_AND_REMOVE_LAST_TASK;
        }
        return TYPE_START_SCHEDULER;
    }

    @Override
    public Processor createProcessor(UploadItem uploadItem, UploadTaskInfo2 taskinfo, boolean isRuntimePermissionUsed) {
        switch (typeOf(uploadItem, taskinfo)) {
            case TYPE_NEW_TASK:
                return new StartUploadProcessor(uploadItem, false, accountName, transmitterKey);
            case TYPE_NEW_FINISHED_TASK:
                return new FinishedUploadProcessor(uploadItem, true, accountName, transmitterKey);
            case TYPE_SET_TASK_STATE_TO_PENDING:
                ResumeUploadProcessor resume = new ResumeUploadProcessor(accountName, transmitterKey);
                resume.task = taskinfo;
                return resume;
            case TYPE_NEW_TASK_AND_REMOVE_LAST_TASK:
                RestartUploadProcessor restart = new RestartUploadProcessor(uploadItem, false, accountName, transmitterKey);
                restart.task = taskinfo;
                return restart;
            default:
                return null;
        }
    }
}

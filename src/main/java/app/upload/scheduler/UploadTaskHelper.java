/*
 * Inserts an upload task through UploadTaskStorage for its path, copies the new row id into the
 * task and then tells the add-task listener.
 */
package app.upload.scheduler;

import android.content.ContentUris;
import android.net.Uri;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.upload.base.Processor;

import storage.UploadTaskStorage;

public final class UploadTaskHelper {
    public final String path;

    public UploadTaskHelper(String path) {
        this.path = path;
    }

    public final void addTask(UploadTaskBase uploadTaskBase, boolean overwrite, Processor.OnAddTaskListener addTaskListener) {
        Uri uri = new UploadTaskStorage(this.path).insertTask(BaseApplication.getInstance().getContentResolver(), uploadTaskBase, overwrite);
        NetDiskLog.d("UploadProcessorHelper", "【Upload-SDK】 addTask 传输器添加新任务");
        // On a null URI the task's id is left unchanged, but the listener is still called, so
        // listeners cannot rely on the insert having succeeded.
        if (uri != null) {
            uploadTaskBase.id = (int) ContentUris.parseId(uri);
        }
        if (addTaskListener != null) {
            addTaskListener.onAddTask();
        }
    }
}

/*
 * Announces a change to the scheduler's task list. start notifies observers of the scheduler URI,
 * passes the task id to the process listener if one is set, and posts message 102 with code 110
 * and the task's URLs.
 */
package app.upload.scheduler;

import android.os.Bundle;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.MessageUtil;
import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.upload.base.OnProcessListener;
import com.baidu.netdisk.upload.base.Processor;

public final class SchedulerNotifyProcessor extends Processor {
    public UploadTaskBase task = null;

    @Override
    public final void start() {
        // Without a task nothing is sent at all, not even the content observer notification.
        if (this.task == null) {
            return;
        }
        BaseApplication.getInstance().getContentResolver().notifyChange(TransferContract.UploadTasks.SCHEDULER_CONTENT_URI, null, false);
        OnProcessListener listener = this.processListener;
        if (listener != null) {
            listener.onItemTaskLoadProcess(this.task.id);
        }
        Bundle bundle = new Bundle(2);
        bundle.putString("local_url", this.task.localUrl);
        bundle.putString("remote_url", this.task.remoteUrl);
        MessageUtil.sendMsg(102, this.task.id, 110, bundle);
    }
}

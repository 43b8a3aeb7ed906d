package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.HandlerThread;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.upload.BaseUploadTask;
import com.baidu.netdisk.upload.base.OnProcessListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an account's uploads, multiTaskCount at a time, in the order of UploadSchedulerQuery. Its
 * thread wakes whenever the upload table changes: pending tasks (and running ones left by a process
 * that died) get a transmitter on a thread of their own; a running task that was paused or deleted
 * has its transmitter stopped. A finished task is announced through SchedulerNotifyProcessor.
 */
public final class MultiTaskScheduler implements Runnable, OnProcessListener {

    private static final String TAG = "MultiTaskScheduler";

    public final ContentResolver contentResolver;
    public final Uri observedUri = TransferContract.UploadTasks.CONTENT_URI;
    public final ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            wake();
        }
    };
    /** Set while a move to the mobile network waits for the user's word. */
    public volatile boolean isWaitingForConfirm2G;
    public HandlerThread updateThread;
    public volatile int multiTaskCount = 2;

    private final Context context;
    private final UploadTaskManager manager;
    private final TaskQuery query;
    private final Map<Integer, UploadTaskBase> tasks = new LinkedHashMap<>();
    private final Map<Integer, BaseUploadTask> running = new ConcurrentHashMap<>();
    private volatile boolean stopped;
    private boolean dirty = true;

    private MultiTaskScheduler(Context context, String bduss, String uid) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.manager = new UploadTaskManager(bduss, uid);
        this.query = new UploadSchedulerQuery(contentResolver, bduss, uid);
    }

    public static MultiTaskScheduler create(Context context, String bduss, String uid) {
        return new MultiTaskScheduler(context, bduss, uid);
    }

    @Override
    public void run() {
        while (!stopped) {
            synchronized (this) {
                while (!dirty && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                dirty = false;
            }
            if (!stopped) {
                schedule();
            }
        }
    }

    private void schedule() {
        if (!query.refresh(context, tasks)) {
            return;
        }
        for (Map.Entry<Integer, BaseUploadTask> entry : running.entrySet()) {
            UploadTaskBase task = tasks.get(entry.getKey());
            if (task == null || task.state == 105) {
                entry.getValue().paused = true;
            }
        }
        for (UploadTaskBase task : tasks.values()) {
            if (running.size() >= multiTaskCount) {
                break;
            }
            if ((task.state == 100 || task.state == 104) && !running.containsKey(task.id)) {
                start(task);
            }
        }
    }

    private void start(final UploadTaskBase task) {
        NetDiskLog.d(TAG, "【Upload-SDK】 start task " + task.id);
        final BaseUploadTask transmitter = task.createTransmitter(contentResolver);
        running.put(task.id, transmitter);
        new Thread(() -> {
            try {
                transmitter.start();
            } finally {
                finished(task);
            }
        }, "upload-" + task.id).start();
    }

    private void finished(UploadTaskBase task) {
        UploadTaskInfo2 row = manager.getTaskByID(task.id);
        if (row != null && row.state == 110) {
            SchedulerNotifyProcessor notifier = new SchedulerNotifyProcessor();
            notifier.task = row;
            notifier.processListener = this;
            notifier.start();
        } else {
            onItemTaskLoadProcess(task.id);
        }
    }

    @Override
    public void onItemTaskLoadProcess(int taskId) {
        running.remove(taskId);
        wake();
    }

    private synchronized void wake() {
        dirty = true;
        notifyAll();
    }

    /** Looks at the table again. */
    public void resume() {
        wake();
    }

    /** Stops the transmitters and the scheduler's thread for good. */
    public void stop() {
        stopped = true;
        for (BaseUploadTask transmitter : running.values()) {
            transmitter.paused = true;
        }
        contentResolver.unregisterContentObserver(contentObserver);
        if (updateThread != null) {
            updateThread.quitSafely();
        }
        wake();
    }
}

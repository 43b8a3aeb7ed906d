/*
 * Hosts the upload schedulers in an Android service. onCreate builds and starts a TaskScheduler,
 * gives it to the stats engine and initializes the multi-task helper, but only when the static
 * flag BaseApplication.isEnableStartService is set. onStart sends each intent action to the
 * helper: resume, clear waiting-for-confirm, initialize, destroy or set the task count. onDestroy
 * stops both. onBind returns null, so the service can only be driven through start intents.
 */
package com.baidu.netdisk.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.executor.task.TaskScheduler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.stats.NetdiskStatsEngine;

import app.upload3.MultiTaskSchedulerHelper;

public class NetdiskService extends Service {
    public TaskScheduler taskScheduler;

    public MultiTaskSchedulerHelper schedulerController = new MultiTaskSchedulerHelper();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService onCreate 开始");
        super.onCreate();

        // The static context is filled in before the flag check, so it is set even when the
        // service is disabled and does nothing else.
        if(BaseApplication.mContext == null){
            BaseApplication.mContext = this.getApplicationContext();
        }

        // When disabled, taskScheduler stays null and the helper is never initialized, which is
        // why onDestroy checks for null.
        if (!BaseApplication.isEnableStartService) {
            NetDiskLog.d(TAG, "【Upload-SDK】 !NetDiskApplication.isEnableStartService true");
            return;
        }

        taskScheduler = new TaskScheduler();
        taskScheduler.start();
        NetdiskStatsEngine.getInstance().setScheduler(taskScheduler);
        schedulerController.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if( taskScheduler != null ) {
            taskScheduler.stop();
        }

        // The helper is stopped only when the service was enabled, because only then did onCreate
        // initialize it.
        if (!BaseApplication.isEnableStartService) {
            return;
        }

        this.getApplicationContext();
        schedulerController.stop();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent == null) {
            return;
        }

        if (!BaseApplication.isEnableStartService) {
            return;
        }

        String action = intent.getAction();
        NetDiskLog.d(TAG, "【Upload-SDK】 action " + action);
        if ("com.baidu.netdisk.ACTION_RESTART_SCHEDULERS".equals(action)) {
            NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService 重启调度器 ");
            schedulerController.resume();
        } else if ("com.baidu.netdisk.ACTION_RESET_SCHEDULERS".equals(action)) {
            NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService 恢复调度器 ");
            schedulerController.clearWaitingForConfirm();
        } else if ("com.baidu.netdisk.ACTION_INITIAL_SCHEDULERS".equals(action)) {
            NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService 初始化调度器 ");
            // When the flag is on, onCreate has already initialized the helper, so the isInited
            // check prevents a second init.
            if (!schedulerController.isInited()) {
                schedulerController.init(getApplicationContext());
            }
        } else if ("com.baidu.netdisk.ACTION_DESTROY_SCHEDULERS".equals(action)) {
            NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService 停止调度器 ");
            schedulerController.destroy();
        } else if("com.baidu.netdisk.ACTION_SET_SCHEDULERS_TASK_COUNT".equals(action)) {
            NetDiskLog.d(TAG, "【Upload-SDK】 NetdiskService 设置传输器的最大并发数 ");
            // If the extra is missing, the count defaults to 2.
            int taskCount = intent.getIntExtra("key_schedules_task_count", 2);
            schedulerController.setMultiTaskCount(taskCount);
        } else {
            // An unknown non-empty action throws only when debug logging is on; otherwise it is
            // ignored, as a null or empty action always is.
            if (!TextUtils.isEmpty(action) && NetDiskLog.isDebug()) {
                throw new IllegalArgumentException(action + " unhandled");
            }
        }

    }

    private static final String TAG = "NetdiskService";
}

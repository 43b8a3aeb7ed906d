/*
 * Implements IUploadTaskManager by forwarding to an UploadTaskManager built from a uid and key.
 * Only add2UploadList adds logic. Before queueing, it refuses when there is no connection, or when
 * the Wi-Fi-only setting is on and Wi-Fi is off, and reports an error ResponseModel through the
 * callback. After queueing, it calls pass() on the transfer interceptor if one is set. Every other
 * method passes its arguments to the wrapped manager's matching call and returns its result
 * unchanged, so task state lives in taskManager.
 */
package app.upload.scheduler;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.NetConfigUtil;
import com.baidu.netdisk.external.ErrorCode;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.kernel.util.network.ConnectivityState;
import com.baidu.netdisk.localfile.utility.FilterType;
import com.baidu.netdisk.upload.base.ITransferInterceptor;
import com.baidu.netdisk.upload.base.IUploadInfoGenerator;
import com.baidu.netdisk.upload.task.IUploadProcessorFactory;
import com.baidu.netdisk.upload.task.IUploadTaskManager;

import app.upload2.CallbackWrapper;
import upload.model.ResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 为外部提供UploadTaskManager的代理访问功能
 */
public final class UploadTaskManagerProxy implements IUploadTaskManager {

    private static final String TAG = "UploadTaskManagerProxy";

    /**
     * Public and replaceable. Each delegating method reads this field at call time, so swapping it
     * redirects every later call.
     */
    public UploadTaskManager taskManager;

    /**
     * Starts null. Set from outside to have pass() called after each add2UploadList call that gets
     * past the network checks.
     */
    public ITransferInterceptor transferInterceptor;

    public UploadTaskManagerProxy(String uid, String key) {
        taskManager = new UploadTaskManager(uid, key);
        transferInterceptor = null;
    }

    @Override
    public final void add2UploadList(IUploadInfoGenerator infoGenerator, IUploadProcessorFactory factory,
                               CallbackWrapper callbackWrapper) {
        NetDiskLog.d(TAG, "【Upload-SDK】 add2UploadList 网络状态判断开始");
        // Connectivity is checked first, so with no connection the caller gets
        // ERROR_NETWORK_NO_CONNECTION even when Wi-Fi-only is on. With a null callback the
        // rejection is silent and nothing is queued.
        if (!ConnectivityState.isConnected(BaseApplication.getInstance())) {
            if (callbackWrapper != null) {
                callbackWrapper.onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_NETWORK_NO_CONNECTION));
            }
            return;
        }
        // Example: with Wi-Fi-only checked and isWifiEnabled false, the callback gets
        // ERROR_WAITING_FOR_WIFI, and the method returns before the manager sees the task.
        if (NetConfigUtil.getInstance().isWiFiOnlyChecked()
                && !ConnectivityState.isWifiEnabled(BaseApplication.getInstance())) {
            if (callbackWrapper != null) {
                callbackWrapper.onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_WAITING_FOR_WIFI));
            }
            return;
        }
        NetDiskLog.d(TAG, "【Upload-SDK】 add2UploadList 网络状态判断结束");
        // The callback is handed to the manager here, so any result reporting on this path is up
        // to the manager.
        taskManager.add2UploadList(infoGenerator, factory, callbackWrapper);

        // Runs only on the path that reached the manager; rejected calls return earlier and never
        // call pass().
        if (transferInterceptor != null) {
            transferInterceptor.pass();
        }
    }

    @Override
    public final int getAllActiveTaskSize() {
        return taskManager.getAllActiveTaskSize();
    }

    @Override
    public final int getAllProcessingTaskSize() {
        return taskManager.getAllProcessingTaskSize();
    }

    @Override
    public final ArrayList<UploadTaskInfo2> getAllUploadTasks() {
        return taskManager.getAllUploadTasks();
    }

    @Override
    public final ArrayList getFailedTasks() {
        return taskManager.getFailedTasks();
    }

    @Override
    public final ArrayList getPausedTasks() {
        return taskManager.getPausedTasks();
    }

    @Override
    public final ArrayList getRunningTasks() {
        return taskManager.getRunningTasks();
    }

    @Override
    public final ArrayList getSuccessTasks() {
        return taskManager.getSuccessTasks();
    }

    @Override
    public final UploadTaskInfo2 getTaskByID(int taskId) {
        return taskManager.getTaskByID(taskId);
    }

    @Override
    public final ArrayList<UploadTaskInfo2> getUploadState(List ids) {
        return taskManager.getUploadState(ids);
    }

    @Override
    public final HashMap getUploadStateByPath(ArrayList paths) {
        return taskManager.getUploadStateByPath(paths);
    }

    @Override
    public final UploadTaskInfo2 getUploadTaskByRemoteUrl(String remoteUrl) {
        return taskManager.getUploadTaskByRemoteUrl(remoteUrl);
    }

    @Override
    public final int pauseAllTasks() {
        return taskManager.pauseAllTasks();
    }

    @Override
    public final void pauseTask(int taskId) {
        taskManager.pauseTask(taskId);
    }

    @Override
    public final void pauseTasks(List ids, CallbackWrapper callbackWrapper) {
        taskManager.pauseTasks(ids, callbackWrapper);
    }

    @Override
    public final HashSet queryAllUrlsByType(FilterType filterType) {
        return taskManager.queryAllUrlsByType(filterType);
    }

    @Override
    public final void reUpload(List ids, CallbackWrapper callbackWrapper) {
        taskManager.reUpload(ids, callbackWrapper);
    }

    @Override
    public final void removeTask(List ids, boolean deleteRemoteFile, CallbackWrapper callbackWrapper) {
        taskManager.removeTask(ids, deleteRemoteFile, callbackWrapper);
    }

    @Override
    public final void resumeToPending(int taskId) {
        taskManager.resumeToPending(taskId);
    }

    @Override
    public final void resumeToRunning(int taskId) {
        taskManager.resumeToRunning(taskId);
    }

    @Override
    public final void startAllTasks() {
        taskManager.startAllTasks();
    }

    @Override
    public final void startScheduler() {
        taskManager.startScheduler();
    }

    /**
     * Overload that takes task IDs as long varargs and no callback, unlike reUpload(List,
     * CallbackWrapper) above.
     */
    @Override
    public final void reUpload(long... taskIds) {
        taskManager.reUpload(taskIds);
    }

    /**
     * Variant taking a list and a callback; resumeToPending(int) above takes a single ID and no
     * callback.
     */
    @Override
    public final void resumeToPending(ArrayList taskIds, CallbackWrapper callbackWrapper) {
        taskManager.resumeToPending(taskIds, callbackWrapper);
    }

    @Override
    public final void resumeToRunning(List ids, CallbackWrapper callbackWrapper) {
        taskManager.resumeToRunning(ids, callbackWrapper);
    }

}

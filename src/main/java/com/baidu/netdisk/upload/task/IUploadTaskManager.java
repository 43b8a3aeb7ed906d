/*
 * The operations an account's upload manager offers. It adds tasks from an info generator and a
 * processor factory. It counts and lists tasks by state, and finds them by id, remote url or local
 * path. It pauses, resumes, re-uploads and removes them. The list forms of pause, resume,
 * re-upload and remove take a CallbackWrapper; the single-id and long-varargs forms take none.
 */
package com.baidu.netdisk.upload.task;

import com.baidu.netdisk.localfile.utility.FilterType;
import com.baidu.netdisk.upload.base.IUploadInfoGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.upload.scheduler.UploadTaskInfo2;
import app.upload2.CallbackWrapper;

/**
 * The upload tasks of one account: adding, querying and changing them. Task ids in lists are the
 * ids' text.
 */
public interface IUploadTaskManager {

    void add2UploadList(IUploadInfoGenerator infoGenerator, IUploadProcessorFactory factory, CallbackWrapper callbackWrapper);

    int getAllActiveTaskSize();

    int getAllProcessingTaskSize();

    ArrayList<UploadTaskInfo2> getAllUploadTasks();

    ArrayList<UploadTaskInfo2> getFailedTasks();

    ArrayList<UploadTaskInfo2> getPausedTasks();

    ArrayList<UploadTaskInfo2> getRunningTasks();

    ArrayList<UploadTaskInfo2> getSuccessTasks();

    UploadTaskInfo2 getTaskByID(int taskId);

    ArrayList<UploadTaskInfo2> getUploadState(List<?> ids);

    HashMap<String, UploadTaskInfo2> getUploadStateByPath(ArrayList<String> paths);

    UploadTaskInfo2 getUploadTaskByRemoteUrl(String remoteUrl);

    int pauseAllTasks();

    void pauseTask(int taskId);

    void pauseTasks(List<?> ids, CallbackWrapper callbackWrapper);

    HashSet<String> queryAllUrlsByType(FilterType filterType);

    void reUpload(List<?> ids, CallbackWrapper callbackWrapper);

    void removeTask(List<?> ids, boolean deleteRemoteFile, CallbackWrapper callbackWrapper);

    void resumeToPending(int taskId);

    void resumeToRunning(int taskId);

    void startAllTasks();

    void startScheduler();

    /**
     * This form takes ids as long values, unlike the int ids of the single-task methods.
     */
    void reUpload(long... taskIds);

    void resumeToPending(ArrayList<?> taskIds, CallbackWrapper callbackWrapper);

    void resumeToRunning(List<?> ids, CallbackWrapper callbackWrapper);
}

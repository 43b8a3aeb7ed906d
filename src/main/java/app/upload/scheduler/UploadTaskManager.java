/*
 * Reads and changes one account's upload_tasks rows through the content resolver at the account's
 * UploadTasks uri. Every read goes through query, which turns each row into an UploadTaskInfo2 in
 * _id order. Every write goes through update, with a selection naming the states a row must be in,
 * so rows in other states stay as they are. Methods meant to get work moving then call
 * startScheduler, which sends an intent to NetdiskService. The callbacks get ERROR_DEFAULT from
 * ok.
 */
package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.external.ErrorCode;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.kernel.util.file.CloseUtils;
import com.baidu.netdisk.localfile.utility.FilterType;
import com.baidu.netdisk.transfer.storage.db.TransferContract;
import com.baidu.netdisk.upload.base.IUploadInfoGenerator;
import com.baidu.netdisk.upload.base.Processor;
import com.baidu.netdisk.upload.service.NetdiskService;
import com.baidu.netdisk.upload.task.IUploadProcessorFactory;
import com.baidu.netdisk.upload.task.IUploadTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.upload2.CallbackWrapper;
import app.upload2.FilterResult;
import app.upload2.UploadItem;
import storage.UploadTaskStorage;
import upload.model.ResponseModel;

/**
 * The upload tasks of one account (accountName is its bduss, transmitterKey its uid) in the
 * file-system provider. Changing a task's state here is all it takes: the scheduler in
 * NetdiskService watches the table and starts, stops or drops transmitters to match.
 */
public final class UploadTaskManager implements IUploadTaskManager {

    private static final String TAG = "UploadTaskManager";
    /**
     * Pending (100) and running (104) rows. This filters the active counts and lists, and it also
     * guards the pauses, so a paused, failed or finished row is never set to paused.
     */
    private static final String ACTIVE = "state IN (100,104)";

    public final String accountName;
    public final String transmitterKey;

    public UploadTaskManager(String accountName, String transmitterKey) {
        this.accountName = accountName;
        this.transmitterKey = transmitterKey;
    }

    private static Context context() {
        return BaseApplication.getInstance();
    }

    private ContentResolver resolver() {
        return context().getContentResolver();
    }

    private Uri uri() {
        return TransferContract.UploadTasks.buildUri(accountName);
    }

    /**
     * One placeholder per id, matched by position with args: ids [3, 8, 9] give "_id IN (?,?,?)"
     * and {"3","8","9"}.
     */
    private static String idsIn(List<?> ids) {
        return "_id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")";
    }

    /**
     * String.valueOf lets the list hold Integer, Long or String ids alike.
     */
    private static String[] args(List<?> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return args;
    }

    /**
     * A null cursor gives an empty list, and the cursor is closed even if building a task throws.
     * Sorting by _id puts the newest rows last, which getUploadTaskByRemoteUrl relies on.
     */
    private ArrayList<UploadTaskInfo2> query(String selection, String[] args) {
        ArrayList<UploadTaskInfo2> tasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver().query(uri(), null, selection, args, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                tasks.add(new UploadTaskInfo2(context(), cursor, accountName, transmitterKey));
            }
        } finally {
            CloseUtils.closeIO(cursor);
        }
        return tasks;
    }

    /**
     * A negative count from the provider is reported as 0.
     */
    private int update(ContentValues values, String selection, String[] args) {
        return Math.max(0, resolver().update(uri(), values, selection, args));
    }

    /**
     * Each state change also resets rate to 0.
     */
    private static ContentValues state(int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("rate", 0);
        return values;
    }

    /**
     * Back to pending with offset_size 0, no upload_id and extra_info_num 0, so the next transfer
     * starts from the first byte rather than resuming.
     */
    private static ContentValues restart() {
        ContentValues values = state(100);
        values.put("offset_size", 0);
        values.putNull("upload_id");
        values.put("extra_info_num", 0);
        return values;
    }

    private static void ok(CallbackWrapper callback) {
        if (callback != null) {
            callback.onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT));
        }
    }

    /**
     * Turns each accepted file into a task (see UploadTaskParams for how one already in the list is
     * treated), then starts the scheduler. A list with no file to upload is a parameter error.
     */
    @Override
    public void add2UploadList(IUploadInfoGenerator infoGenerator, IUploadProcessorFactory factory, CallbackWrapper callbackWrapper) {
        // When there is nothing to upload, the callback gets a parameter error and the method
        // returns without starting the scheduler.
        FilterResult result = infoGenerator.generate();
        if (result == null || result.items.isEmpty()) {
            NetDiskLog.d(TAG, "【Upload-SDK】 add2UploadList nothing to upload");
            if (callbackWrapper != null) {
                callbackWrapper.onResult(ResponseModel.fromErrorCode(ErrorCode.ERROR_PARAMS_ERROR));
            }
            return;
        }
        for (UploadItem item : result.items) {
            // The task already going to the item's filePath decides which processor the factory
            // builds; a null processor means nothing is done for that item.
            Processor processor = factory.createProcessor(item, getUploadTaskByRemoteUrl(item.filePath), false);
            if (processor != null) {
                processor.start();
            }
        }
        // The scheduler starts once after every item, even when each processor was null.
        startScheduler();
        ok(callbackWrapper);
    }

    @Override
    public int getAllActiveTaskSize() {
        return query(ACTIVE, null).size();
    }

    @Override
    public int getAllProcessingTaskSize() {
        // Unlike getAllActiveTaskSize, paused rows count here.
        return query("state IN (100,104,105)", null).size();
    }

    @Override
    public ArrayList<UploadTaskInfo2> getAllUploadTasks() {
        return query(null, null);
    }

    @Override
    public ArrayList<UploadTaskInfo2> getFailedTasks() {
        return query("state=106", null);
    }

    @Override
    public ArrayList<UploadTaskInfo2> getPausedTasks() {
        return query("state=105", null);
    }

    @Override
    public ArrayList<UploadTaskInfo2> getRunningTasks() {
        // Same selection as the active count, so pending rows are listed as running too.
        return query(ACTIVE, null);
    }

    @Override
    public ArrayList<UploadTaskInfo2> getSuccessTasks() {
        return query("state=110", null);
    }

    @Override
    public UploadTaskInfo2 getTaskByID(int taskId) {
        ArrayList<UploadTaskInfo2> tasks = query("_id=?", new String[]{String.valueOf(taskId)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    @Override
    public ArrayList<UploadTaskInfo2> getUploadState(List<?> ids) {
        return query(idsIn(ids), args(ids));
    }

    @Override
    public HashMap<String, UploadTaskInfo2> getUploadStateByPath(ArrayList<String> paths) {
        HashMap<String, UploadTaskInfo2> byPath = new HashMap<>();
        // If several tasks share a local file, the one with the highest _id wins, since later rows
        // overwrite earlier keys: rows 4 and 9 for /a.jpg leave row 9 in the map.
        for (UploadTaskInfo2 task : query("local_url IN (" + TextUtils.join(",", Collections.nCopies(paths.size(), "?")) + ")",
                paths.toArray(new String[0]))) {
            byPath.put(task.localUrl, task);
        }
        return byPath;
    }

    @Override
    public UploadTaskInfo2 getUploadTaskByRemoteUrl(String remoteUrl) {
        ArrayList<UploadTaskInfo2> tasks = query("remote_url=?", new String[]{remoteUrl});
        // The last row in _id order is the newest task for that remote path.
        return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
    }

    @Override
    public int pauseAllTasks() {
        return update(state(105), ACTIVE, null);
    }

    @Override
    public void pauseTask(int taskId) {
        // A row that is not pending or running is left as it is.
        update(state(105), "_id=? AND " + ACTIVE, new String[]{String.valueOf(taskId)});
    }

    @Override
    public void pauseTasks(List<?> ids, CallbackWrapper callbackWrapper) {
        // Only the ids take arguments; ACTIVE has no placeholders.
        update(state(105), idsIn(ids) + " AND " + ACTIVE, args(ids));
        ok(callbackWrapper);
    }

    @Override
    public HashSet<String> queryAllUrlsByType(FilterType filterType) {
        HashSet<String> urls = new HashSet<>();
        for (UploadTaskInfo2 task : getAllUploadTasks()) {
            if (filterType.accept(FileType.getType(task.localUrl, false))) {
                urls.add(task.localUrl);
            }
        }
        return urls;
    }

    /** Failed tasks start again from the first byte. */
    @Override
    public void reUpload(List<?> ids, CallbackWrapper callbackWrapper) {
        // Among the given ids only failed rows are reset; the scheduler starts in any case.
        update(restart(), idsIn(ids) + " AND state=106", args(ids));
        startScheduler();
        ok(callbackWrapper);
    }

    @Override
    public void reUpload(long... taskIds) {
        // Boxes the ids so the list form does the work, with no callback.
        List<Long> ids = new ArrayList<>();
        for (long id : taskIds) {
            ids.add(id);
        }
        reUpload(ids, null);
    }

    @Override
    public void removeTask(List<?> ids, boolean deleteRemoteFile, CallbackWrapper callbackWrapper) {
        ArrayList<Integer> taskIds = new ArrayList<>();
        for (Object id : ids) {
            // An id whose text is not an integer throws before any row is deleted.
            taskIds.add(Integer.valueOf(String.valueOf(id)));
        }
        // The scheduler is not started here.
        new UploadTaskStorage(accountName).deleteTasks(resolver(), deleteRemoteFile, taskIds);
        ok(callbackWrapper);
    }

    /** A paused or failed task waits for its turn again, keeping what it has uploaded. */
    @Override
    public void resumeToPending(int taskId) {
        // state(100) leaves offset_size and upload_id as they are, unlike restart.
        update(state(100), "_id=? AND state IN (105,106)", new String[]{String.valueOf(taskId)});
    }

    @Override
    public void resumeToRunning(int taskId) {
        // The row is set back to pending first, so it is already pending when the scheduler
        // starts.
        resumeToPending(taskId);
        startScheduler();
    }

    @Override
    public void startAllTasks() {
        // Failed rows here keep their offset too, since restart is not used.
        update(state(100), "state IN (105,106)", null);
        startScheduler();
    }

    @Override
    public void startScheduler() {
        Context context = context();
        context.startService(new Intent(context, NetdiskService.class).setAction("com.baidu.netdisk.ACTION_INITIAL_SCHEDULERS"));
    }

    @Override
    public void resumeToPending(ArrayList<?> taskIds, CallbackWrapper callbackWrapper) {
        for (Object id : taskIds) {
            // One update per id and no scheduler start, so the tasks wait until something else
            // starts it.
            resumeToPending(Integer.parseInt(String.valueOf(id)));
        }
        ok(callbackWrapper);
    }

    @Override
    public void resumeToRunning(List<?> ids, CallbackWrapper callbackWrapper) {
        for (Object id : ids) {
            resumeToPending(Integer.parseInt(String.valueOf(id)));
        }
        // One scheduler start after all ids, rather than one per id as in resumeToRunning(int).
        startScheduler();
        ok(callbackWrapper);
    }
}

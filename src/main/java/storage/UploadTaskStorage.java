package storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.transfer.storage.db.TransferContract;

import java.util.ArrayList;
import java.util.Collections;

import app.upload.scheduler.UploadTaskBase;
import app.upload.scheduler.UploadTaskInfo2;

/**
 * Writes upload tasks of one account (its bduss) into the file-system provider.
 */
public final class UploadTaskStorage {
    public final String accountName;

    public UploadTaskStorage(String accountName) {
        this.accountName = accountName;
    }

    /** Adds the task as it stands; overwrite replaces the task with the same remote path. */
    public Uri insertTask(ContentResolver resolver, UploadTaskBase task, boolean overwrite) {
        ContentValues values = new ContentValues();
        values.put("type", task.type);
        values.put("state", task.state);
        values.put("local_url", task.localUrl);
        values.put("remote_url", task.remoteUrl);
        values.put("size", task.size);
        values.put("offset_size", 0);
        values.put("date", task.date);
        if (task instanceof UploadTaskInfo2) {
            values.put("need_override", ((UploadTaskInfo2) task).needOverride);
            values.put("quality", ((UploadTaskInfo2) task).quality);
        }
        if (!TextUtils.isEmpty(task.transmitterType)) {
            values.put("transmitter_type", task.transmitterType);
        }
        Uri uri = TransferContract.UploadTasks.buildUri(accountName).buildUpon()
                .appendQueryParameter(TransferContract.PARAM_OVERWRITE, String.valueOf(overwrite)).build();
        return resolver.insert(uri, values);
    }

    /**
     * Drops the tasks; a running one is stopped by the scheduler. What is already in the drive
     * stays there whatever deleteRemoteFile says: removing files is the file API's work.
     */
    public int deleteTasks(ContentResolver resolver, boolean deleteRemoteFile, ArrayList<Integer> ids) {
        if (ids.isEmpty()) {
            return 0;
        }
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return resolver.delete(TransferContract.UploadTasks.buildUri(accountName),
                "_id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")", args);
    }
}

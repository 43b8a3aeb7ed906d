package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.netdisk.kernel.util.file.CloseUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a scheduler's view of its tasks in step with the table: refresh reads the rows again,
 * updates the tasks it already holds, adds new ones and drops the ones that are gone.
 */
public abstract class TaskQuery {
    public final ContentResolver contentResolver;
    public final String accountName;
    public final String transmitterKey;

    public TaskQuery(ContentResolver contentResolver, String accountName, String transmitterKey) {
        this.contentResolver = contentResolver;
        this.accountName = accountName;
        this.transmitterKey = transmitterKey;
    }

    public abstract Uri getQueryUri();

    public abstract UploadTaskBase createTask(Context context, Cursor cursor);

    public abstract void updateTask(UploadTaskBase task, Cursor cursor);

    public abstract Uri getDeletedUri();

    public abstract String[] getProjection();

    public abstract String getSortOrder();

    /** Refreshes tasks (by id, in the query's order); false when the rows could not be read. */
    public boolean refresh(Context context, Map<Integer, UploadTaskBase> tasks) {
        Cursor cursor = contentResolver.query(getQueryUri(), getProjection(), null, null, getSortOrder());
        if (cursor == null) {
            return false;
        }
        Map<Integer, UploadTaskBase> fresh = new LinkedHashMap<>();
        try {
            int idIndex = cursor.getColumnIndex("_id");
            while (cursor.moveToNext()) {
                UploadTaskBase task = tasks.get(cursor.getInt(idIndex));
                if (task == null) {
                    task = createTask(context, cursor);
                } else {
                    updateTask(task, cursor);
                }
                fresh.put(task.id, task);
            }
        } finally {
            CloseUtils.closeIO(cursor);
        }
        tasks.clear();
        tasks.putAll(fresh);
        return true;
    }
}

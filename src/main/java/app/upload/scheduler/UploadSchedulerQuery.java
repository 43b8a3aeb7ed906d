/*
 * Supplies the upload scheduler's TaskQuery settings for one account. They cover which URI to
 * read, where deleted tasks live, which columns to select and in what order. They also cover how
 * to build an UploadTaskInfo2 from a row and how to refresh an existing task from a later row.
 */
package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.netdisk.transfer.storage.db.TransferContract;

public final class UploadSchedulerQuery extends TaskQuery {
    public UploadSchedulerQuery(ContentResolver contentResolver, String accountName, String transmitterKey) {
        super(contentResolver, accountName, transmitterKey);
    }

    @Override
    public final Uri getQueryUri() {
        return TransferContract.UploadTasks.buildSchedulerUri(this.accountName);
    }

    @Override
    public final UploadTaskBase createTask(Context context, Cursor cursor) {
        return new UploadTaskInfo2(context, cursor, this.accountName, this.transmitterKey);
    }

    @Override
    public final void updateTask(UploadTaskBase uploadTaskBase, Cursor cursor) {
        // Only state, offset and, when their columns are present, quality and upload id are
        // refreshed; every other field keeps the value read when the task was created.
        // getColumnIndex returns -1 for a column the cursor lacks, and that skips the field.
        int state = cursor.getInt(cursor.getColumnIndex("state"));
        long offsetSize = cursor.getLong(cursor.getColumnIndex("offset_size"));
        int columnIndex = cursor.getColumnIndex("quality");
        if (columnIndex >= 0) {
            ((UploadTaskInfo2) uploadTaskBase).quality = cursor.getInt(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex("upload_id");
        if (columnIndex2 >= 0) {
            ((UploadTaskInfo2) uploadTaskBase).uploadId = cursor.getString(columnIndex2);
        }
        uploadTaskBase.state = state;
        uploadTaskBase.offsetSize = offsetSize;
    }

    @Override
    public final Uri getDeletedUri() {
        return TransferContract.DeletedUploadTasks.buildUri(this.accountName);
    }

    @Override
    public final String[] getProjection() {
        return new String[]{"_id", "local_url", "transmitter_type", "state", "type", "size", "offset_size", "remote_url", "date", "priority", "need_override", "extra_info_num", "quality", "upload_id", "fs_id", "is_dir", "category"};
    }

    @Override
    public final String getSortOrder() {
        // Higher priority comes first, and within priority 1 newer dates come first, while other
        // priorities tie on the second key. For example, priority 1 rows dated 9 and 5 plus one
        // priority 0 row sort as 9, then 5, then the priority 0 row.
        return "priority DESC,CASE WHEN priority=1 THEN date ELSE 0 END DESC";
    }
}

/*
 * Routes the file-system provider's upload uris to a table and a row filter. match registers four
 * paths under codes 100 to 103. table sends the all, scheduler and finished views to upload_tasks
 * and the album path to album_backup_tasks. where narrows the scheduler and finished views by
 * state, so all three upload views read and write one table. insert can delete rows before the
 * base class's insert stores the new one.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.db.TableProviderInfo;
import com.baidu.netdisk.transfer.storage.db.TransferContract;

/**
 * The file-system provider's part for the upload tables: all tasks, the scheduler's (pending,
 * running, paused), the finished ones, and the album backup records. An insert with
 * overwrite=true first drops the tasks with the same remote_url.
 */
public class UploadTaskProviderInfo extends TableProviderInfo {

    /**
     * These are the codes match registers and table and where switch on. A code that table does
     * not list throws UnsupportedOperationException, so a new uri needs its code here and a case
     * in table.
     */
    public static final int UPLOAD_TASKS = 100;
    public static final int SCHEDULER_TASKS = 101;
    public static final int FINISHED_TASKS = 102;
    public static final int ALBUM_BACKUP_TASKS = 103;

    public UploadTaskProviderInfo(IOpenable openable, ThreadLocal<Boolean> inTransaction) {
        super(openable, inTransaction);
    }

    public static void match(UriMatcher matcher, String authority) {
        matcher.addURI(authority, "transfer/uploadtasks", UPLOAD_TASKS);
        matcher.addURI(authority, "transfer/uploadtasks/scheduler", SCHEDULER_TASKS);
        matcher.addURI(authority, "transfer/uploadtasks/finished", FINISHED_TASKS);
        matcher.addURI(authority, "albumbackup/uploadtasks", ALBUM_BACKUP_TASKS);
    }

    @Override
    protected String table(int match, Uri uri) {
        switch (match) {
            case UPLOAD_TASKS:
            case SCHEDULER_TASKS:
            case FINISHED_TASKS:
                return "upload_tasks";
            case ALBUM_BACKUP_TASKS:
                return "album_backup_tasks";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    protected String where(int match) {
        // These are the state numbers for pending (100), running (104) and paused (105) in
        // upload_tasks.
        if (match == SCHEDULER_TASKS) {
            return "state IN (100,104,105)";
        }
        // Null means no filter, so the all-tasks and album views see every row.
        return match == FINISHED_TASKS ? "state=110" : null;
    }

    @Override
    public Uri insert(int match, ContentResolver resolver, SQLiteDatabase db, Uri uri, ContentValues values) {
        // Boolean.parseBoolean gives false for a missing parameter, so only a uri carrying
        // overwrite=true deletes. The delete uses table but not where, so it removes every row
        // with that remote_url in any state, e.g. a paused task, before the new row goes in.
        if (Boolean.parseBoolean(uri.getQueryParameter(TransferContract.PARAM_OVERWRITE)) && values.containsKey("remote_url")) {
            db.delete(table(match, uri), "remote_url=?", new String[]{values.getAsString("remote_url")});
        }
        return super.insert(match, resolver, db, uri, values);
    }
}

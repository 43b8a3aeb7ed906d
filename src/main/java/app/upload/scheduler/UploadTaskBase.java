package app.upload.scheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.baidu.netdisk.kernel.util.file.FileUtils;
import com.baidu.netdisk.upload.BaseUploadTask;

import java.io.File;

/**
 * One row of upload_tasks: a local file (localUrl) going to a path in the drive (remoteUrl). state
 * is 100 pending, 104 running, 105 paused, 106 failed (extraInfo holds the errno), 110 finished.
 */
public abstract class UploadTaskBase {
    public int id;
    public String localUrl;
    public String remoteUrl;
    public String fileName;
    public long size;
    public long offsetSize;
    public int state;
    public int type;
    public String transmitterType;
    public int extraInfo;
    public long date;
    public int priority;
    public BaseUploadTask transmitter;

    /** A task read from the row the cursor is on; columns the cursor lacks keep their defaults. */
    public UploadTaskBase(Context context, Cursor cursor) {
        id = getInt(cursor, "_id");
        localUrl = getString(cursor, "local_url");
        remoteUrl = getString(cursor, "remote_url");
        fileName = FileUtils.getFileName(remoteUrl);
        size = getLong(cursor, "size");
        offsetSize = getLong(cursor, "offset_size");
        state = getInt(cursor, "state");
        type = getInt(cursor, "type");
        transmitterType = getString(cursor, "transmitter_type");
        extraInfo = getInt(cursor, "extra_info_num");
        date = getLong(cursor, "date");
        priority = getInt(cursor, "priority");
    }

    /** A new pending upload of localPath to remotePath. */
    public UploadTaskBase(Context context, String localPath, String remotePath) {
        localUrl = localPath;
        remoteUrl = remotePath;
        fileName = FileUtils.getFileName(remotePath);
        size = new File(localPath).length();
        state = 100;
        type = 1;
        date = System.currentTimeMillis();
    }

    /** Builds the transmitter that uploads this task and keeps it in transmitter. */
    public abstract BaseUploadTask createTransmitter(ContentResolver contentResolver);

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}

package com.baidu.netdisk.transfer.storage.db.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.transfer.storage.db.TransferSqlFunctions;

/**
 * The upload tables of the file-system database: upload_tasks (one row a task; state 100 pending,
 * 104 running, 105 paused, 106 failed, 110 finished) and album_backup_tasks (local files known to be
 * in the drive). A new database gets the newest columns; an older one is brought up step by step.
 */
public class UploadTaskDatabaseInfo implements IDatabaseOpenable {

    /** Database versions and the step that reaches each. */
    private static final int[] VERSIONS = {18, 23, 40, 44};

    public UploadTaskDatabaseInfo(Context context) {
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS upload_tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "local_url TEXT NOT NULL, remote_url TEXT NOT NULL, size INTEGER, state INTEGER NOT NULL, "
                + "offset_size INTEGER NOT NULL DEFAULT 0, date BIGINT NOT NULL DEFAULT "
                + new TransferSqlFunctions().getCurrentMillisecondsTimestamp() + ", extra_info_num INTEGER NOT NULL DEFAULT 0, "
                + "priority INTEGER NOT NULL DEFAULT 0, is_visible BOOLEAN NOT NULL DEFAULT 1, "
                + "transmitter_type TEXT NOT NULL DEFAULT upload, rate BIGINT NOT NULL DEFAULT 0, need_override BOOLEAN, "
                + "quality INTEGER, upload_id TEXT, fs_id TEXT, is_dir INTEGER, category INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS album_backup_tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "local_url TEXT NOT NULL, remote_url TEXT NOT NULL, size BIGINT NOT NULL DEFAULT 0, date BIGINT NOT NULL DEFAULT 0)");
    }

    private static IVersion step(int version) {
        switch (version) {
            case 18:
                return new Version18();
            case 23:
                return new Version23();
            case 40:
                return new Version7117();
            default:
                return new Version9110();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (int version : VERSIONS) {
            if (oldVersion < version && version <= newVersion) {
                step(version).handle(database);
            }
        }
    }
}

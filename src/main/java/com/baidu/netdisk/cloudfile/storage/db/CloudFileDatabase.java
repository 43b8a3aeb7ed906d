/*
 * Supplies the schema of the cloudfiles table that CloudFileProviderInfo serves.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IDatabaseOpenable;

/**
 * The table of cloud files the file-system database keeps beside the upload tasks.
 */
public class CloudFileDatabase implements IDatabaseOpenable {

    @Override
    public void onCreate(SQLiteDatabase database) {
        // fs_id is unique with REPLACE on conflict, so inserting a row whose fs_id already exists
        // deletes the old row and writes the new one under a new _id; null fs_ids never collide.
        // category defaults to 6, the "other" category.
        database.execSQL("CREATE TABLE IF NOT EXISTS cloudfiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, fs_id TEXT UNIQUE ON CONFLICT REPLACE, "
                + "path TEXT NOT NULL, server_filename TEXT, isdir INTEGER NOT NULL DEFAULT 0, size BIGINT NOT NULL DEFAULT 0, "
                + "md5 TEXT, category INTEGER NOT NULL DEFAULT 6, server_mtime BIGINT NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The upgrade only adds what is missing: IF NOT EXISTS leaves an existing table and its
        // columns as they are.
        onCreate(database);
    }
}

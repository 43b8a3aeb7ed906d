package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database upgrade.
 */
public interface IVersion {
    void handle(SQLiteDatabase database);
}

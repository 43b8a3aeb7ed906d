/*
 * Adapts IVersion to a template method: handle only forwards to onHandle, which each subclass
 * writes as one upgrade step.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * An upgrade step written as onHandle.
 */
public abstract class VersionUpgrade implements IVersion {

    public abstract void onHandle(SQLiteDatabase database);

    @Override
    public void handle(SQLiteDatabase database) {
        onHandle(database);
    }
}

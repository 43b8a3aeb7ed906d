package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Brings tables from one database version to a newer one.
 */
public interface IUpgradable {
    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}

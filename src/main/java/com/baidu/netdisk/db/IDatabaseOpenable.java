package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The tables of one part of a shared database: it creates them and upgrades them.
 */
public interface IDatabaseOpenable extends IUpgradable {
    void onCreate(SQLiteDatabase database);
}

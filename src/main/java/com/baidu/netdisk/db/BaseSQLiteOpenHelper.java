/*
 * An SQLiteOpenHelper that hands each version upgrade to the IUpgradable its subclass returns,
 * while creating the tables stays with the subclass's own onCreate.
 */
package com.baidu.netdisk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An open helper whose upgrades are done by the subclass's upgrader.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public abstract IUpgradable getUpgrader();

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // getUpgrader is called again on every upgrade, so a subclass may build the upgrader
        // lazily, but a null result throws here.
        getUpgrader().onUpgrade(database, oldVersion, newVersion);
    }
}

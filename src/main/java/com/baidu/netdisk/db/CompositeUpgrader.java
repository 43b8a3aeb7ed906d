/*
 * Combines several IUpgradable parts into one, so a single open helper can upgrade the tables of
 * every part of a shared database.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Upgrades each part in list order.
 */
public class CompositeUpgrader implements IUpgradable {

    private final List<? extends IUpgradable> upgraders;

    public CompositeUpgrader(List<? extends IUpgradable> upgraders) {
        this.upgraders = upgraders;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each part gets the same versions and checks them itself; a throw from one part stops the
        // parts after it.
        for (IUpgradable upgrader : upgraders) {
            upgrader.onUpgrade(database, oldVersion, newVersion);
        }
    }
}

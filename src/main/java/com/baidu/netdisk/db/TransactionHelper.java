/*
 * Static helper that reports whether a database runs with write-ahead logging; it holds no state
 * and cannot be instantiated.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

public final class TransactionHelper {

    private TransactionHelper() {
    }

    public static boolean isWalEnabled(SQLiteDatabase database) {
        return database.isWriteAheadLoggingEnabled();
    }
}

/*
 * Rebuilds upload_tasks by copying every row into a new table with the column set below, dropping
 * the old table and renaming the new one into its place. The four statements run in their own
 * transaction, so a failure rolls them all back and leaves upload_tasks as it was. A caller's open
 * transaction is committed first, and a fresh one is opened at the end so the caller's own
 * endTransaction still has a matching begin.
 */
package com.baidu.netdisk.transfer.storage.db.upload;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.baidu.netdisk.db.TransactionHelper;
import com.baidu.netdisk.db.VersionUpgrade;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.transfer.storage.db.TransferSqlFunctions;

/**
 * 18版本数据库升级
 */
class Version18 extends VersionUpgrade {
    private static final String TAG = "Version18";

    public Version18() {}

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onHandle(SQLiteDatabase database) {
    	
        // 建表upload_tasks的temp表
        String table = "upload_taskstemp" + System.currentTimeMillis();
        // The date default is whatever text getCurrentMillisecondsTimestamp returns, concatenated
        // straight into the DDL. The millisecond suffix on the table name keeps IF NOT EXISTS from
        // silently reusing a table of the same name.
        String temVersionSql = "CREATE TABLE IF NOT EXISTS " + table
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER NOT NULL,"
                + "local_url TEXT NOT NULL,"
                + "remote_url TEXT NOT NULL," 
                + "size INTEGER,"
                + "state INTEGER NOT NULL,"
                + "offset_size INTEGER NOT NULL DEFAULT 0,"
                + "date  BIGINT NOT NULL DEFAULT "
                + new TransferSqlFunctions().getCurrentMillisecondsTimestamp()
                + "," 
                + "extra_info_num INTEGER NOT NULL DEFAULT 0,"
                + "priority INTEGER NOT NULL DEFAULT 0,"
                + "is_visible BOOLEAN NOT NULL DEFAULT 1,"
                + "transmitter_type TEXT NOT NULL DEFAULT upload,"
                + "rate BIGINT NOT NULL DEFAULT 0)";
        
        final boolean inTransaction = database.inTransaction();

        if (inTransaction) {
            // 为保证下面的sql能够连贯执行，先结束当前事务
            database.setTransactionSuccessful();
            // Without this, the beginTransaction below would nest inside the caller's transaction,
            // and the rebuild would commit or roll back together with it.
            database.endTransaction();
        }

        // 开启事务是为了将下面的建表、插入、删除、重命名操作放在一个事务中
        database.beginTransaction();

        // INSERT ... SELECT * copies by column position, so upload_tasks must have the same number
        // of columns, in the same order, as the new table; otherwise the insert throws and nothing
        // is committed.
        try {
            // 建表
            database.execSQL(temVersionSql);
            // 数据复制
            database.execSQL("INSERT INTO " + table + " SELECT * FROM upload_tasks");

            // 删除原版本表
            database.execSQL("DROP TABLE upload_tasks");

            // 重命名
            database.execSQL("ALTER TABLE " + table + " RENAME TO upload_tasks");

            database.setTransactionSuccessful();
        } catch (Exception e) {
            NetDiskLog.e(UploadTaskDatabaseInfo.class.getSimpleName(), "18", e);
        }
        finally {
            try {
                // This rolls back unless setTransactionSuccessful was reached.
                database.endTransaction();
            } catch (IllegalStateException e) {

            }
        }
        
        // 恢复调用方原有的事务
        if (inTransaction) {
            if (TransactionHelper.isWalEnabled(database)) {
                database.beginTransactionNonExclusive();
            } else {
                database.beginTransaction();
            }
        }
    }
}

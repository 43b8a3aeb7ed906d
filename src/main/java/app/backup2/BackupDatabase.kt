/*
 * Opens a per-user SQLite file for backup records at schema version 2, handing upgrades from older
 * versions to BackupUpgrader. Creation builds the backup table, with is_report already included,
 * then its index.
 */
package app.backup2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.backup.version.BackupUpgrader
import com.baidu.netdisk.db.BaseSQLiteOpenHelper
import com.baidu.netdisk.db.IUpgradable
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog

/**
 * userInfo is prefixed to the file name, so user1 gets user1netdisk_backup.db.
 */
class BackupDatabase(context: Context, userInfo: String) :
    BaseSQLiteOpenHelper(context, "${userInfo}netdisk_backup.db", null, 2) {

    override fun getUpgrader(): IUpgradable {
        return BackupUpgrader()
    }


    override fun onCreate(database: SQLiteDatabase?) {
        // Nothing is created when no database is passed.
        if (database == null) return
        createBackupTable(database)
        createBackupIndexes(database)
    }

    private fun createBackupTable(db: SQLiteDatabase) {
        // Rows with equal backup_type, file_path and is_compressed replace each other on insert,
        // keeping one row per file, type and compression flag.
        val sql = "CREATE TABLE IF NOT EXISTS backup (_id INTEGER PRIMARY KEY AUTOINCREMENT, backup_type INTEGER NOT NULL DEFAULT 0, backup_state INTEGER NOT NULL DEFAULT 0, error_code INTEGER NOT NULL DEFAULT 0, error_original_code INTEGER NOT NULL DEFAULT 0, offset BIGINT NOT NULL DEFAULT 0, rate BIGINT NOT NULL DEFAULT 0, file_path TEXT, file_name TEXT, file_extension TEXT, file_size BIGINT NOT NULL DEFAULT 0, file_mtime BIGINT NOT NULL DEFAULT 0, is_compressed BOOLEAN NOT NULL DEFAULT 0, is_server BOOLEAN NOT NULL DEFAULT 0, is_report BOOLEAN NOT NULL DEFAULT 0, UNIQUE(backup_type, file_path, is_compressed) ON CONFLICT REPLACE)"

        NetDiskLog.d("BackupDatabase", "createBackupTable: $sql")
        db.execSQL(sql)
    }

    private fun createBackupIndexes(db: SQLiteDatabase) {
        // Indexes the same three columns as the unique constraint.
        val sql = "CREATE INDEX IF NOT EXISTS backup_indexes ON backup (backup_type, file_path, is_compressed)"

        NetDiskLog.d("BackupDatabase", "createBackupIndexes: $sql")
        db.execSQL(sql)
    }
}

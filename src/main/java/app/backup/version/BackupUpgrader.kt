package app.backup.version

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IUpgradable

/**
 * Brings the backup database to version 2 (is_report).
 */
class BackupUpgrader : IUpgradable {
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2 && newVersion >= 2) UpgradeToVersion2().handle(database)
    }
}

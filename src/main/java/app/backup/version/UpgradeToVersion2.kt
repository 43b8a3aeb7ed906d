/*
 * Upgrade step that adds the is_report column, default 0, to the backup table.
 */
package app.backup.version

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog

class UpgradeToVersion2 : IVersion {
    override fun handle(database: SQLiteDatabase) {
        // A failing ALTER is only logged, not rethrown.
        kotlin.runCatching {
            database.execSQL("ALTER TABLE backup ADD COLUMN is_report BOOLEAN NOT NULL DEFAULT 0")
        }.onFailure {
            NetDiskLog.e("Version2", "upgrade failed")
        }
    }
}

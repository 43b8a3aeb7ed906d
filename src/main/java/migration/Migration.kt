/*
 * Base for one schema migration from startVersion to endVersion. The connection overload unwraps a
 * SupportSQLiteConnection to its db and delegates to the SupportSQLiteDatabase overload. A
 * subclass therefore overrides whichever overload matches the connection it receives; if neither
 * is overridden, both throw NotImplementedError.
 */
package migration

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.driver.SupportSQLiteConnection

/** 用于在数据库架构中处理简单迁移的类。 */
abstract class Migration(
            @JvmField
            val startVersion: Int,
            @JvmField
            val endVersion: Int,
) {
        /** 应在其中执行迁移操作的SQLiteConnection。 */
        open fun migrate(
                connection: SQLiteConnection,
        ) {
                // Only SupportSQLiteConnection connections reach the SupportSQLiteDatabase overload through db. Any
                // other connection throws unless this overload is overridden.
                if (connection is SupportSQLiteConnection) {
                        migrate(connection.db)
                } else {
                        throw NotImplementedError(
                                "Migration functionality with a provided SQLiteDriver requires " +
                                        "overriding the migrate(SQLiteConnection) function.",
                        )
                }
        }

        /** 应在其中执行迁移操作的SupportSQLiteDatabase。 */
        @Suppress("UNUSED_PARAMETER")
        open fun migrate(db: SupportSQLiteDatabase) {
                // Reached either directly or through the connection overload for a support
                // connection, so a subclass that overrides neither overload fails when the
                // migration runs.
                throw NotImplementedError(
                        "Migration functionality with a SupportSQLiteDatabase (without a " +
                                "provided SQLiteDriver) requires overriding the " +
                                "migrate(SupportSQLiteDatabase) function.",
                )
        }
}

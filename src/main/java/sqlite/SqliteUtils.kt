/*
 * Extensions for androidx SQLiteConnection that run one SQL statement or throw an error code as
 * SQLException.
 */
package sqlite

import android.database.SQLException
import androidx.sqlite.SQLiteConnection

fun SQLiteConnection.execSql(sql: String) {
    // Steps only once, so rows after the first are not read; use closes the statement even on
    // failure.
    prepare(sql).use {
        it.step()
    }
}

/**
 * For example, 5.throwSqlError("busy") throws "Error code: 5, message: busy".
 */
fun Int.throwSqlError(message: String?): Nothing {
    val error = buildString {
        append("Error code: ${this@throwSqlError}")
        if (message != null) {
            append(", message: $message")
        }
    }

    throw SQLException(error)
}

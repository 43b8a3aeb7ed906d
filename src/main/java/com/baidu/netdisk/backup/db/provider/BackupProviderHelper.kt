/*
 * Wraps content-resolver reads and writes on the backup task table, whose URI comes from the bduss
 * value passed in. Each update method builds ContentValues and a selection, then runs one update
 * or delete against taskUri. It returns the affected row count, or -1 when anything throws. Each
 * query method closes its cursor in finally and yields an empty result or null on failure. The
 * companion's buildBackupTypeSelection supplies the shared WHERE fragment that limits pending-task
 * and state-count queries to the types enabled in BackupConfig2.
 */
package com.baidu.netdisk.backup.db.provider

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.util.file.CloseUtils
import app.backup.BackupConfig2
import app.backup2.BackupContract
import app.document.suffixesOf
import app.backup3.BackupTask
import app.backup3.fromCursor

class BackupProviderHelper(val bduss: String?, val context: Context) {

    /**
     * Computed once at construction, so every method of one instance targets the same per-bduss
     * task table.
     */
    val taskUri: Uri = BackupContract.TaskUris.forBduss(bduss)

    fun deleteFailedTasks(): Int {
        NetDiskLog.d(TAG, "deleteFailedTask")
        return try {
            // Removes every row in state 5 regardless of backup type, returning the deleted count.
            context.contentResolver.delete(taskUri, "backup_state = ?",
                    arrayOf("5"))
        } catch (e: Throwable) {
            -1
        }
    }

    fun updateBackupState(backupState: Int): Int {
        NetDiskLog.d(TAG, "updateState $backupState to 1")
        return try {
            val values = ContentValues().apply {
                put("backup_state", 1)
            }
            // Moves all rows in the given state to state 1 in one statement; for example,
            // updateBackupState(2) rewrites every state-2 row to 1.
            context.contentResolver.update(taskUri, values,
                    "backup_state = ?", arrayOf(backupState.toString()))
        } catch (e: Throwable) {
            -1
        }
    }

    fun updateTaskState(taskId: Long, state: Int, errorCode: Int,
                        originalErrorCode: Int): Int {
        NetDiskLog.d(TAG, "updateTaskState $taskId $state $errorCode $originalErrorCode")
        return try {
            val values = ContentValues().apply {
                put("backup_state", state)
                put("error_code", errorCode)
                put("error_original_code", originalErrorCode)
            }
            // Matched by primary key, so at most one row changes and the result is normally 0 or
            // 1.
            context.contentResolver.update(taskUri, values,
                    "${BaseColumns._ID} = ?", arrayOf(taskId.toString()))
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * Writes only offset and rate, leaving backup_state and the error columns untouched.
     */
    fun updateTaskProgress(taskId: Long, offset: Long, rate: Long): Int {
        NetDiskLog.d(TAG, "updateTask $taskId $offset $rate")
        return try {
            val values = ContentValues().apply {
                put("offset", offset)
                put("rate", rate)
            }
            context.contentResolver.update(taskUri, values,
                    "${BaseColumns._ID} = ?", arrayOf(taskId.toString()))
        } catch (e: Throwable) {
            -1
        }
    }

    fun markTasksReported(tasks: List<BackupTask>): Int {
        NetDiskLog.d(TAG, "updateReportTask ${tasks.size}")
        return try {
            val ids = tasks.map { it.id }
            val values = ContentValues().apply {
                put("is_report", true)
            }
            // The ids are joined into a literal IN list rather than bound arguments, so tasks with
            // ids 3 and 7 produce "_id in (3,7)".
            context.contentResolver.update(taskUri, values,
                    "${BaseColumns._ID} in (${ids.joinToString(",")})", null)
        } catch (e: Throwable) {
            -1
        }
    }

    fun queryNeedReportTasks(type: BackupType): List<BackupTask> {
        NetDiskLog.d(TAG, "queryNeedReportTask")
        val tasks = mutableListOf<BackupTask>()
        var cursor: Cursor? = null
        try {
            // Selects only unreported rows of the given type in state 4; ordering by file_mtime
            // ASC returns the oldest-modified files first.
            val selection = "backup_type = ${type.type} AND backup_state = 4 AND is_report = 0"
            NetDiskLog.d(TAG, "queryNeedReportTask selection $selection")
            cursor = context.contentResolver.query(taskUri, null,
                    selection, null, "file_mtime ASC")
            if (cursor == null) return tasks
            val index = cursor.getColumnIndex("file_path")
            // If the result has no file_path column, the cursor is treated as unusable and the
            // list stays empty.
            if (index < 0) return tasks
            while (cursor.moveToNext()) {
                tasks.add(fromCursor(cursor))
            }
        } catch (e: Throwable) {
            // A failure partway through iteration keeps the tasks already read, so a partial list
            // can be returned.
            NetDiskLog.d(TAG, e.message)
        } finally {
            CloseUtils.closeIO(cursor)
        }
        NetDiskLog.d(TAG, "queryNeedReportTask end, size ${tasks.size}")
        return tasks
    }

    fun queryTask(backupType: Int, filePath: String): BackupTask? {
        NetDiskLog.d(TAG, "queryTask $backupType $filePath")
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(taskUri, null,
                    "backup_type = ? AND file_path = ?",
                    arrayOf(backupType.toString(), filePath), null)
            // When several rows match both type and path, only the first is mapped.
            if (cursor == null || cursor.count <= 0 || !cursor.moveToFirst()) {
                return null
            }
            return fromCursor(cursor)
        } catch (e: Throwable) {
            NetDiskLog.d(TAG, e.message)
            return null
        } finally {
            CloseUtils.closeIO(cursor)
        }
    }

    fun markSucceedTasksFromServer(): Int {
        NetDiskLog.d(TAG, "updateSucceedTaskFromServer")
        return try {
            val values = ContentValues().apply {
                put("is_server", BackupProviderUtils.booleanToDbValue(true))
            }
            // Rows already flagged are excluded, so once every state-4 row is marked, repeated
            // calls return 0.
            val where = "backup_state = ? AND is_server = 0"
            context.contentResolver.update(taskUri, values, where,
                    arrayOf("4"))
        } catch (e: Throwable) {
            -1
        }
    }

    fun resetFailedTasksByErrorCode(errCode: Int): Int {
        NetDiskLog.d(TAG, "updateFailedToState $errCode to 1")
        return try {
            val values = ContentValues().apply {
                put("backup_state", 1)
                put("error_code", 0)
                put("error_original_code", 0)
            }
            // Applies across all types and states: every row carrying errCode returns to state 1
            // with both error columns zeroed, so queryNextPendingTask can pick it up again if
            // is_server is 0.
            context.contentResolver.update(taskUri, values,
                    "error_code = ?", arrayOf(errCode.toString()))
        } catch (e: Throwable) {
            -1
        }
    }

    fun applyBatch2(ops: List<ContentProviderOperation>): Boolean {
        NetDiskLog.d(TAG, "applyBatch")
        // An empty batch skips the resolver and counts as success.
        if (ops.isEmpty()) {
            return true
        }
        return try {
            // The batch goes to the contract authority rather than taskUri, so each operation
            // carries its own URI; the list is copied because applyBatch takes an ArrayList.
            context.contentResolver.applyBatch(BackupContract.authority(), ArrayList(ops))
            true
        } catch (e: Throwable) {
            NetDiskLog.d(TAG, "applyBatch error", e)
            false
        }
    }

    fun queryNextPendingTask(): BackupTask? {
        NetDiskLog.d(TAG, "queryNextPendingTask")
        var cursor: Cursor? = null
        try {
            val selection = "${buildBackupTypeSelection()} AND " +
                    "backup_state = 1 AND " +
                    "is_server = 0"
            NetDiskLog.d(TAG, "queryNextPendingTask selection $selection")
            // No sort order is given, so which pending row comes first is left to the provider.
            cursor = context.contentResolver.query(taskUri, null,
                    selection, null, null)
            if (cursor == null || cursor.count <= 0 || !cursor.moveToFirst()) {
                return null
            }
            return fromCursor(cursor)
        } catch (e: Throwable) {
            NetDiskLog.d(TAG, e.message)
            return null
        } finally {
            CloseUtils.closeIO(cursor)
        }
    }

    fun queryStateCount(): Map<Int, Int> {
        NetDiskLog.d(TAG, "queryStateCount")
        val counts = mutableMapOf<Int, Int>()
        var cursor: Cursor? = null
        try {
            // Yields "1,2,3,4,5"; rows in any other state are not counted.
            val allState = listOf(1, 2, 3, 4, 5).joinToString(",")
            // The unbalanced parentheses carry the GROUP BY clause inside the selection.
            val selection = "${buildBackupTypeSelection()} AND " +
                    "backup_state in ($allState) AND " +
                    "is_server = 0) GROUP BY (backup_state"
            NetDiskLog.d(TAG, "queryStateCount selection : $selection")
            // COUNT(*) is aliased _count and read back below; with the injected GROUP BY, each
            // cursor row is one state with its row count.
            cursor = context.contentResolver.query(taskUri,
                    arrayOf("backup_state", "COUNT(*) AS _count"),
                    selection, null, "backup_state ASC")
            if (cursor == null) return counts
            val stateIndex = cursor.getColumnIndex("backup_state")
            val countIndex = cursor.getColumnIndex("_count")
            while (cursor.moveToNext()) {
                // States with no rows are absent from the map rather than mapped to zero.
                counts[cursor.getInt(stateIndex)] = cursor.getInt(countIndex)
            }
        } catch (e: Throwable) {
            NetDiskLog.d(TAG, e.message)
        } finally {
            CloseUtils.closeIO(cursor)
        }
        return counts
    }

    companion object {
        private const val TAG = "BackupProviderHelper"

        @JvmStatic
        fun updateTaskStateSimple(helper: BackupProviderHelper, taskId: Long, state: Int): Int {
            // Passes 0 for both error codes, so any earlier error columns are cleared along with
            // the state change.
            return helper.updateTaskState(taskId, state, 0, 0)
        }

        // Restricts rows to the enabled backup types; documents are further filtered by file extension.
        @JvmStatic
        fun buildBackupTypeSelection(): String {
            val enabledTypes = BackupConfig2.getEnabledTypes()
            if (enabledTypes.isEmpty()) {
                // Returns a condition that matches no rows, so callers get nothing when no type is
                // enabled.
                return "1 = 0"
            }
            val enabledDocTypes = BackupConfig2.getEnabledDocumentTypes()
            val nonDocTypes = enabledTypes.filter { it != BackupType.DOCUMENT }
                    .map { it.type }
            val nonDocSql = nonDocTypes.joinToString(",")

            return when {
                // Reached when DOCUMENT is the only enabled type or is not enabled at all. For
                // example, only DOCUMENT with document kinds enabled gives "backup_type =
                // <DOCUMENT> AND file_extension in ('x','y')", while a single non-document type t
                // gives "backup_type in (t)".
                enabledTypes.size <= 1 || !enabledTypes.contains(BackupType.DOCUMENT) -> {
                    if (enabledTypes.contains(BackupType.DOCUMENT) && enabledDocTypes.isNotEmpty()) {
                        val extList = enabledDocTypes.flatMap { suffixesOf(it) }
                                .joinToString(",") { "'$it'" }
                        "backup_type = ${BackupType.DOCUMENT.type} AND " +
                                "file_extension in ($extList)"
                    } else {
                        "backup_type in ($nonDocSql)"
                    }
                }
                // DOCUMENT is enabled alongside other types but no document kinds are, so
                // documents are dropped and only the other types remain.
                enabledDocTypes.isEmpty() -> {
                    "backup_type in ($nonDocSql)"
                }
                else -> {
                    // Rows match either a non-document type or a document whose extension is in
                    // the suffix list; the outer parentheses keep the OR from binding to the AND
                    // clauses callers append.
                    val extList = enabledDocTypes.flatMap { suffixesOf(it) }
                            .joinToString(",") { "'$it'" }
                    "(backup_type in ($nonDocSql) OR " +
                            "(backup_type = ${BackupType.DOCUMENT.type} " +
                            "AND file_extension in ($extList)))"
                }
            }
        }
    }
}

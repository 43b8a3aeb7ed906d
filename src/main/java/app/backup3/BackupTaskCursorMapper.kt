/*
 * Turns the cursor's current row into a BackupTask by looking up each column by name.
 */
package app.backup3

import android.database.Cursor

/**
 * Reads only the row the cursor already points at, so the caller must move the cursor first.
 * Missing text in the path, name and extension columns becomes an empty string. Each flag is true
 * only when its stored text is exactly "1", so null or any other text gives false.
 */
fun fromCursor(cursor: Cursor): BackupTask {
    return BackupTask(
        id = cursor.getLong(cursor.getColumnIndex("_id")),
        filePath = cursor.getString(cursor.getColumnIndex("file_path")) ?: "",
        fileName = cursor.getString(cursor.getColumnIndex("file_name")) ?: "",
        extension = cursor.getString(cursor.getColumnIndex("file_extension")) ?: "",
        fileSize = cursor.getLong(cursor.getColumnIndex("file_size")),
        modifyTime = cursor.getLong(cursor.getColumnIndex("file_mtime")),
        isCompressed = cursor.getString(cursor.getColumnIndex("is_compressed")) == "1",
        isServer = cursor.getString(cursor.getColumnIndex("is_server")) == "1",
        isReport = cursor.getString(cursor.getColumnIndex("is_report")) == "1",
        backupType = cursor.getInt(cursor.getColumnIndex("backup_type")),
        backupState = cursor.getInt(cursor.getColumnIndex("backup_state")),
        errorCode = cursor.getInt(cursor.getColumnIndex("error_code")),
        originalErrorCode = cursor.getInt(cursor.getColumnIndex("error_original_code")),
        offset = cursor.getLong(cursor.getColumnIndex("offset")),
        rate = cursor.getLong(cursor.getColumnIndex("rate")),
    )
}

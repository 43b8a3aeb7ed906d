/*
 * Downloads newer versions of the book and exam databases when the server's config reports them,
 * then reports whether the book database file exists. initAndUpgrade initializes both databases
 * and fetches the config. Only if either remote version is newer, it shows a blocking dialog while
 * updateBookDatabases downloads, checksums and swaps each file in turn.
 */
package com.zalvelin.amei.helper

import android.content.Context
import app.prefs.Hasher
import app.prefs.Logger
import app.dialog.LoadingDialog
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.exam.ExamBookDB
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.BookConfig
import com.zalvelin.http.download.Downloader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BookDBHelper {

    /**
     * Returns true only when the basic database file exists at the end. A failed or empty config
     * response falls back to that same check, and the exam database never affects the result.
     */
    suspend fun initAndUpgrade(context: Context): Boolean{
        val appCtx = context.applicationContext
        BookDB.initialize(appCtx)
        ExamBookDB.init(appCtx)
        val response = runCatching { Api2Server.getInstance().bookConfig() }.getOrNull()
        if (response == null || !response.isSuccess()){
            return BookDB.getDatabaseFile(appCtx).exists()
        }

        val bookConfig = response.data ?: return BookDB.getDatabaseFile(appCtx).exists()
        val needBasicUpgrade = bookConfig.db.version > BookDB.getDatabaseVersion()
        val needExamUpgrade = bookConfig.examDb.version > ExamBookDB.getDbVersion()
        if (needBasicUpgrade || needExamUpgrade){
            // The dialog uses the caller's context, not appCtx, and cannot be cancelled, so the
            // user waits for the swap.
            val dialog = LoadingDialog(context).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            dialog.show()
            try {
                updateBookDatabases(appCtx, bookConfig)
                return BookDB.getDatabaseFile(appCtx).exists()
            } finally {
                if (dialog.isShowing){
                    dialog.dismiss()
                }
            }
        }
        return BookDB.getDatabaseFile(appCtx).exists()
    }

    private suspend fun updateBookDatabaseIfNeed(
        context: Context,
        config: BookConfig.BookDatabaseConfig,
        currentVersion: Int,
        name: String,
        replace: suspend (File, Int) -> Boolean
    ) {
        if (config.version <= currentVersion){
            return
        }
        // The version is part of the name. For example, version 5 of books.db becomes
        // db_update/books.db.5.tmp.
        val tempFile = File(context.cacheDir, "db_update/${name}.${config.version}.tmp")
        val downloadFile = Downloader.downloadFile(config.url, tempFile.absolutePath)
        val ex = downloadFile.exceptionOrNull()
        // A failed download or checksum only logs and returns, so the exam database is still
        // attempted afterwards.
        if (ex != null){
            Logger.debug("download $name failed: ${ex.message}")
            return
        }
        val file = File(downloadFile.getOrThrow())
        val md5 = withContext(Dispatchers.IO) { Hasher.fileMd5(file) }
        if (!md5.equals(config.fileMd5, ignoreCase = true)){
            file.delete()
            Logger.debug("download $name md5 mismatch: $md5 != ${config.fileMd5}")
            return
        }
        // The temp file is deleted only when replace reports success; on false it stays in the
        // cache.
        if (replace(file, config.version)){
            file.delete()
        }
    }

    private suspend fun updateBookDatabases(context: Context, bookConfig: BookConfig) {
        updateBookDatabaseIfNeed(
            context,
            bookConfig.db,
            BookDB.getDatabaseVersion(),
            "books.db"
        ){ file, version ->
            BookDB.replaceDatabase(context, file, version)
        }
        updateBookDatabaseIfNeed(
            context,
            bookConfig.examDb,
            ExamBookDB.getDbVersion(),
            "ebooks.db"
        ){ file, version ->
            ExamBookDB.replaceDatabase(context, file, version)
        }
    }
}

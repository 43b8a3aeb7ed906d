/*
 * Opens a bundled "books.db" SQLite file read-only through one lazily created, process-wide BookDB
 * instance, and exposes word, phrase and aggregation DAOs over it plus a study-table DAO from
 * StudyDataBase. initialize copies the asset into storage when the stored version is older and
 * records the new version. replaceDatabase swaps in another file, first closing and clearing the
 * shared instance so the next getInstance call reopens the new file.
 */
package com.zalvelin.database.book.basic

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.prefs.PreferenceStore
import com.zalvelin.database.book.basic.dao.AggregationsDao
import com.zalvelin.database.book.basic.dao.BookWordDao
import com.zalvelin.database.book.basic.dao.PhraseWordDao
import com.zalvelin.database.helper.AssetDatabaseHelper
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.database.study.dao.StudyTableDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookDB private constructor(
    private val context: Context,
    val database: SQLiteDatabase
) {
    /**
     * Created on first access; the DAOs below that take it share this one instance.
     */
    val studyTableDao: StudyTableDao by lazy { StudyDataBase.getDatabase(context).studyTableDao() }
    val bookWordDao: BookWordDao by lazy { BookWordDao(database, studyTableDao) }
    val aggregationsDao: AggregationsDao by lazy { AggregationsDao(this) }
    val phraseWordDao: PhraseWordDao by lazy { PhraseWordDao(this, studyTableDao) }

    /**
     * True when the study table has a row for the word; fetches the DAO through StudyDataBase on
     * each call rather than using the lazy field.
     */
    suspend fun isLearned(word: String): Boolean {
        return StudyDataBase.getDatabase(context).studyTableDao().findByWord(word) != null
    }

    suspend fun getLearnedWords() = studyTableDao.queryAllWords().toList()

    companion object {
        @Volatile
        private var instance: BookDB? = null

        // After this, the next getInstance opens the file again.
        fun close() {
            synchronized(this) {
                instance?.database?.close()
                instance = null
            }
        }

        // Defaults to 0 when nothing is stored, so a first initialize always sees an update (9 >
        // 0).
        fun getDatabaseVersion(): Int = PreferenceStore.getInt("book_db_version", 0)

        // The unlocked read of the volatile field serves the common case; the null check inside
        // the lock keeps two racing threads from opening two handles.
        fun getInstance(context: Context): BookDB {
            instance?.let { return it }

            return synchronized(this) {
                instance ?: run {
                    val appContext = context.applicationContext
                    BookDB(appContext, SQLiteDatabase.openDatabase(
                        AssetDatabaseHelper.getDbFilePath(appContext, "books.db"),
                        null,
                        SQLiteDatabase.OPEN_READONLY
                    )).also { instance = it }
                }
            }
        }

        suspend fun initialize(context: Context): Boolean {
            val currentVer = getDatabaseVersion()
            val newVer = 9
            // Example: stored 8 gives true and forces a fresh copy; stored 9 gives false.
            val needsUpdate = newVer > currentVer
            val result = AssetDatabaseHelper.copyAssetToStorageIfNeeded(context, "books.db", "books.db",
                needsUpdate)?.absolutePath
            // The version is written only after a successful forced copy, so a failed copy is
            // tried again on the next initialize call.
            if (result != null && needsUpdate) PreferenceStore.putInt("book_db_version", newVer)
            return result != null
        }

        fun getDatabaseFile(context: Context): File =
            File(AssetDatabaseHelper.getDbFilePath(context.applicationContext, "books.db"))

        suspend fun replaceDatabase(
            context: Context,
            sourceFile: File,
            version: Int
        ): Boolean = withContext(Dispatchers.IO) {
            val target = getDatabaseFile(context)
            val backup = File(target.parentFile, "${target.name}.bak")
            // A missing source returns false before the open database is closed.
            if (!sourceFile.exists()) return@withContext false
            try {
                close()
                target.parentFile?.mkdirs()
                // A leftover backup would make the rename below fail.
                if (backup.exists()) backup.delete()
                // Keep the current file aside so it can be restored if the copy fails
                val movedToBackup = !target.exists() || target.renameTo(backup)
                // If the current file could not be moved aside, nothing is copied and it stays in
                // place.
                if (movedToBackup) {
                    // Copy exceptions count as failure and lead to the restore branch.
                    val installed = runCatching { sourceFile.copyTo(target, overwrite = true).exists() }.getOrDefault(false) && target.exists()
                    if (installed) {
                        backup.delete()
                        PreferenceStore.putInt("book_db_version", version)
                        true
                    } else {
                        // Removes any partial copy so the backup can be renamed back.
                        if (target.exists()) target.delete()
                        backup.renameTo(target)
                        false
                    }
                } else {
                    false
                }
            } catch (_: Throwable) {
                // Restores the backup only when the target is gone, leaving an existing target
                // untouched.
                if (!target.exists() && backup.exists()) backup.renameTo(target)
                false
            }
        }
    }
}

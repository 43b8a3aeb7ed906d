/*
 * Serves word lookups from a bundled, read-only SQLite database and marks each word as learned or
 * not by checking the study database. init copies the asset file into storage and re-copies it
 * when the version stored in PreferenceStore is below DB_VERSION. getInstance opens that copied
 * file read-only, so the copy has to be in place first. replaceDatabase swaps in a new file while
 * keeping a backup, and it closes the shared instance so the next getInstance opens the new file.
 * The query methods all build their results through cursorToBean, and each caller passes in its
 * own learned check.
 */
package com.zalvelin.database.book.exam

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.prefs.PreferenceStore
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.book.table.ReadableWordTable.ResType
import com.zalvelin.database.helper.AssetDatabaseHelper
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.database.study.dao.StudyTableDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExamBookDB private constructor(
    private val context: Context,
    val database: SQLiteDatabase
) {
    /**
     * Created lazily, so building the singleton does not open the study database.
     */
    private val studyDao by lazy(::createStudyDao)

    companion object {
        private const val DB_FILE_NAME = "ebooks.db"
        private const val DB_VERSION_KEY = "ebook_db_version"
        private const val DB_VERSION = 5

        @Volatile
        private var instance: ExamBookDB? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside synchronized stops two threads from both opening the file. Only
        // the application context is kept.
        fun getInstance(context: Context): ExamBookDB {
            return instance ?: synchronized(this) {
                val appContext = context.applicationContext
                instance ?: ExamBookDB(
                    context = appContext,
                    database = SQLiteDatabase.openDatabase(AssetDatabaseHelper.getDbFilePath(appContext, DB_FILE_NAME), null, SQLiteDatabase.OPEN_READONLY)
                ).also { instance = it }
            }
        }

        // The stored version is 0 on first run, so 5 > 0 forces a copy. A stored 5 means the copy
        // only happens if the file is missing. Returns false when no file path comes back, and in
        // that case the version is not saved.
        suspend fun init(context: Context): Boolean {
            val currentVersion = getDbVersion()
            // Re-copy the bundled database when the stored version is older.
            val shouldOverwrite = DB_VERSION > currentVersion
            val filePath = AssetDatabaseHelper.copyAssetToStorageIfNeeded(
                context = context,
                dbName = DB_FILE_NAME,
                assetsName = DB_FILE_NAME,
                isForce = shouldOverwrite
            )?.absolutePath

            // Saving the version only after a successful forced copy means a failed copy is tried
            // again on the next init.
            if (filePath != null && shouldOverwrite) {
                PreferenceStore.putInt(DB_VERSION_KEY, DB_VERSION)
            }
            return filePath != null
        }

        fun getDbVersion(): Int {
            return PreferenceStore.getInt(DB_VERSION_KEY, 0)
        }

        fun getDbFile(context: Context): File {
            return File(AssetDatabaseHelper.getDbFilePath(context.applicationContext, DB_FILE_NAME))
        }

        private fun closeInstance() {
            synchronized(this) {
                instance?.database?.close()
                instance = null
            }
        }

        // Runs on the IO dispatcher and returns true only when the new file is in place. The
        // caller's version is stored as given. For example, passing 4 while DB_VERSION is 5 lets
        // the next init re-copy the bundled asset over it.
        suspend fun replaceDatabase(context: Context, sourceFile: File, version: Int): Boolean {
            return withContext(Dispatchers.IO) {
                val targetFile = getDbFile(context)
                // The current database is kept as a backup so a failed copy can be rolled back.
                val backupFile = File(targetFile.parentFile, "${targetFile.name}.bak")
                if (!sourceFile.exists()) return@withContext false

                try {
                    // The open handle is closed and cleared first so the next getInstance() reopens the
                    // new file instead of reading through the replaced one.
                    closeInstance()
                    targetFile.parentFile?.mkdirs()
                    // An old backup is removed first so that renaming the current file to the
                    // backup name can succeed.
                    if (backupFile.exists()) {
                        backupFile.delete()
                    }

                    // If the current file cannot be moved aside, nothing on disk has changed, so
                    // the old file stays in use.
                    if (targetFile.exists() && !targetFile.renameTo(backupFile)) {
                        return@withContext false
                    }

                    // The copy only counts as done when copyTo threw nothing and the target file
                    // exists afterwards.
                    val replaced = runCatching {
                        sourceFile.copyTo(targetFile, overwrite = true)
                    }.isSuccess && targetFile.exists()

                    if (replaced) {
                        backupFile.delete()
                        PreferenceStore.putInt(DB_VERSION_KEY, version)
                        true
                    } else {
                        // Any partial copy is removed before the backup is renamed back into
                        // place.
                        if (targetFile.exists()) {
                            targetFile.delete()
                        }
                        backupFile.renameTo(targetFile)
                        false
                    }
                } catch (e: Throwable) {
                    // The backup is restored only when the target is missing, so a file that is
                    // already in place is left alone.
                    if (!targetFile.exists() && backupFile.exists()) {
                        backupFile.renameTo(targetFile)
                    }
                    false
                }
            }
        }
    }

    /**
     * Reads every word in the named learned table into a set, which makes each later membership
     * check quick.
     */
    suspend fun getLearnedWords(learnedTableName: String): Set<String> {
        return studyDao.queryWordsByType(learnedTableName).toSet()
    }

    /**
     * Looks up one row. The learned check queries the DAO with that row's own resource-type key.
     */
    suspend fun getWordBean(word: String): ReadableWordTable? {
        return withContext(Dispatchers.IO) {
            val cursor = database.rawQuery("select * from words where word = ? limit 1;", arrayOf(word))
            cursor.use { currentCursor ->
                if (!currentCursor.moveToFirst()) {
                    return@withContext null
                }
                cursorToBean(currentCursor) { queryWord, resType ->
                    studyDao.findByWordAndType(queryWord, resType.learnedTableKey) != null
                }
            }
        }
    }

    /**
     * The learned set is loaded once before the loop, so each row is checked in memory instead of
     * with one DAO query per row. A limit of -1 means no LIMIT clause; any other value is bound as
     * a string.
     */
    suspend fun getWords(examType: String, limit: Int = -1): List<ReadableWordTable> {
        val output = mutableListOf<ReadableWordTable>()
        val learnedTableName = ResType.parse(examType).learnedTableKey
        val learnedWords = getLearnedWords(learnedTableName)
        withContext(Dispatchers.IO) {
            val cursor = if (limit == -1) {
                database.rawQuery("select * from words where exam_type = ?;", arrayOf(examType))
            } else {
                database.rawQuery(
                    "select * from words where exam_type = ? limit ?;",
                    arrayOf(examType, limit.toString())
                )
            }

            while (cursor.moveToNext()) {
                output.add(cursorToBean(cursor) { word, _ -> word in learnedWords })
            }
            cursor.close()
        }
        return output
    }

    /**
     * count(*) always returns a single row; the null check returns 0 just in case.
     */
    suspend fun countByExamType(examType: String): Long {
        val cursor = database.rawQuery("select count(*) from words where exam_type = ?;", arrayOf(examType))
        return cursor.use {
            cursor.moveToFirst()
            if (cursor.isNull(0)) 0L else cursor.getLong(0)
        }
    }

    /**
     * Each column is looked up by name, so a missing column throws instead of reading the wrong
     * one. Empty strings go into the third and fourth constructor arguments.
     */
    private suspend fun cursorToBean(
        cursor: Cursor,
        isLearned: suspend (String, ResType) -> Boolean
    ): ReadableWordTable {
        val word = cursor.getString(cursor.getColumnIndexOrThrow("word"))
        val translation = cursor.getString(cursor.getColumnIndexOrThrow("translation"))
        val exampleSentence = cursor.getString(cursor.getColumnIndexOrThrow("example_sentence"))
        val exampleTranslation = cursor.getString(cursor.getColumnIndexOrThrow("example_translation"))
        val type = cursor.getString(cursor.getColumnIndexOrThrow("exam_type"))

        val resType = ResType.parse(type)
        val learned = isLearned(word, ResType.parse(type))

        return ReadableWordTable(
            word,
            translation,
            "",
            "",
            exampleSentence,
            exampleTranslation,
            learned,
            resType
        )
    }

    private val Context.studyDb
        get() = StudyDataBase.getDatabase(this)

    private fun createStudyDao(): StudyTableDao {
        return context.studyDb.studyTableDao()
    }

    /**
     * Unlike getWordBean, this matches the word under any type, because it calls findByWord with
     * no type key.
     */
    suspend fun isLearned(word: String): Boolean {
        return context.studyDb.studyTableDao().findByWord(word) != null
    }

}

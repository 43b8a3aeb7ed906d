/*
 * Reads rows of the phrases table into ReadableWordTable objects of type PHRASE, each flagged as
 * learned or not from study records kept by StudyTableDao. getAll loads the learned phrase words
 * once, then passes every row through cursorToBean; getWordBean looks up one row by exact word.
 * getCount runs on the caller's dispatcher, while the row queries switch to the IO dispatcher.
 */
package com.zalvelin.database.book.basic.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.study.dao.StudyTableDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhraseWordDao(private val db: BookDB, private val studyTableDao: StudyTableDao) {

    fun database(): SQLiteDatabase {
        return db.database
    }

    suspend fun getCount(): Long {
        val cursor = database().rawQuery("select count(*) from phrases;", null)
        cursor.moveToFirst()
        // count(*) returns one row even for an empty table, so moveToFirst succeeds and an empty
        // table gives 0.
        val count = if (cursor.isNull(0)) 0L else cursor.getLong(0)
        cursor.close()
        return count
    }

    suspend fun getAll() = mutableListOf<ReadableWordTable>().apply {
        // The learned set is read once before the scan, so each row costs a set lookup instead of
        // a query.
        val learnedWords = getLearnedWords()
        withContext(Dispatchers.IO) {
            val cursor = database().rawQuery("select * from phrases;", null)
            // The cursor starts before the first row, so an empty table leaves the list empty.
            while (cursor.moveToNext()) {
                val word = cursorToBean(cursor) {
                    learnedWords.contains(it)
                }
                add(word)
            }
            cursor.close()
        }
    }

    // [exists] decides the learned flag of the phrase read from the current cursor row.
    private suspend fun cursorToBean(cursor: Cursor, exists: suspend (String) -> Boolean)
     = cursor.getString(cursor.getColumnIndexOrThrow("word")).let { word ->
        ReadableWordTable(
            word,
            cursor.getString(cursor.getColumnIndexOrThrow("translation")),
            "",
            "",
            cursor.getString(cursor.getColumnIndexOrThrow("example_sentence")),
            cursor.getString(cursor.getColumnIndexOrThrow("example_translation")),
            exists(word),
            ReadableWordTable.ResType.PHRASE)
    }


    suspend fun getWordBean(word: String) = withContext(Dispatchers.IO) {
        // use closes the cursor even if mapping throws. Only the first matching row is read, and
        // null means no phrase has that word.
        database().rawQuery("select * from phrases where word = ? limit 1;", arrayOf(word)).use { cursor ->
            if (cursor.moveToFirst()) {
                cursorToBean(cursor) {
                    // Here any study record for the word counts as learned, whatever its type,
                    // unlike the "phrase"-only set used by getAll.
                    studyTableDao.findByWord(it) != null
                }
            } else {
                null
            }
        }
    }

    /**
     * toSet drops duplicate words and gives the hash lookup used by getAll.
     */
    private suspend fun getLearnedWords() = studyTableDao.queryWordsByType("phrase").toSet()
}

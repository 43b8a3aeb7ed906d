/*
 * Reads the words table of an SQLite database and turns rows into ReadableWordTable objects, each
 * marked learned or not through StudyTableDao. Bulk readers fetch the "default" learned words once
 * as a set, then check each row against it in memory. The single-word lookup asks StudyTableDao
 * per word instead. Queries that join selected_words limit results to selected words, and most
 * readers run their database work on Dispatchers.IO.
 */
package com.zalvelin.database.book.basic.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.study.dao.StudyTableDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 属于单词表内数据的 DAO
 */
class BookWordDao(
    private val database: SQLiteDatabase,
    private val studyTableDao: StudyTableDao
) {

    /**
     * Reads six columns by name, so every query feeding it must return word, translation, stage,
     * categories, example_sentence and example_translation, or getColumnIndexOrThrow throws. The
     * learned flag comes from the caller's isLearned callback, and the resource type is always
     * DEFAULT.
     */
    private suspend fun cursorToBean(
        cursor: Cursor,
        isLearned: suspend (String) -> Boolean
    ): ReadableWordTable {
        val word = cursor.getString(cursor.getColumnIndexOrThrow("word"))
        val translation = cursor.getString(cursor.getColumnIndexOrThrow("translation"))
        val stage = cursor.getString(cursor.getColumnIndexOrThrow("stage"))
        val categories = cursor.getString(cursor.getColumnIndexOrThrow("categories"))
        val exampleSentence = cursor.getString(cursor.getColumnIndexOrThrow("example_sentence"))
        val exampleTranslation =
            cursor.getString(cursor.getColumnIndexOrThrow("example_translation"))
        val learned = isLearned(word)
        return ReadableWordTable(
            word, translation, stage, categories, exampleSentence,
            exampleTranslation, learned, ReadableWordTable.ResType.DEFAULT
        )
    }

    // 查询已学单词集合
    private suspend fun getLearnedWords(): Set<String> {
        // A set gives hashed lookups for the per-row contains checks, and duplicate words collapse
        // into one entry.
        return studyTableDao.queryWordsByType(
            "default"
        ).toSet()
    }

    // 获取已选单词数量
    suspend fun countSelectedWords(): Long {
        val sql = """SELECT COUNT(*) as total_count
FROM words w
INNER JOIN selected_words sw ON w.word = sw.word;"""
        val cursor = database.rawQuery(sql, null)
        cursor.moveToFirst()
        // COUNT(*) returns exactly one row even when nothing matches, so moveToFirst succeeds. The
        // null check falls back to 0.
        val count = if (cursor.isNull(0)) 0L else cursor.getLong(0)
        cursor.close()
        return count
    }

    suspend fun getStageCount(): Triple<Long, Long, Long> = withContext(Dispatchers.IO) {
        // The order of this list fixes the Triple order: first is 基础启蒙, second 小学进阶, third 深度精通. A
        // stage with no rows yields 0.
        val stages = listOf("基础启蒙", "小学进阶", "深度精通")
        val countList = mutableListOf<Long>()
        for (stage in stages) {
            val cursor = database.rawQuery(
                "select count(*) from words where stage = ?;",
                arrayOf(stage)
            )
            cursor.moveToFirst()
            val count = if (!cursor.isNull(0)) cursor.getLong(0) else 0L
            cursor.close()
            countList.add(count)
        }
        Triple(
            countList[0],
            countList[1],
            countList[2]
        )
    }

    /**
     * Limit 1 returns at most one row, and use closes the cursor even if mapping throws. A missing
     * word returns null.
     */
    suspend fun getWordBean(word: String): ReadableWordTable? = withContext(Dispatchers.IO) {
        val cursor = database.rawQuery(
            "select * from words where word = ? limit 1;",
            arrayOf(word)
        )
        cursor.use {
            if (it.moveToFirst()) {
                // The word counts as learned when findByWord returns a non-null record.
                cursorToBean(it) { somebody ->
                    studyTableDao.findByWord(somebody) != null
                }
            } else {
                null
            }
        }
    }

    suspend fun getWordsByStage(stage: String): List<ReadableWordTable> {
        // The learned set is loaded before switching to the IO dispatcher and reused for every
        // row.
        val learned = getLearnedWords()
        val wordList = mutableListOf<ReadableWordTable>()
        return withContext(Dispatchers.IO) {
            // A blank stage, such as "" or "  ", selects every word regardless of stage.
            val cursor: Cursor =
                if (stage.isBlank()) {
                    database.rawQuery("select * from words;", null)
                } else {
                    database.rawQuery("select * from words where stage = ?;", arrayOf(stage))
                }
            while (cursor.moveToNext()) {
                wordList.add(cursorToBean(cursor) { somebody -> learned.contains(somebody) })
            }
            cursor.close()
            wordList
        }
    }

    // 扩展查询功能：同时按阶段和分类查询（分类标签之间为“或”关系）
    suspend fun getWordsByStageAndCategories(
        stage: String,
        selectedCategories: Set<String>
    ): List<ReadableWordTable> {
        // 空分类集合时，回退到按阶段查询
        val categoriesList = selectedCategories.filter { it.isNotBlank() }
        // Blank tags are dropped first, so a set of only blank strings also falls back to the
        // stage-only query.
        if (categoriesList.isEmpty()) {
            return getWordsByStage(stage)
        }

        val learned = getLearnedWords()
        val wordList = mutableListOf<ReadableWordTable>()

        withContext(Dispatchers.IO) {
            val cursor = if (stage.isBlank()) {
                // 仅按分类（标签存于 words.categories 的逗号分隔字符串）
                val sql = """
            SELECT * FROM words 
            WHERE (
                ${categoriesList.joinToString(" OR ") { "categories LIKE ?" }}
            )
        """.trimIndent()
                // Each tag becomes a substring pattern. For {"a","b"} the clause is "categories
                // LIKE ? OR categories LIKE ?" with args "%a%" and "%b%".
                val args = categoriesList.map { "%$it%" }.toTypedArray()
                database.rawQuery(sql, args)
            } else {
                // 阶段 + 分类
                val sql = """
            SELECT * FROM words 
            WHERE stage = ? 
            AND (
                ${categoriesList.joinToString(" OR ") { "categories LIKE ?" }}
            )
        """.trimIndent()
                // The stage is bound first because its placeholder comes before the LIKE
                // placeholders in the SQL.
                val args = (listOf(stage) + categoriesList.map { "%$it%" }).toTypedArray()
                database.rawQuery(sql, args)
            }

            while (cursor.moveToNext()) {
                wordList.add(cursorToBean(cursor) { somebody -> learned.contains(somebody) })
            }
            cursor.close()
        }

        return wordList
    }

    suspend fun readAllCategory(): List<String> {
        val categoriesSet = mutableSetOf<String>()
        return withContext(Dispatchers.IO) {
            val cursor: Cursor =
                database.rawQuery("select categories from words group by categories;", null)
            while (cursor.moveToNext()) {
                // Tags are split and trimmed, and the set removes repeats. For example, "animal,
                // food" and "food" give [animal, food] in first-seen order.
                categoriesSet.addAll(cursor.getString(0).split(",").map { somebody -> somebody.trim() })
            }
            cursor.close()
            categoriesSet.toList()
        }
    }

    suspend fun readAllStage(): List<String> = withContext(Dispatchers.IO) {
        val stagesList = mutableListOf<String>()
        // Group by makes each stage appear once in the returned list.
        val cursor = database.rawQuery("select stage from words group by stage;", null)
        while (cursor.moveToNext()) {
            stagesList.add(cursor.getString(0))
        }
        cursor.close()
        stagesList
    }

    suspend fun readAllSelectedWords(): List<ReadableWordTable> {
        val learned = getLearnedWords()
        // The explicit column list supplies exactly the six columns cursorToBean looks up. Words
        // in selected_words with no match in words are left out by the inner join.
        val sql = """SELECT w.word,
       w.translation,
       w.stage,
       w.categories,
       w.example_sentence,
       w.example_translation
FROM words w
INNER JOIN selected_words sw ON w.word = sw.word;"""
        val wordList = mutableListOf<ReadableWordTable>()
        withContext(Dispatchers.IO) {
            val cursor = database.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                wordList.add(cursorToBean(cursor) { somebody -> learned.contains(somebody) })
            }
            cursor.close()
        }
        return wordList
    }
}

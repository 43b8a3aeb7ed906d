/*
 * Reads word groups from the book database's aggregations table, running each query on the IO
 * dispatcher. Each row pairs a group name with a word. The word-list methods look up a group's
 * rows and map each word to its record through the book's word DAO, dropping words that come back
 * null. Lookups return null when nothing matches, and the word-list methods turn that null into an
 * empty list.
 */
package com.zalvelin.database.book.basic.dao

import android.database.sqlite.SQLiteDatabase
import app.aggregation.AggregationTable
import app.prefs.Logger
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.table.ReadableWordTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AggregationsDao(
    val database: BookDB
) {
    /**
     * The getter reads the holder's database on each access instead of caching it.
     */
    val db get() :SQLiteDatabase = database.database

    suspend fun readAllAggregations(): List<String> = withContext(Dispatchers.IO){
        val names = mutableListOf<String>()
        // GROUP BY with ORDER BY MIN(rowid) lists each name once, in the order of its first row;
        // for example, rows A, B, A give [A, B].
        val cursor = db.rawQuery("select name from aggregations group by name ORDER BY MIN(rowid);",null)

        while (cursor.moveToNext()) {
            // The !! throws if a stored name is null.
            names.add(cursor.getString(0)!!)
        }
        cursor.close()
        names
    }

    suspend fun readAllAggregationsFromSort(): List<String> = withContext(Dispatchers.IO){
        val names = mutableListOf<String>()
        // The names come from a separate table and keep that table's rowid order.
        val cursor = db.rawQuery("select name from aggregations_sort ORDER BY rowid;", null)

        while (cursor.moveToNext()) {
            names.add(cursor.getString(0)!!)
        }
        cursor.close()
        names
    }

    suspend fun getAggregationWordsByName(name: String): List<ReadableWordTable> {
        return getAggregationsByName(name)?.map {
            // filterNotNull drops every word for which getWordBean returns null.
            database.bookWordDao.getWordBean(it.word)
        }?.filterNotNull()?: emptyList()
    }

    suspend fun getAggregationWordsByWord(word: String): List<ReadableWordTable> {
        return getAggregationByWord(word)?.let {
            // This uses the one group found for the word, then loads every word in that group,
            // including the word itself.
            getAggregationsByName(it.name)
        }?.map {
            database.bookWordDao.getWordBean(it.word)
        }?.filterNotNull()?: emptyList()
    }

    //多条数据
    suspend fun getAggregationsByName(name: String): List<AggregationTable>? = withContext(Dispatchers.IO){
        db.rawQuery("select name,word from aggregations where name = ?;", arrayOf(name)).use {
            if (it.moveToFirst()) {
                val aggregations = mutableListOf<AggregationTable>()
                do {
                    val name = it.getString(it.getColumnIndexOrThrow("name"))
                    val word = it.getString(it.getColumnIndexOrThrow("word"))
                    aggregations.add(AggregationTable(name!!,word!!))
                } while (it.moveToNext())
                aggregations
            }else null
        }
    }

    suspend fun queryAggregationsByName(name: String): List<String>? = withContext(Dispatchers.IO) {
        Logger.log("queryAggregationsByName: $name")
        val s = "select DISTINCT name from aggregations where name like ?;"
        // The % on both sides matches the text anywhere in a name; for example, "ab" finds "cab".
        // A % or _ typed by the user also acts as a wildcard.
        db.rawQuery(s, arrayOf("%$name%")).use {
            if (it.moveToFirst()) {
                val names = mutableListOf<String>()
                do {
                    names.add(it.getString(it.getColumnIndexOrThrow("name"))!!)
                } while (it.moveToNext())
                names
            }else null
        }
    }

    //单条数据
    suspend fun getAggregationByWord(word: String): AggregationTable? = withContext(Dispatchers.IO){
        // If a word is in several groups, limit 1 returns one row, and with no ORDER BY the row
        // chosen is not fixed.
        db.rawQuery("select name,word from aggregations where word = ? limit 1;",
            arrayOf(word)
        ).use {
            if (it.moveToFirst()) {
                val name = it.getString(it.getColumnIndexOrThrow("name"))
                val wordAlias = it.getString(it.getColumnIndexOrThrow("word"))
                AggregationTable(name!!,wordAlias!!)
            }else null
        }
    }
}

/*
 * Tracks per-date study counts of words in WordLearningRecords. insert adds a row and skips it on
 * conflict. increaseCount bumps the count and studyTime of the row for one word and date, then
 * reports how many rows changed. queryWordCount counts the rows for one date. record runs the
 * interface's default body in one transaction, so any DAO calls it makes commit or roll back
 * together.
 */
package com.zalvelin.database.study.dao

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

import app.database.entity.WordLearningRecord

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class WordLearningRecordDao_Impl(
  __db: RoomDatabase,
) : WordLearningRecordDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfWordLearningRecord = InsertAdapter()

  class InsertAdapter : EntityInsertAdapter<WordLearningRecord>() {
    // With OR IGNORE, a row that conflicts on a key or unique constraint is dropped silently and
    // the existing row is kept. nullif writes an id of 0 as NULL.
    override fun createQuery(): String = "INSERT OR IGNORE INTO `WordLearningRecords` (`id`,`word`,`learnDate`,`studyTime`,`count`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: WordLearningRecord) {
      statement.bindLong(index = 1, entity.id)
      statement.bindText(index = 2, entity.word)
      statement.bindText(index = 3, entity.learnDate)
      statement.bindLong(index = 4, entity.studyTime)
      // count is an Int, widened to Long because bindLong takes a Long.
      statement.bindLong(index = 5, entity.count.toLong())
    }
  }

  public override suspend fun insert(record: WordLearningRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWordLearningRecord.insert(_connection, record)
  }

  public override suspend fun increaseCount(word: String, date: String, time: Long): Int {
    // The increment is computed in SQL from the stored value: a count of 2 becomes 3, and
    // studyTime is replaced by time.
    val _sql: String = "UPDATE WordLearningRecords SET count = count + 1, studyTime = ? WHERE word = ? AND learnDate = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, time)
        _stmt.bindText(2, word)
        _stmt.bindText(3, date)
        _stmt.step()
        // Reads how many rows the UPDATE just changed on this connection; the result is 0 when no
        // row has this word and date.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun queryWordCount(date: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM WordLearningRecords WHERE learnDate = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, date)
        // COUNT(*) yields one row; its Long value is narrowed to Int for the return.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun record(word: String): Unit = performInTransactionSuspending(__db) {
    super.record(word)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

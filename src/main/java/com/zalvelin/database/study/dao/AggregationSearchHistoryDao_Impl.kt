/*
 * Stores and reads search-history rows in the AggregationSearchHistory table through Room. Each
 * method hands performSuspending a block that gets a connection, binds arguments, steps a
 * statement and closes it in a finally. Writes are marked non-read-only and run in a transaction.
 * The read is read-only and runs without one.
 */
package com.zalvelin.database.study.dao

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

import app.database.entity.AggregationSearchHistory

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class AggregationSearchHistoryDao_Impl(
  __db: RoomDatabase,
) : AggregationSearchHistoryDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfAggregationSearchHistory = InsertAdapter()

  /**
   * Holds one insert statement per DAO and binds the entity's three fields by position. With OR
   * ABORT, a constraint conflict fails the insert with an error rather than overwriting a row.
   * nullif writes an id of 0 as NULL.
   */
  class InsertAdapter : EntityInsertAdapter<AggregationSearchHistory>() {
    override fun createQuery(): String = "INSERT OR ABORT INTO `AggregationSearchHistory` (`id`,`key`,`time`) VALUES (nullif(?, 0),?,?)"

    override fun bind(statement: SQLiteStatement, entity: AggregationSearchHistory) {
      statement.bindLong(index = 1, entity.id)
      statement.bindText(index = 2, entity.key)
      statement.bindLong(index = 3, entity.time)
    }
  }

  public override suspend fun insert(history: AggregationSearchHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAggregationSearchHistory.insert(_connection, history)
  }

  /**
   * Removes every row whose key equals the argument; a key with no rows changes nothing.
   */
  public override suspend fun deleteByKey(key: String) {
    val _sql: String = "DELETE FROM AggregationSearchHistory WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, key)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllByTimeDesc(): List<AggregationSearchHistory> {
    // Newest first. Rows with equal time fall back to the higher id: two rows at time 5 with ids 3
    // and 7 come back as 7, then 3.
    val _sql: String = "SELECT * FROM AggregationSearchHistory ORDER BY time DESC, id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once, before the loop; a missing column throws
        // rather than reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _result: MutableList<AggregationSearchHistory> = mutableListOf()
        while (_stmt.step()) {
          _result.add(AggregationSearchHistory(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfKey), _stmt.getLong(_columnIndexOfTime)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the interface's default addSearchHistory body inside one transaction, so any DAO calls it
   * makes commit or roll back together.
   */
  public override suspend fun addSearchHistory(key: String): Unit = performInTransactionSuspending(__db) {
    super.addSearchHistory(key)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

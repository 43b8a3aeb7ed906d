package com.zalvelin.database.study.dao

import androidx.room.RoomDatabase
import androidx.room.g_2
import androidx.sqlite.SQLiteStatement

import app.database.entity.AggregationSearchHistory

/**
 * An id of 0 is bound but stored as NULL. Bind order in a() must follow the column list. Any
 * conflict aborts the insert.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class AggregationSearchHistoryDao_Impl(
  __db: RoomDatabase,
) : AggregationSearchHistoryDao {
  class InsertAdapter : g_2<AggregationSearchHistory>() {
    override fun b(): String = "INSERT OR ABORT INTO `AggregationSearchHistory` (`id`,`key`,`time`) VALUES (nullif(?, 0),?,?)"

    override fun a(statement: SQLiteStatement, entity: AggregationSearchHistory) {
      statement.bindLong(index = 1, entity.id)
      statement.bindText(index = 2, entity.key)
      statement.bindLong(index = 3, entity.time)
    }
  }
}

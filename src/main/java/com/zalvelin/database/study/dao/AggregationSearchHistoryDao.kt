package com.zalvelin.database.study.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import app.database.entity.AggregationSearchHistory

/**
 * The aggregation search page's history: one row per key, newest first.
 */
@Dao
interface AggregationSearchHistoryDao {
    @Insert
    suspend fun insert(history: AggregationSearchHistory)

    @Query("DELETE FROM AggregationSearchHistory WHERE `key` = :key")
    suspend fun deleteByKey(key: String)

    @Query("SELECT * FROM AggregationSearchHistory ORDER BY time DESC, id DESC")
    suspend fun getAllByTimeDesc(): List<AggregationSearchHistory>

    /**
     * Searching a key again moves it to the top instead of listing it twice.
     */
    @Transaction
    suspend fun addSearchHistory(key: String) {
        deleteByKey(key)
        insert(AggregationSearchHistory(key = key))
    }
}

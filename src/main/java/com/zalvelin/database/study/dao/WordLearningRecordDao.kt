package com.zalvelin.database.study.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.data.DateUtils
import app.database.entity.WordLearningRecord

/**
 * One row per word and day (learnDate yyyy-MM-dd); count is how often the word came up that day.
 */
@Dao
interface WordLearningRecordDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(record: WordLearningRecord)

    /**
     * Returns the number of rows changed: 0 when the word has no row on that day yet.
     */
    @Query("UPDATE WordLearningRecords SET count = count + 1, studyTime = :time WHERE word = :word AND learnDate = :date")
    suspend fun increaseCount(word: String, date: String, time: Long): Int

    @Query("SELECT COUNT(*) FROM WordLearningRecords WHERE learnDate = :date")
    suspend fun queryWordCount(date: String): Int

    /** The number of different words learned today. */
    suspend fun queryTodayWordCount(): Int = queryWordCount(DateUtils.todayString())

    @Transaction
    suspend fun record(word: String) {
        val today = DateUtils.todayString()
        val now = System.currentTimeMillis()
        if (increaseCount(word, today, now) == 0) {
            insert(WordLearningRecord(word = word, learnDate = today, studyTime = now))
        }
    }
}

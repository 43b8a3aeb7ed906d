/*
 * Room queries over video_words_table, always filtered by video_id and narrowed by video_time,
 * word, sub_index or sub_offset, plus single-row writes and a bulk delete per video. The
 * time-range list and its count use the same inclusive condition, so the count equals the size of
 * the list that the same arguments return.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.tables.CalvoRixTable

@Dao
interface CalvoRixTableDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM video_words_table WHERE id = :id")
    suspend fun getWordsById(id: Long): CalvoRixTable?

    @Query("SELECT * FROM video_words_table WHERE video_id = :videoId")
    suspend fun getWordsByVideoId(videoId: String): List<CalvoRixTable>

    /**
     * Both bounds are inclusive: startTime 1000 and endTime 2000 also return rows at exactly 1000
     * and 2000.
     */
    @Query("SELECT * FROM video_words_table WHERE video_id = :videoId AND video_time >= :startTime AND video_time <= :endTime")
    suspend fun getWordsByVideoIdAndVideoTimeRange(
        videoId: String,
        startTime: Long,
        endTime: Long
    ): List<CalvoRixTable>

    /**
     * 根据videoId和startTime、endTime查询记录数量
     */
    @Query("SELECT COUNT(*) FROM video_words_table WHERE video_id = :videoId AND video_time >= :startTime AND video_time <= :endTime")
    suspend fun getWordsCountByVideoIdAndVideoTimeRange(
        videoId: String,
        startTime: Long,
        endTime: Long
    ): Int

    @Query("SELECT * FROM video_words_table WHERE video_id = :videoId AND word = :word")
    suspend fun getWordsByVideoIdAndWord(videoId: String, word: String): List<CalvoRixTable>

    @Query("SELECT * FROM video_words_table WHERE video_id = :videoId AND sub_index = :subIndex")
    suspend fun getWordsByVideoIdAndSubIndex(videoId: String, subIndex: Int): List<CalvoRixTable>

    /**
     * Returns null when no row matches all three values.
     */
    @Query("SELECT * FROM video_words_table WHERE video_id = :videoId AND sub_index = :subIndex AND sub_offset = :subOffset")
    suspend fun getWordsByVideoIdAndSubIndexAndSubOffset(
        videoId: String,
        subIndex: Int,
        subOffset: Int
    ): CalvoRixTable?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(words: CalvoRixTable): Long

    /**
     * Update and delete find the row by the entity's primary key.
     */
    @Update
    suspend fun update(words: CalvoRixTable)

    @Delete
    suspend fun delete(words: CalvoRixTable)

    /**
     * Removes every word row of one video in a single statement.
     */
    @Query("DELETE FROM video_words_table WHERE video_id = :videoID")
    suspend fun deleteByVideoId(videoID: String)
}

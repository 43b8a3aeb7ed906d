/*
 * Counts how often each caption of a video is shown, in rows matched by video_id and index.
 * upsertCount reads the count first, then either inserts a row with 1 or runs an UPDATE, as two
 * separate calls.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.VideoCaptionDisplayCount

/**
 * How many times each caption of a video was shown.
 */
@Dao
interface VideoCaptionStatsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: VideoCaptionDisplayCount)

    /**
     * Counts one more showing: the first one creates the row with 1.
     */
    suspend fun upsertCount(videoId: String, index: String) {
        // A null from getCount means no row matched this pair, so the insert path starts the count
        // at 1.
        if (getCount(videoId, index) == null) {
            insert(VideoCaptionDisplayCount(videoId = videoId, index = index, playNum = 1))
        } else {
            incrementCount(videoId, index)
        }
    }

    @Query("SELECT * FROM video_caption_display_count WHERE video_id = :videoId")
    suspend fun getStatsForVideo(videoId: String): List<VideoCaptionDisplayCount>

    /**
     * index is quoted in backticks because INDEX is an SQL keyword.
     */
    @Query("SELECT play_num FROM video_caption_display_count WHERE video_id = :videoId AND `index` = :index")
    suspend fun getCount(videoId: String, index: String): Int?

    @Query("UPDATE video_caption_display_count SET play_num = play_num + 1 WHERE video_id = :videoId AND `index` = :index")
    suspend fun incrementCount(videoId: String, index: String)
}

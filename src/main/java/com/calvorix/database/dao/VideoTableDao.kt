/*
 * Declares the Room access interface for video_table. It covers writes of whole VideoTable
 * entities, lookups by numeric id or by video_id text, deletes by either key, and full reads
 * sorted by create_time. getAll carries no query of its own and only picks one of the two sorted
 * reads.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.tables.VideoTable

/**
 * The user's own imported videos.
 */
@Dao
interface VideoTableDao {
    /**
     * With REPLACE, inserting an existing key deletes the old row first. The returned Long is the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(table: VideoTable): Long

    @Delete
    suspend fun delete(table: VideoTable)

    @Update
    suspend fun update(table: VideoTable)

    /**
     * The "my videos" list shows the newest import first; otherwise oldest first.
     */
    suspend fun getAll(miniMode: Boolean = true): List<VideoTable> =
        if (miniMode) getAllDesc() else getAllAsc()

    /**
     * If several rows share this video_id, only the first row returned is mapped.
     */
    @Query("SELECT * FROM video_table WHERE video_id = :videoId")
    suspend fun getByVideoId(videoId: String): VideoTable?

    @Query("SELECT * FROM video_table WHERE id = :id")
    suspend fun getById(id: Long): VideoTable?

    @Query("SELECT * FROM video_table ORDER BY create_time ASC")
    suspend fun getAllAsc(): List<VideoTable>

    @Query("SELECT * FROM video_table ORDER BY create_time DESC")
    suspend fun getAllDesc(): List<VideoTable>

    /**
     * Removes every row with this video_id, whereas delete matches on id only.
     */
    @Query("DELETE FROM video_table WHERE video_id = :videoId")
    suspend fun deleteByVideoId(videoId: String)

    @Query("DELETE FROM video_table")
    suspend fun deleteAll()

    @Query("DELETE FROM video_table WHERE id = :id")
    suspend fun deleteByTableId(id: Long)
}

/*
 * Room queries over video_knowledge_points_table, always filtered by video_id and narrowed by
 * video_time range, point text or sub_index, with single-row writes and a per-video bulk delete.
 * The range list and its count use the same inclusive condition.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.tables.VideoKnowledgePointsTable

@Dao
interface VideoKnowledgePointsTableDao {
    /**
     * Returns null when the id is absent.
     */
    @Query("SELECT * FROM video_knowledge_points_table WHERE id = :id")
    suspend fun getById(id: Long): VideoKnowledgePointsTable?

    @Query("SELECT * FROM video_knowledge_points_table WHERE video_id = :videoId")
    suspend fun getByVideoId(videoId: String): List<VideoKnowledgePointsTable>

    /**
     * Both bounds are inclusive: startTime 0 and endTime 500 include rows at exactly 0 and 500.
     */
    @Query("SELECT * FROM video_knowledge_points_table WHERE video_id = :videoId AND video_time >= :startTime AND video_time <= :endTime")
    suspend fun getByVideoIdAndVideoTimeRange(
        videoId: String,
        startTime: Long,
        endTime: Long
    ): List<VideoKnowledgePointsTable>

    /**
     * 根据videoId和startTime、endTime查询记录数量
     */
    @Query("SELECT COUNT(*) FROM video_knowledge_points_table WHERE video_id = :videoId AND video_time >= :startTime AND video_time <= :endTime")
    suspend fun getCountByVideoIdAndVideoTimeRange(
        videoId: String,
        startTime: Long,
        endTime: Long
    ): Int

    @Query("SELECT * FROM video_knowledge_points_table WHERE video_id = :videoId AND point = :point")
    suspend fun getByVideoIdAndPoint(videoId: String, point: String): List<VideoKnowledgePointsTable>

    @Query("SELECT * FROM video_knowledge_points_table WHERE video_id = :videoId AND sub_index = :subIndex")
    suspend fun getByVideoIdAndSubIndex(videoId: String, subIndex: Int): List<VideoKnowledgePointsTable>

    /**
     * Arguments bind by name, so the point-before-subIndex parameter order need not match the SQL;
     * null when no row matches.
     */
    @Query("SELECT * FROM video_knowledge_points_table WHERE video_id = :videoId AND sub_index = :subIndex AND point = :point")
    suspend fun getByVideoIdAndPointAndSubIndex(
        videoId: String,
        point: String,
        subIndex: Int
    ): VideoKnowledgePointsTable?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(table: VideoKnowledgePointsTable): Long

    /**
     * Update and delete find the row by the entity's primary key.
     */
    @Update
    suspend fun update(table: VideoKnowledgePointsTable)

    @Delete
    suspend fun delete(table: VideoKnowledgePointsTable)

    /**
     * Clears every knowledge point of one video at once.
     */
    @Query("DELETE FROM video_knowledge_points_table WHERE video_id = :videoID")
    suspend fun deleteByVideoId(videoID: String)
}

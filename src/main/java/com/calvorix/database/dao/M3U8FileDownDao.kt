/*
 * Room access to m3u8_down_task rows: writes, lookups by id or url, a newest-id-first listing, and
 * a pick of the lowest-id task in a given status.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.tables.M3U8DownTask

/**
 * M3U8 文件下载任务数据访问接口
 */
@Dao
interface M3U8FileDownDao {
    /**
     * Returns the row id of the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(table: M3U8DownTask): Long

    @Update
    suspend fun update(table: M3U8DownTask)

    @Delete
    suspend fun delete(table: M3U8DownTask)

    @Query("SELECT * FROM m3u8_down_task WHERE id = :id")
    suspend fun getVideoById(id: Long): M3U8DownTask?

    @Query("SELECT * FROM m3u8_down_task WHERE url = :url")
    suspend fun getVideoByUrl(url: String): M3U8DownTask?

    @Query("SELECT * FROM m3u8_down_task ORDER BY id DESC")
    suspend fun all(): List<M3U8DownTask>

    /**
     * Takes the lowest-id task with this status, or null when none has it.
     */
    @Query("SELECT * FROM m3u8_down_task WHERE status = :status ORDER BY id ASC LIMIT 1")
    suspend fun firstByStatus(status: Int): M3U8DownTask?
}

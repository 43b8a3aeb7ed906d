/*
 * Declares the Room data access interface for the in_video_table rows. Inserts, deletes and
 * updates take whole entities, while lookups and bulk deletes run the SQL written here. getAll is
 * a default method that calls the ascending or descending query by create_time, so its
 * implementation needs no SQL of its own.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.tables.InVideoTable

/**
 * The in-app lesson videos that have been saved locally.
 */
@Dao
interface InVideoTableDao {
    /**
     * With REPLACE, inserting an entity whose id already exists deletes the old row and writes the
     * new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(table: InVideoTable)

    @Delete
    suspend fun delete(table: InVideoTable)

    /**
     * The row is matched on the entity's primary key, so an entity whose id is not stored changes
     * nothing.
     */
    @Update
    suspend fun update(table: InVideoTable)

    /**
     * Newest first by default.
     */
    suspend fun getAll(isDesc: Boolean = true): List<InVideoTable> =
        if (isDesc) getAllDesc() else getAllAsc()

    @Query("SELECT * FROM in_video_table ORDER BY create_time ASC")
    suspend fun getAllAsc(): List<InVideoTable>

    @Query("SELECT * FROM in_video_table ORDER BY create_time DESC")
    suspend fun getAllDesc(): List<InVideoTable>

    @Query("SELECT * FROM in_video_table WHERE id = :id")
    suspend fun getById(id: Long): InVideoTable?

    @Query("SELECT * FROM in_video_table WHERE video_id = :videoId")
    suspend fun getByVideoId(videoId: String): InVideoTable?

    @Query("DELETE FROM in_video_table WHERE id = :id")
    suspend fun deleteByTableId(id: Long)

    @Query("DELETE FROM in_video_table WHERE video_id = :videoId")
    suspend fun deleteByVideoId(videoId: String)

    @Query("DELETE FROM in_video_table")
    suspend fun deleteAll()
}

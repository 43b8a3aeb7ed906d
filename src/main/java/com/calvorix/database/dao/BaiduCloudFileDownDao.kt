/*
 * Room data access for rows of baidu_cloud_file_down_table keyed by fsid: insert, update and
 * delete a VideoEntity, or look one up by fsid.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.VideoEntity

@Dao
interface BaiduCloudFileDownDao {
    /**
     * A row whose fsid already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(table: VideoEntity)

    @Update
    suspend fun update(table: VideoEntity)

    @Delete
    suspend fun delete(table: VideoEntity)

    @Query("SELECT * FROM baidu_cloud_file_down_table WHERE fsid = :fsid")
    suspend fun getVideoByFsid(fsid: String): VideoEntity?
}

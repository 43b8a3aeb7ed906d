/*
 * Room row for one local video: its id, name, cover, file and subtitle paths, subtitle type, file
 * MD5, duration, playback progress and timestamps.
 */
package com.zalvelin.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * An id of 0 lets Room assign a key on insert; the create and update times default to construction
 * time and nothing here refreshes them later.
 */
@Entity(tableName = "in_video_table")
data class InVideoTable(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "video_id")
    val videoID: String,
    @ColumnInfo(name = "name")
    var videoName: String,
    @ColumnInfo(name = "cover_path")
    var coverPath: String,
    @ColumnInfo(name = "file_path")
    var filePath: String,
    @ColumnInfo(name = "srt_file_path")
    var srtFilePath: String,
    @ColumnInfo(name = "srt_type")
    var srtType: String,
    @ColumnInfo(name = "file_md5")
    var fileMd5: String,
    @ColumnInfo(name = "duration")
    var duration: Long,
    @ColumnInfo(name = "play_duration")
    var playDuration: Long = 0,
    @ColumnInfo(name = "create_time")
    var createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    var updateTime: Long = System.currentTimeMillis(),
) : Serializable {
    /**
     * These are the known srtType values, but the column is a plain string and accepts others.
     */
    companion object {
        const val SRT_TYPE_CN_EN = "cn_en"
        const val SRT_TYPE_EN = "en"
    }
}

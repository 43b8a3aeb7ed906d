/*
 * Room row for one imported video: name, cover and file paths, optional subtitle path and type,
 * file MD5, import source, duration, play progress and a time offset. The companion holds the
 * string values used for fromType and srtType.
 */
package com.zalvelin.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "video_table",
)
/**
 * Most fields are var, so a row can be edited in place. With id left at 0, Room assigns the key on
 * insert. Nothing here refreshes updateTime after construction.
 */
data class VideoTable(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @ColumnInfo(name = "video_id")
    val videoID: String,
    @ColumnInfo(name = "name")
    var videoName: String,
    @ColumnInfo(name = "cover_path")
    var coverPath: String,
    @ColumnInfo(name = "file_path")
    var filePath: String,
    @ColumnInfo(name = "srt_file_path")
    var srtFilePath: String = "",
    @ColumnInfo(name = "srt_type")
    var srtType: String = "",
    @ColumnInfo(name = "file_md5")
    var fileMd5: String,
    @ColumnInfo(name = "from_type")
    var fromType: String,
    @ColumnInfo(name = "duration")
    var duration: Long,
    @ColumnInfo(name = "play_duration")
    var playDuration: Long = 0L,
    @ColumnInfo(name = "offset_time")
    var offSetTime: Int = 0,
    @ColumnInfo(name = "create_time")
    var createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    var updateTime: Long = System.currentTimeMillis(),
) : Serializable {
    companion object Companion {
        //来源类型
        const val IMPORT_TYPE_LOCAL = "local"
        const val IMPORT_TYPE_LOCAL_SERVER = "local_server"
        const val IMPORT_TYPE_CLOUD_BAIDU = "cloud_baidu"

        /**
         * These are the values for srtType, which defaults to empty.
         */
        const val SRT_TYPE_EN = "en"
        const val SRT_TYPE_CN_EN = "cn_en"
    }
}

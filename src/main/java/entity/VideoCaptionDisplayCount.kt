package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * How often one caption (by its subtitle index) of a video was shown. id 0 lets Room assign the key.
 */
@Entity(tableName = "video_caption_display_count")
data class VideoCaptionDisplayCount(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "video_id", index = true)
    val videoId: String,
    @ColumnInfo(name = "index", index = true)
    val index: String,
    @ColumnInfo(name = "play_num")
    val playNum: Int,
)

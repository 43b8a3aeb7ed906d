package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One video's study on one date (yyyy-MM-dd): seconds watched and listened, plays, first start and
 * last end (epoch seconds). id 0 lets Room assign the key.
 */
@Entity(tableName = "video_study_record_table")
data class StudyRecord(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "video_id", index = true)
    val videoId: String,
    @ColumnInfo(name = "study_date", index = true)
    val studyDate: String,
    @ColumnInfo(name = "watch_duration")
    val watchDuration: Long,
    @ColumnInfo(name = "listen_duration")
    val listenDuration: Long,
    @ColumnInfo(name = "play_count")
    val playCount: Long,
    @ColumnInfo(name = "first_start_time")
    val firstStartTime: Long,
    @ColumnInfo(name = "last_end_time")
    val lastEndTime: Long,
) {
    val totalDuration: Long get() = watchDuration + listenDuration
}

package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cloud-drive file queued for download, keyed by its fsid. done is 1 once the file is local.
 */
@Entity(tableName = "baidu_cloud_file_down_table")
data class VideoEntity(
    @PrimaryKey
    val fsid: String,
    val taskId: String,
    val name: String,
    val localFilePath: String,
    val size: Long,
    val done: Int = 0,
)

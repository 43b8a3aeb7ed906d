package transmit

import com.baidu.netdisk.upload.UploadConfig2
import com.baidu.netdisk.upload.UploadTransmitter

/**
 * The upload of one backup row; uploadType is the drive's type code for the backup's kind.
 */
class BackupTransmitTask(
    val backupId: Int,
    filePath: String,
    remotePath: String,
    val fileName: String,
    config: UploadConfig2,
    val bduss: String?,
    val uid: String?,
    uploadType: Int,
) : UploadTransmitter(uploadType, config, filePath, remotePath, null)

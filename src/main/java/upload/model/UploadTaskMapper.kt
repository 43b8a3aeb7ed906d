/*
 * Maps UploadTaskInfo2 records into UploadTaskModel objects. It copies the file fields, parses
 * error details from extraInfo and collapses the raw task status into the four state codes that
 * UploadModelGrouper buckets on.
 */
package upload.model

import app.upload.scheduler.UploadTaskInfo2
import com.baidu.netdisk.base.utils.FileCategory
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.transmit.UploadTaskModel
import errors.ErrorMapper

internal object UploadTaskMapper {

    /**
     * 将上传任务状态映射为统一状态常量
     *
     * @param status 上传任务状态
     * @return 统一状态常量
     */
    fun toModelState(status: Int): Int {
        // 100, 104 and any unlisted status all map to 0; 110 becomes 1, 105 becomes 2 and 106
        // becomes -1.
        return when (status) {
            100 -> 0
            110 -> 1
            104 -> 0
            105 -> 2
            106 -> -1
            else -> 0
        }
    }

    /**
     * 将上传任务转换为模型类
     *
     * @param task 上传任务
     * @return 转换后的模型类
     */
    fun toUploadModel(task: UploadTaskInfo2): UploadTaskModel {
        val model = UploadTaskModel()
        model.taskId = task.id
        model.fileName = task.fileName
        model.fileSize = task.size
        model.createTime = task.date
        model.taskLocalPath = task.localUrl
        model.taskRemotePath = task.remoteUrl
        model.fsId = task.fsId
        model.setIsDir(task.isDir)
        model.setSize(task.size)
        model.offsetSize = task.offsetSize
        // The rate is kept only for raw state 104, and every other state reports 0.
        model.rate = if (task.state == 104) task.rate else 0L
        // extraInfo is parsed separately for the error code and for the error message.
        model.errorCode = ErrorMapper.parse(task.extraInfo).mErrno
        model.errorMsg = ErrorMapper.parse(task.extraInfo).mErrmsg
        // The category comes from the type derived from the file name alone.
        model.category = FileCategory.getFileCategory(FileType.getType(task.fileName, false))
        model.state = toModelState(task.state)
        return model
    }
}

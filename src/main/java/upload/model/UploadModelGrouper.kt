/*
 * Converts raw upload tasks into UploadTaskModel instances through UploadTaskMapper and buckets
 * them by the mapped state. The result always holds the keys -1, 0, 1 and 2, and each key has a
 * list that may be empty.
 */
package upload.model

import app.upload.scheduler.UploadTaskInfo2
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.util.CollectionUtils
import com.baidu.netdisk.transmit.UploadTaskModel

internal object UploadModelGrouper {

    /**
     * 将上传任务按状态分组
     *
     * @param tasks 原始上传任务列表
     * @return Map<状态常量, 模型列表>
     */
    fun groupTasksByState(tasks: ArrayList<UploadTaskInfo2?>): HashMap<Int, ArrayList<UploadTaskModel>> {
        val models = HashMap<Int, ArrayList<UploadTaskModel>>()
        val successModels = ArrayList<UploadTaskModel>()
        val allModels = ArrayList<UploadTaskModel>()
        val finishedModels = ArrayList<UploadTaskModel>()
        val waitingModels = ArrayList<UploadTaskModel>()

        if (!CollectionUtils.isEmpty(tasks)) {
            // The outer catch ends the loop on any exception outside the mapping call, and the
            // models grouped up to that point are kept.
            try {
                for (i in tasks.indices) {
                    // Null entries are skipped.
                    val entity = tasks[i] ?: continue
                    // A task that fails to convert is logged and skipped, so the remaining tasks
                    // are still grouped.
                    val uploadModel = try {
                        UploadTaskMapper.toUploadModel(entity)
                    } catch (e: Exception) {
                        NetDiskLog.e("buildUploadModels", e.message)
                        continue
                    }
                    // States outside -1..2 would be dropped. For example, raw state 104 maps to 0
                    // and lands in successModels.
                    when (uploadModel.state) {
                        -1 -> waitingModels.add(uploadModel)
                        0 -> successModels.add(uploadModel)
                        1 -> allModels.add(uploadModel)
                        2 -> finishedModels.add(uploadModel)
                    }
                    NetDiskLog.d("buildUploadModels", "【Upload-Interface】 buildModels model $i : $uploadModel")
                }
            } catch (e: Exception) {
                NetDiskLog.e("buildUploadModels", e.message)
            }
        }

        // These are set even when tasks is empty, so callers always find a list under each of the
        // four keys.
        models[0] = successModels
        models[1] = allModels
        models[2] = finishedModels
        models[-1] = waitingModels
        return models
    }
}

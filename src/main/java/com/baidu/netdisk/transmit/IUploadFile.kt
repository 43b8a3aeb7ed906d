package com.baidu.netdisk.transmit

import android.net.Uri
import androidx.annotation.AnyThread
import androidx.annotation.Keep
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.UploadConfig

/**
 * 上传服务接口类
 */
@Keep
interface IUploadFile {

    /**
     * Marked for any thread, so implementations must not assume the main thread.
     */
    @AnyThread
    fun setUploadConfig(config: UploadConfig)

    /**
     * Null is accepted here; this callback is typed for a whole task list, while the state
     * callback gets a single task.
     */
    fun setUploadProcessCallback(callback: ITransmitterCallBack<List<UploadTaskModel>>?)

    fun setUploadStateCallback(callback: ITransmitterCallBack<UploadTaskModel>?)

    /**
     * 调用这个方法前确保上传相关的配置，默认配置是：
     * [UploadConfig.buildDefaultUploadType]
     * [UploadConfig.buildDefaultAutoDeleteSource]
     *
     * @param uri 上传文件的uri列表
     * @param path 上传到服务端的文件目录
     * @param isExclusiveSpace 文件目录是否是在appspace下
     * @param callback 接受结果的回调
     */
    fun startUpload(
        uri: List<Uri>, path: String,
        isExclusiveSpace: Boolean, callback: ITransmitterCallBack<*>,
    )

    /**
     * Task ids are Int, the same kind passed to getUploadTasksById, deleteUpload, resumeUpload and
     * pauseUpload.
     */
    fun getAllUploadTasks(callback: ITransmitterCallBack<List<UploadTaskModel>>)

    fun getUploadTasksById(taskIds: List<Int>, callback: ITransmitterCallBack<List<UploadTaskModel>>)

    /**
     *
     * @param taskIds 需要删除的任务的id集合
     * @param callback 接受结果的回调
     */
    fun deleteUpload(taskIds: List<Int>, callback: ITransmitterCallBack<*>)

    /**
     * 调用这个方法前，先确认你上传文件的配置，默认配置是：
     * [UploadConfig.buildDefaultUploadType]
     * [UploadConfig.buildDefaultAutoDeleteSource]
     *
     * @param taskIds 需要继续的任务id集合
     * @param callback 接受结果的回调
     */
    fun resumeUpload(type: Int, taskIds: List<Int>, callback: ITransmitterCallBack<*>)

    fun pauseUpload(taskIds: List<Int>, callback: ITransmitterCallBack<*>)
}

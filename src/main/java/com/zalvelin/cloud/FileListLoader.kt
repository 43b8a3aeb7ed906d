package com.zalvelin.cloud

import android.app.Activity
import com.baidu.netdisk.TorvatixFile
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.FileListRequest
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult

/**
 * Lists one folder of the cloud drive through the SDK and answers on the activity's main thread:
 * the listing, or the drive's error as a LoadError. Every load asks the drive, a refresh too.
 */
class FileListLoader(private val activity: Activity) {

    class LoadError(val message: String)

    fun loadFileList(dir: String, isRefresh: Boolean, callback: (CloudFileListInfo?, LoadError?) -> Unit) {
        TorvatixFile.getInstance().getFileList(FileListRequest(dir = dir), object : ITransmitterCallBack<CloudFileListInfo> {
            override fun onResult(result: TransmitterResult<CloudFileListInfo>) {
                val error = result.errorInfo
                activity.runOnUiThread {
                    if (error == null || error.errorCode == 0) callback(result.data, null)
                    else callback(null, LoadError(error.errorMsg.ifBlank { "获取文件列表失败 (${error.errorCode})" }))
                }
            }
        })
    }
}

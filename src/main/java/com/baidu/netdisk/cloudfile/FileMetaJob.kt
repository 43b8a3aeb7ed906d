/*
 * Fetches file metadata. After logging a start line, it reads a FileMetaRequest, resolves the
 * account and checks its space token against TorvatixBase. It then has handle.request call
 * getFileMetas and wrap the returned list in FileMetaData.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.ThirdAccount

class FileMetaJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("GetFileMetaJob"){

    override fun performExecute() {
        NetDiskLog.d("NetDisk_GetFileMetaJob", " GetFileMetaJob start")
        val handle = CommonResponseHandle("GetFileMetaJob", receiver)
        // If the keys are missing, code 2 is sent with an empty bundle, and let turns send's Unit
        // into null so the next line returns.
        val keys = bundle.getParcelable<FileMetaRequest>("task_input_request")
                ?: receiver.send(2, Bundle.EMPTY).let { null }

        keys ?: return

        val account: ThirdAccount = handle.onInput(bundle) ?: return
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        handle.request(account) {
            val response = CloudFileApi().getFileMetas(account, keys)
            // A null alertmsg becomes an empty message, so ErrorInfo always receives a String.
            return@request ErrorInfo(response.errno, response.alertmsg ?: "") to
                    FileMetaResult(keys, FileMetaData(response.list))
        }
    }
}

/*
 * Lists cloud files for the bundle's account, but only when a receiver is given; with a null
 * receiver, performExecute does nothing. The request's fromExclusive flag chooses between the NAS
 * listing call and the regular one.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class FileListJob(private val bundle: Bundle, private val receiver: ResultReceiver?)
    : BaseJob("GetFileListJob") {

    override fun performExecute() {
        receiver?.let { safeReceiver ->
            val request = bundle.getParcelable<FileListRequest>("task_input_request") ?:
            safeReceiver.send(2, Bundle.EMPTY).let { null }
            request ?: return
            val handle = CommonResponseHandle("GetFileListJob", safeReceiver)
            val account: ThirdAccount = handle.onInput(bundle) ?: return
            // On a space token mismatch the job returns without calling handle.request.
            if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
                return
            }
            handle.request(account) {
                val response: SdkCloudFileResponse? =
                        if (request.fromExclusive) {
                            CloudFileApi().getNasFileList(request, account)
                        } else {
                            CloudFileApi().getFileList(request, account)
                        }
                // A null response gives ErrorInfo(-1, "") paired with CloudFileListInfo(request,
                // null).
                val errno = response?.errno ?: -1
                val alertMsg = response?.alertmsg ?: ""
                return@request ErrorInfo(errno, alertMsg) to CloudFileListInfo(request, response)
            }
        }
    }
}

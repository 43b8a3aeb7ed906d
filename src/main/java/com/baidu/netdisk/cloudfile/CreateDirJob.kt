/*
 * Background job that reads a CreateDirRequest and a ThirdAccount from the bundle, creates the
 * directory through CloudFileApi and reports the outcome to the receiver.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class CreateDirJob(val bundle: Bundle,
                   val receiver: ResultReceiver?): BaseJob("CreateDirJob") {

    override fun performExecute() {
        val receiver = this.receiver?:return
        // A missing request is reported with result code 2 and an empty bundle, before any account
        // lookup.
        val request = bundle.getParcelable<CreateDirRequest>("task_input_request") ?: return receiver.send(2, Bundle.EMPTY)
        val responseHandle = CommonResponseHandle("CreateDirJob", receiver)
        val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return
        // A space token that differs from the current TorvatixBase token ends the job without a
        // reply.
        if(account.tokenInfo.spaceToken != TorvatixBase.instance.token?.spaceToken) return
        responseHandle.request(account){
            val response = CloudFileApi().createDir(account, request)
            // When createDir returns null, errno falls back to -1 and the alert message to empty.
            ErrorInfo(response?.errno ?: -1, response?.alertmsg ?: "") to response
        }
    }
}

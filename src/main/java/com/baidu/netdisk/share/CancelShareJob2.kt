/*
 * Runs a background job that reads a share-task query from the bundle, checks the account against
 * the current login's space token, and sends the server's task result back through the
 * ResultReceiver via CommonResponseHandle.
 */
package com.baidu.netdisk.share

import android.os.Bundle
import android.os.ResultReceiver

import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class CancelShareJob2(
    val bundle: Bundle,
    val receiver: ResultReceiver
): BaseJob("CancelShareJob") {

    override fun performExecute() {
        val responseHandle = CommonResponseHandle("CancelShareJob", receiver)
        // A missing request is reported at once with result code 2 and an empty bundle.
        val requestBody = bundle.getParcelable<QueryShareTaskRequest>("task_input_request") ?: run {
            receiver.send(2, Bundle.EMPTY)
            return
        }
        val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return

        // 只处理与当前登录账号 spaceToken 一致的请求
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            // A mismatched space token ends the job without sending any result.
            return
        }
        responseHandle.request(account) {
            val response = ShareApi().queryShareTask(account, requestBody)
            // A null alertmsg becomes an empty message, so ErrorInfo always gets a string.
            ErrorInfo(response.errno, response.alertmsg ?: "") to response.data
        }
    }

}

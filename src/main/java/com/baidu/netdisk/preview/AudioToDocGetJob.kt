/*
 * Same flow as the create job, but the handle runs an AudioToDocGetAction. If the bundle lacks
 * task_input_request, the receiver gets code 2 with an empty bundle.
 */
package com.baidu.netdisk.preview

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount

class AudioToDocGetJob(val bundle: Bundle, private val receiver: ResultReceiver) :
    BaseJob("GetCategoryListJob") {

    override fun performExecute() {
        val responseHandle = CommonResponseHandle("GetCategoryListJob", receiver)
        bundle.getParcelable<AudioToDocRequest>("task_input_request") ?.run {
            // The job returns without notifying the receiver when the account is null or its space
            // token differs from the one TorvatixBase holds.
            val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return
            // 账号的 token 与当前保存的 token 不一致时不发起请求
            if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
                return
            }
            responseHandle.request(account, AudioToDocGetAction(this, account))
        } ?: receiver.send(2, Bundle.EMPTY)
    }
}

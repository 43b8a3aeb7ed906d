/*
 * Reads an AudioToDocRequest from the bundle, resolves the account through CommonResponseHandle,
 * and passes an AudioToDocCreateAction to that handle, which reports to the receiver. A missing
 * request instead sends result code 2 with an empty bundle.
 */
package com.baidu.netdisk.preview

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount

class AudioToDocCreateJob(val bundle: Bundle, private val receiver: ResultReceiver) :
    BaseJob("GetCategoryListJob") {

    override fun performExecute() {
        val responseHandle = CommonResponseHandle("GetCategoryListJob", receiver)
        bundle.getParcelable<AudioToDocRequest>("task_input_request") ?.run {
            // A null account, or a token mismatch below, ends the job with nothing sent to the
            // receiver.
            val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return
            // 账号的 token 与当前保存的 token 不一致时不发起请求
            if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
                return
            }
            responseHandle.request(account, AudioToDocCreateAction(this, account))
        } ?: receiver.send(2, Bundle.EMPTY)
    }
}

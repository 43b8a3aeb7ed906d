/*
 * Background job that reads a ThirdAccount from the bundle, checks its space token, asks
 * UserInfoApi for the quota and hands the result to the ResultReceiver through
 * CommonResponseHandle.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.userinfo.UserInfoApi

class CheckQuotaJob(val bundle: Bundle,
                    val receiver: ResultReceiver?):BaseJob("CheckQuotaJob") {
    override fun performExecute() {
        // Without a receiver there is nobody to report to, so the job ends at once.
        val receiver = this.receiver?:return
        val responseHandle = CommonResponseHandle("CheckQuotaJob", receiver)
        // Ends without a reply when onInput yields no ThirdAccount.
        val account = responseHandle.onInput(bundle) as ThirdAccount? ?: return
        // Runs only when this account's space token matches the current TorvatixBase token; otherwise
        // it returns without telling the receiver.
        if(account.tokenInfo.spaceToken != TorvatixBase.instance.token?.spaceToken) return
        responseHandle.request(account){
            val response = UserInfoApi().checkQuota(account)
            // Pairs errno and alertmsg with the quota data; a null alertmsg becomes an empty
            // string.
            ErrorInfo(response.errno,response.alertmsg?:"") to response.data
        }
    }

}

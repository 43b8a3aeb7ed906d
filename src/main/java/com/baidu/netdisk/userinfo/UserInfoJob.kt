/*
 * Fetches the account's user info in the background and returns the outcome to a ResultReceiver
 * through CommonResponseHandle. The ThirdAccount is read from the bundle. The request runs only if
 * a receiver was supplied, the account is non-null, and its spaceToken equals the one held by
 * TorvatixBase; otherwise nothing is sent.
 */
package com.baidu.netdisk.userinfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.model.UserInfo

class UserInfoJob(
        val bundle: Bundle,
        val resultReceiver: ResultReceiver?
) : BaseJob("GetUserInfoJob") {

    override fun performExecute() {
        resultReceiver?.let { receiver ->
            val responseHandle = CommonResponseHandle("GetUserInfoJob", receiver)
            val account = responseHandle.onInput(bundle) as ThirdAccount?
            if (account != null) {
                val token = TorvatixBase.getInstance().token
                if (account.tokenInfo.spaceToken == token?.spaceToken) {
                    responseHandle.request(account) {
                        val result = UserInfoApi().getUserInfo(account)
                        val userInfo = UserInfo(
                            result?.baiduName,
                            result?.netdiskName,
                            result?.avatarUrl,
                            result?.vipType,
                            result?.uk
                        )
                        // A null API result yields errno -1, an empty message, and a UserInfo
                        // whose fields are all null. This pair is what the handle delivers.
                        val errorInfo = ErrorInfo(result?.errno ?: -1, result?.alertmsg ?: "")
                        errorInfo to userInfo
                    }
                }
            }
        }
    }
}

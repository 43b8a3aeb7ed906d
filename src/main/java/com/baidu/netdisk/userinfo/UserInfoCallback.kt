/*
 * Receives a user-info result and stores the UserInfo on the TorvatixBase singleton, only when
 * errorInfo is present, its errorCode is 0 and data is non-null. Any other result leaves stored
 * state unchanged.
 */
package com.baidu.netdisk.userinfo

import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.model.UserInfo

class UserInfoCallback : ITransmitterCallBack<UserInfo> {

    override fun onResult(result: TransmitterResult<UserInfo>) {
        result.errorInfo?.let { info ->
            val errorCode = info.errorCode
            if (errorCode != 0) {
                result.errorInfo.toString()
            } else {
                // 保存我的用户信息
                (result.data as UserInfo?).toString()
                (result.data as UserInfo?)?.let {
                    TorvatixBase.getInstance().setUserInfo(it)
                }
            }
        }
    }

}

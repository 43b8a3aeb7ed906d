/*
 * Background job that reports the current account as active. It reads a ThirdAccount from the
 * input Bundle through CommonResponseHandle. It calls UserInfoApi.reportActive only when that
 * account's space token equals the one TorvatixBase holds now. Network, TLS and JSON exceptions
 * are declared for the executor to handle.
 */
package com.baidu.netdisk.account

import android.os.Bundle
import android.os.ResultReceiver

import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.userinfo.UserInfoApi

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

import org.json.JSONException

class ActiveJob(val bundle: Bundle, private val receiver: ResultReceiver?) : BaseJob("ActiveJob") {

    @Throws(RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
            NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class)
    override fun performExecute() {
        val userInfo = CommonResponseHandle("ActiveJob", receiver).onInput(bundle) as ThirdAccount?
        if (userInfo != null) {
            // A null input, or a token that differs from the current one since the job was
            // scheduled, ends the job without any report.
            if (userInfo.tokenInfo.spaceToken == TorvatixBase.instance.token?.spaceToken) {
                UserInfoApi().reportActive(userInfo)
                return
            }
        }
    }
}

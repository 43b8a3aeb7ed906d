/*
 * Background job that fetches the cloud config and stores its raw part as JSON for the lazy reader
 * in CloudConfigKt.
 */
package com.baidu.netdisk.config

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount
import com.google.gson.Gson

class CloudConfigJob(private val bundle: Bundle, private val resultReceiver: ResultReceiver?) : BaseJob("CloudConfigJob") {
    override fun performExecute() {
        val account = CommonResponseHandle("CloudConfigJob", resultReceiver)
            .onInput<ThirdAccount>(bundle)
        // Skips the fetch when the bundle has no account or its space token differs from the one
        // currently held by TorvatixBase.
        if (account == null || account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        val response = CloudConfigApi().fetchCloudConfig(account)
        // Because cloudConfig is lazy, a value stored here after the first read is not seen again
        // in the same process.
        PersonalConfig.getInstance()
            .putString("key_personal_cloud_config", Gson().toJson(response.rawConfig))
    }
}

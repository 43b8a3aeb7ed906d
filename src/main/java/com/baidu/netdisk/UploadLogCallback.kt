/*
 * Logs the error code and message that startUpload reports for an audio-to-text upload. It passes
 * nothing on, so those results never reach the caller.
 */
package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.transmit.UploadTaskModel

internal class UploadLogCallback :
    ITransmitterCallBack<UploadTaskModel> {
    override fun onResult(result: TransmitterResult<UploadTaskModel>) {
        NetDiskLog.d(
            "TorvatixPreview",
            "【Upload-SDK】 startUpload:callback error:" + result.errorInfo?.errorCode + " ,errMsg:" + result.errorInfo?.errorMsg
        )
    }
}

/*
 * Turns upload update messages into onStateChange calls on a weakly held UploadOperation. For
 * message 102, arg2 selects the transfer state, which is mapped to an outcome value. arg1 is
 * forwarded unchanged, together with a ResponseModel. Failed uploads get their error number and
 * text from the message bundle; every other state gets a default-error model.
 */
package com.baidu.netdisk.upload

import android.os.Message
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.kernel.android.ext.WeakReferenceHandler
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import upload.model.ResponseModel
import upload.model.UploadControlModel

internal class UploadHandler(reference: UploadOperation) : WeakReferenceHandler<UploadOperation>(reference) {

    override fun handleMessage(reference: UploadOperation?, msg: Message) {
        NetDiskLog.d("TransferHandler", "【Upload-Interface】 handleMessage reference:$reference")
        // A null reference means there is no operation to notify, so the message is logged and
        // dropped.
        reference?.let {
            // Only message 102 is handled; any other what value produces no call.
            when (msg.what) {
                // MESSAGE_UPLOAD_UPDATE
                102 -> {
                    val bundle = msg.data
                    val errorNum = bundle?.getInt("extra_info_num")
                    val errorMsg = bundle?.getString("extra_info")
                    // Transfer states not matched below, for example 107, fall through and call
                    // onStateChange nowhere.
                    val transferState = msg.arg2
                    when (transferState) {
                        110 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_FINISHED")
                            it.onStateChange(1, msg.arg1, ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        104 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_RUNNING")
                            it.onStateChange(0, msg.arg1, ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        105 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_PAUSE")
                            it.onStateChange(2, msg.arg1, ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        // Pending is reported with outcome 0, the same value used for running, so
                        // callers cannot tell them apart.
                        100 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_PENDING")
                            it.onStateChange(0, msg.arg1, ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        10 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_DELETED")
                            it.onStateChange(-2, msg.arg1, ResponseModel.fromErrorCode(ErrorCode.ERROR_DEFAULT))
                        }

                        106 -> {
                            NetDiskLog.d("TransferHandler", "【Upload-Interface】 MESSAGE_UPLOAD_UPDATE STATE_FAILED errorNum $errorNum")
                            // A missing bundle or missing extra_info_num gives errorNum null,
                            // which becomes -1. A missing extra_info becomes an empty message.
                            val errorCode = errorNum ?: -1
                            val errorText = errorMsg ?: ""
                            val responseModel = ResponseModel()
                            // isDefaultError is true only when the reported number equals
                            // ERROR_DEFAULT's errno. For example, the -1 fallback yields false
                            // unless that errno is also -1.
                            responseModel.isDefaultError = errorCode == ErrorCode.ERROR_DEFAULT.mErrno
                            val control = UploadControlModel()
                            control.errorNum = errorCode
                            control.errorMsg = errorText
                            responseModel.controlModel = control
                            it.onStateChange(-1, msg.arg1, responseModel)
                        }
                    }
                }
            }
        }
    }
}

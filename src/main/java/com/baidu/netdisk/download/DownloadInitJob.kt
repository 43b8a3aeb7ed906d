/*
 * Initializes the BND download SDK for an account handed in through a Bundle, with
 * CommonResponseHandle tied to the ResultReceiver. performExecute reads a ThirdAccount from the
 * bundle and stops early if it is missing or its space token differs from the one held by
 * TorvatixBase. It then sets three SDK parameters in a fixed order (app data path, user agent, app
 * id) before calling bndSdkInit. Each helper maps a null SDK return to BNDSDK_ERROR and converts
 * the code into an ErrorInfo, so the first non-default code ends the chain and is what the request
 * block returns.
 */
package com.baidu.netdisk.download

import android.os.Bundle
import android.os.ResultReceiver

import com.baidu.library.BND
import com.baidu.library.ErrorCode
import com.baidu.library.Key
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.base.NetDiskRequestParamsCreator
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.toErrorInfo
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.ThirdAccount

class DownloadInitJob(
    private val bundle: Bundle,
    private val receiver: ResultReceiver
) : BaseJob("InitDownloadJob") {
    override fun performExecute() {
        NetDiskLog.d(TAG, "InitDownloadJob performExecute")
        val commonResponseHandle = CommonResponseHandle(TAG, receiver)
        // A null input ends the job here, before request is ever called.
        val input = commonResponseHandle.onInput<ThirdAccount>(bundle) ?: run {
            NetDiskLog.d(TAG, "input null")
            return
        }
        val token = TorvatixBase.getInstance().token
        // If TorvatixBase holds no token, the comparison is made against null rather than
        // throwing.
        if (input.tokenInfo.spaceToken != token?.spaceToken) {
            NetDiskLog.d(TAG, "token error")
            return
        }
        NetDiskLog.d(TAG, "InitDownloadJob request")
        // Each step runs only if the previous one reported ERROR_DEFAULT
        commonResponseHandle.request(input) {
            var errorInfo = setAppDataPath()
            if (errorInfo.errorCode != com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                NetDiskLog.d(TAG, "dataPathError")
                return@request errorInfo to null
            }
            errorInfo = setUserAgent()
            if (errorInfo.errorCode != com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                NetDiskLog.d(TAG, "userAgentError")
                return@request errorInfo to null
            }
            errorInfo = setAppIdParameter(input)
            if (errorInfo.errorCode != com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                NetDiskLog.d(TAG, "appIDError")
                return@request errorInfo to null
            }
            NetDiskLog.d(TAG, "【NetDisk sdkinit】")
            // Reached only when all three parameters were set; the SDK's own init result then
            // decides the returned ErrorInfo.
            return@request initSdk() to null
        }
    }
    companion object {
        private const val TAG = "InitDownloadJob"

        private fun setAppDataPath(): ErrorInfo {
            // The parent of filesDir is the app's private data directory; a null return from
            // bndSetParameter counts as BNDSDK_ERROR.
            val errorCode = BND.getInstance().bndSetParameter(
                Key.APP_DATA_PATH,
                BaseApplication.mContext.filesDir.getParent()
            ) ?: ErrorCode.BNDSDK_ERROR
            if (NetDiskLog.isDebug()) {
                // Debug mode is set only when NetDiskLog reports debug, and its return value is
                // ignored, so it cannot fail this step.
                BND.getInstance().bndSetParameter(Key.DEBUG_MODE, "1")
            }
            // Two enums are compared here: the SDK's ErrorCode value is checked against the errno
            // of the external ERROR_DEFAULT.
            if (errorCode.value == com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                return com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.toErrorInfo()
            }
            return ErrorInfo(
                errorCode.value,
                "parameter ${Key.APP_DATA_PATH.name} set"
            )
        }

        private fun setAppIdParameter(input: ThirdAccount): ErrorInfo {
            val errorCode = BND.getInstance().bndSetParameter(Key.APP_ID, input.account.appId) ?: ErrorCode.BNDSDK_ERROR
            if (errorCode.value == com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                return com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.toErrorInfo()
            }
            return ErrorInfo(
                errorCode.value,
                "parameter ${Key.APP_ID.name} set"
            )
        }

        private fun setUserAgent(): ErrorInfo {
            // A null user agent skips the SDK call entirely and yields BNDSDK_ERROR, the same as a
            // null result from bndSetParameter.
            val userAgent = NetDiskRequestParamsCreator().createUserAgent()?.let {
                BND.getInstance().bndSetParameter(Key.USER_AGENT, it)
            } ?: ErrorCode.BNDSDK_ERROR
            if (userAgent.value == com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                return com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.toErrorInfo()
            }
            return ErrorInfo(
                userAgent.value,
                "parameter ${Key.USER_AGENT.name} set"
            )
        }

        private fun initSdk(): ErrorInfo {
            val errorCode = BND.getInstance().bndSdkInit(BaseApplication.mContext) ?: ErrorCode.BNDSDK_ERROR
            if (errorCode.value == com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.mErrno) {
                NetDiskLog.d(TAG, "【NetDisk】ERROR_DEFAULT")
                return com.baidu.netdisk.external.ErrorCode.ERROR_DEFAULT.toErrorInfo()
            }
            NetDiskLog.d(TAG, "【NetDisk】sdk init")
            return ErrorInfo(
                errorCode.value,
                "sdk init"
            )
        }
    }
}

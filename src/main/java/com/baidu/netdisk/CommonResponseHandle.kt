/*
 * Relays a task's input and outcome to an optional ResultReceiver, where code 1 carries a finished
 * call's ErrorInfo and data and code 2 signals missing input or a thrown exception. onInput reads
 * the typed input, and request runs the work, then forwards token-invalid error codes to the
 * shared TorvatixBase callback before sending the result. With a null receiver nothing is sent.
 */
package com.baidu.netdisk

import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver

import androidx.annotation.Keep

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.ThirdAccount

@Keep
class CommonResponseHandle(private val tag: String, private val receiver: ResultReceiver?) {

    fun <T : Parcelable> onInput(bundle: Bundle): T? {
        val inputResult = bundle.getParcelable<T>("task_input_data_key")
        if (inputResult != null) {
            return inputResult
        } else {
            // Missing input is reported as code 2 with no ErrorInfo at all, unlike the exception
            // path, and the caller still gets null back.
            receiver?.send(2, Bundle.EMPTY)
        }
        return inputResult
    }

    private fun onSuccess(errorInfo: ErrorInfo, data: Parcelable?) {
        NetDiskLog.d(tag, "errorInfo = $errorInfo, data = $data")
        val resultBundle = Bundle()
        resultBundle.putParcelable("task_result_error_key", errorInfo)
        resultBundle.putParcelable("com.baidu.netdisk.RESULT", data)
        receiver?.send(1, resultBundle)
    }

    private fun onException(receiver: ResultReceiver?, exception: Throwable) {
        NetDiskLog.e(tag, exception.message)
        val bundle = Bundle()
        // A null exception message becomes an empty string, so this ErrorInfo has code -1 and
        // non-null text.
        bundle.putParcelable("task_result_error_key", ErrorInfo(-1, exception.message ?: ""))
        receiver?.send(2, bundle)
    }

    fun <T : Parcelable> request(
        thirdAccount: ThirdAccount,
        api: () -> Pair<ErrorInfo, T?>
    ) {
        // Only api() is guarded here; exceptions thrown from onPreSuccess or onSuccess reach the
        // caller. Code 1 is sent even when the returned ErrorInfo holds an error code, so
        // receivers must inspect it.
        kotlin.runCatching {
            api()
        }.onFailure {
            onException(receiver, it)
        }.getOrNull()?.let { result ->
            onPreSuccess(result.first, thirdAccount.tokenInfo)
            onSuccess(result.first, result.second)
        }
    }

    fun onPreSuccess(errorInfo: ErrorInfo, tokenInfo: AccountTokenInfo?) {
        if (tokenInfo != null) {
            // These error codes report the account token to the token-invalid callback
            if (errorInfo.errorCode == -6
                || errorInfo.errorCode == 10104
            ) {
                val result = TransmitterResult<AccountTokenInfo>(errorInfo, tokenInfo)
                TorvatixBase.instance.tokenInvalidCallback?.onResult(result)
            }
        }
    }
}

/*
 * Checks that an account and token exist, builds an input Bundle, and queues a caller-supplied Job
 * at low priority in NetdiskExecutor. The job reports back through a CallbackResultReceiver
 * wrapping the caller's callback. execute takes a Parcelable request and checks the network only
 * when the request sets isCheckNetwork. executeBySerializable always checks the network. When the
 * account or token is missing, the callback gets an ERROR_ACCOUNT_INVALID result directly and no
 * job is scheduled.
 */
package com.baidu.netdisk

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver

import androidx.annotation.Keep

import com.baidu.netdisk.base.service.BaseServiceHelper
import com.baidu.netdisk.executor.NetdiskExecutor
import com.baidu.netdisk.executor.job.Job
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.ThirdAccount

import java.io.Serializable

@Keep
class ServiceHelper {

    /**
     * newJob receives the filled Bundle and the receiver, so the job finds its inputs under
     * "task_input_request" and "task_input_data_key" and answers through the receiver. A null
     * request skips the network check and is stored as null.
     */
    fun <T : Parcelable> execute(context: Context, request: BaseRequest?, callback: ITransmitterCallBack<T>?, newJob: (Bundle, ResultReceiver) -> Job) {
        val currAccount = TorvatixBase.instance.accountInfo
        val currToken = TorvatixBase.instance.token
        // Both values are read once, before scheduling, so the job gets the account and token
        // current at call time.
        if (currAccount == null || currToken == null) {
            val errorInfo = ErrorInfo(ErrorCode.ERROR_ACCOUNT_INVALID.mErrno, ErrorCode.ERROR_ACCOUNT_INVALID.mErrmsg)
            callback?.onResult(TransmitterResult<T>(errorInfo, null))
            NetDiskLog.d("NetDisk_ServiceHelper", "callback=$callback errorInfo=$errorInfo")
            return
        }
        val resultReceiver = CallbackResultReceiver(callback)
        if (request?.isCheckNetwork == true) {
            // The receiver is handed to the check, and the method returns without scheduling when
            // the check reports no network.
            if (!BaseServiceHelper.isNetWorkAvailable(context, resultReceiver)) {
                NetDiskLog.d("NetDisk_ServiceHelper", "NetWork Not Available resultReceiver=" + resultReceiver)
                return
            }
        }

        val bundle = Bundle()
        bundle.putParcelable("task_input_request", request)
        bundle.putParcelable("task_input_data_key", ThirdAccount(currAccount, currToken))
        NetDiskLog.d("NetDisk_ServiceHelper", "[NetDisk]  schedule $newJob")
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(newJob(bundle, resultReceiver))
    }

    fun <T : Parcelable> executeBySerializable(context: Context, request: Serializable, callback: ITransmitterCallBack<T>, newJob: (Bundle, ResultReceiver) -> Job) {
        val currUserInfo = TorvatixBase.instance.accountInfo
        val currToken = TorvatixBase.instance.token
        if (currUserInfo == null || currToken == null) {
            val errorInfo = ErrorInfo(ErrorCode.ERROR_ACCOUNT_INVALID.mErrno, ErrorCode.ERROR_ACCOUNT_INVALID.mErrmsg)
            callback.onResult(TransmitterResult<T>(errorInfo, null))
            return
        }
        val resultReceiver = CallbackResultReceiver(callback)
        // Unlike execute, this network check runs unconditionally.
        if (!BaseServiceHelper.isNetWorkAvailable(context, resultReceiver)) {
            return
        }

        val bundle = Bundle()
        bundle.putSerializable("task_input_request", request)
        bundle.putParcelable("task_input_data_key", ThirdAccount(currUserInfo, currToken))
        NetdiskExecutor.getInstance().scheduler.addJobWithLow(newJob(bundle, resultReceiver))
    }
}

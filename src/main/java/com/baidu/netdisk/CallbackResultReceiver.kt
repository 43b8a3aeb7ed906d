/*
 * Bridges a WeakRefResultReceiver to an ITransmitterCallBack. Results are handled through a
 * Handler on the main looper, and the callback is passed to the superclass as the target. Each
 * handler casts that target back to the callback type. Both the success path and the failure path
 * end in deliverResult, which unpacks the Bundle into a TransmitterResult.
 */
package com.baidu.netdisk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.util.WeakRefResultReceiver

class CallbackResultReceiver<T : Parcelable>(back: ITransmitterCallBack<T>?) : WeakRefResultReceiver<Any>(back, Handler(Looper.getMainLooper())) {

    override fun onHandlerSuccessResult(target: Any, resultCode: Bundle?) {
        notifySuccess(target as ITransmitterCallBack<T>, resultCode)
    }

    override fun onHandlerFailedResult(target: Any, resultCode: Bundle?) {
        notifyFailure(target as ITransmitterCallBack<T>, resultCode)
    }

    fun notifySuccess(iTransmitterCallBack: ITransmitterCallBack<T>, resultCode: Bundle?) {
        // The superclass handler runs first, then the callback receives the unpacked result.
        super.onHandlerSuccessResult(iTransmitterCallBack, resultCode)
        deliverResult(iTransmitterCallBack, resultCode)
    }

    fun notifyFailure(iTransmitterCallBack: ITransmitterCallBack<T>, resultCode: Bundle?) {
        super.onHandlerFailedResult(iTransmitterCallBack, resultCode)
        deliverResult(iTransmitterCallBack, resultCode)
    }

    fun deliverResult(iTransmitterCallBack: ITransmitterCallBack<T>, resultCode: Bundle?) {
        // Both keys are read from the same Bundle on either path, so a failure can still carry
        // data. A null Bundle yields a result with null error and null data. The cast to T is not
        // checked at runtime because of type erasure.
        val data = resultCode?.getParcelable<Parcelable>("com.baidu.netdisk.RESULT")
        val errorInfo = resultCode?.getParcelable<ErrorInfo>("task_result_error_key")
        iTransmitterCallBack.onResult(TransmitterResult<T>(errorInfo, data as T?))
    }
}

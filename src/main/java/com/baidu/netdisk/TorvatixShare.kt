/*
 * Exposes the share operations through a lazily built singleton, each one turning a typed request
 * and callback into a job run through a new ServiceHelper. Every method passes
 * BaseApplication.mContext, the request, the callback and a constructor reference to its job class
 * instead of a built job. No state is kept between calls.
 */
package com.baidu.netdisk

import android.content.Context

import androidx.annotation.Keep

import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.share.CancelShareJob
import com.baidu.netdisk.share.CancelShareJob2
import com.baidu.netdisk.share.CancelShareRequest
import com.baidu.netdisk.share.CancelShareResult
import com.baidu.netdisk.share.IShareOperation
import com.baidu.netdisk.share.QueryShareJob
import com.baidu.netdisk.share.QueryShareRequest
import com.baidu.netdisk.share.QueryShareResult
import com.baidu.netdisk.share.QueryShareTaskRequest
import com.baidu.netdisk.share.QueryShareTaskResult
import com.baidu.netdisk.share.ShareFileListInfo
import com.baidu.netdisk.share.ShareInfoJob
import com.baidu.netdisk.share.ShareInfoRequest
import com.baidu.netdisk.share.ShareInfoResult
import com.baidu.netdisk.share.ShareListJob
import com.baidu.netdisk.share.ShareListRequest
import com.baidu.netdisk.share.ShareSetJob
import com.baidu.netdisk.share.ShareSetRequest
import com.baidu.netdisk.share.ShareSetResult
import com.baidu.netdisk.share.ShareTransferJob
import com.baidu.netdisk.share.ShareTransferRequest
import com.baidu.netdisk.share.ShareTransferResult
import com.baidu.netdisk.share.ShareVerifyJob
import com.baidu.netdisk.share.ShareVerifyRequest
import com.baidu.netdisk.share.ShareVerifyResult
import com.baidu.netdisk.share.TransferShareJob
import com.baidu.netdisk.share.TransferShareRequest
import com.baidu.netdisk.share.TransferShareResult

@Keep
class TorvatixShare private constructor() : TorvatixLifecycleObserver, IShareOperation {

    @Keep
    companion object {
        /**
         * SYNCHRONIZED lazy init gives a single instance even if several threads touch it first at
         * the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TorvatixShare() }
    }

    /**
     * The given context is ignored; operations use BaseApplication.mContext instead, so they do
     * not depend on init having run.
     */
    override fun init(context: Context) {
    }

    override fun uninit() {
    }

    override fun cancelShare(
        request: CancelShareRequest,
        callback: ITransmitterCallBack<CancelShareResult>
    ) {
        // A new ServiceHelper per call means no helper object is shared between share operations.
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::CancelShareJob)
    }

    override fun queryShare(
        request: QueryShareRequest,
        callback: ITransmitterCallBack<QueryShareResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::QueryShareJob)
    }

    override fun queryShareTransferTask(
        request: QueryShareTaskRequest,
        callback: ITransmitterCallBack<QueryShareTaskResult>
    ) {
        // Task-status queries are paired with CancelShareJob2 rather than QueryShareJob.
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::CancelShareJob2)
    }

    override fun shareInfo(
        request: ShareInfoRequest,
        callback: ITransmitterCallBack<ShareInfoResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::ShareInfoJob)
    }

    override fun shareList(
        request: ShareListRequest,
        callback: ITransmitterCallBack<ShareFileListInfo>
    ) {
        // The callback here receives ShareFileListInfo rather than a type named like the other
        // results.
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::ShareListJob)
    }

    override fun shareSet(
        request: ShareSetRequest,
        callback: ITransmitterCallBack<ShareSetResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::ShareSetJob)
    }

    override fun shareTransfer(
        request: ShareTransferRequest,
        callback: ITransmitterCallBack<ShareTransferResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::ShareTransferJob)
    }

    override fun shareTransferFromNetdisk(
        request: TransferShareRequest,
        callback: ITransmitterCallBack<TransferShareResult>
    ) {
        // TransferShareJob handles TransferShareRequest, separate from the ShareTransferJob that
        // shareTransfer uses; the two request types are not interchangeable.
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::TransferShareJob)
    }

    override fun shareVerify(
        request: ShareVerifyRequest,
        callback: ITransmitterCallBack<ShareVerifyResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::ShareVerifyJob)
    }

}

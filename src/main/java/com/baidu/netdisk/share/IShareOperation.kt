package com.baidu.netdisk.share

import androidx.annotation.Keep
import com.baidu.netdisk.external.operation.ITransmitterCallBack

/**
 * 分享相关操作接口
 */
@Keep
interface IShareOperation {

    /**
     * 分享验证
     */
    fun shareVerify(request: ShareVerifyRequest, callback: ITransmitterCallBack<ShareVerifyResult>)

    /**
     * 查询分享
     */
    fun queryShare(request: QueryShareRequest, callback: ITransmitterCallBack<QueryShareResult>)

    /**
     * 保存为分享信息
     */
    fun shareSet(request: ShareSetRequest, callback: ITransmitterCallBack<ShareSetResult>)

    /**
     * 分享信息
     */
    fun shareInfo(request: ShareInfoRequest, callback: ITransmitterCallBack<ShareInfoResult>)

    /**
     * 分享列表
     */
    fun shareList(request: ShareListRequest, callback: ITransmitterCallBack<ShareFileListInfo>)

    /**
     * 转存分享信息
     */
    fun shareTransfer(
        request: ShareTransferRequest,
        callback: ITransmitterCallBack<ShareTransferResult>
    )

    /**
     * 网盘文件转存分享
     */
    fun shareTransferFromNetdisk(
        request: TransferShareRequest,
        callback: ITransmitterCallBack<TransferShareResult>
    )

    /**
     * 查询分享转存任务
     */
    fun queryShareTransferTask(
        request: QueryShareTaskRequest,
        callback: ITransmitterCallBack<QueryShareTaskResult>
    )

    /**
     * 取消分享
     */
    fun cancelShare(request: CancelShareRequest, callback: ITransmitterCallBack<CancelShareResult>)


}

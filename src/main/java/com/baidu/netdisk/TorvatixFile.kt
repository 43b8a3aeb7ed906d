/*
 * Offers the SDK's file calls as one singleton that registers itself with TorvatixBase when first
 * used. The listing, meta, search, category, directory, operation-query and quota calls each hand
 * a job constructor to a new ServiceHelper. Rename, move, copy and delete are instead repacked by
 * operate into an InnerFileOperation with a type string. Nothing is set up in init or torn down in
 * uninit.
 */
package com.baidu.netdisk

import android.content.Context
import androidx.annotation.Keep
import com.baidu.netdisk.cloudfile.CategoryFileListJob
import com.baidu.netdisk.cloudfile.CategoryFileListRequest
import com.baidu.netdisk.cloudfile.CheckQuotaJob
import com.baidu.netdisk.cloudfile.CloudCategoryFileListResult
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.CreateDirJob
import com.baidu.netdisk.cloudfile.CreateDirRequest
import com.baidu.netdisk.cloudfile.CreateDirResponse
import com.baidu.netdisk.cloudfile.FileListJob
import com.baidu.netdisk.cloudfile.FileListRequest
import com.baidu.netdisk.cloudfile.FileMetaJob
import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.cloudfile.FileMetaResult
import com.baidu.netdisk.cloudfile.FileOperationJob
import com.baidu.netdisk.cloudfile.IFileOperation
import com.baidu.netdisk.cloudfile.QueryOperationJob
import com.baidu.netdisk.cloudfile.QueryOperationRequest
import com.baidu.netdisk.cloudfile.QueryOperationResult
import com.baidu.netdisk.cloudfile.SearchFileJob
import com.baidu.netdisk.cloudfile.SearchFileRequest
import com.baidu.netdisk.cloudfile.SearchFileResult
import com.baidu.netdisk.external.operation.FileOperationRequest
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.InnerFileOperation
import com.baidu.netdisk.external.operation.OperationMoveFile
import com.baidu.netdisk.external.operation.OperationRenameFile
import com.baidu.netdisk.external.operation.OperationResult
import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.model.QuotaInfo
import java.io.Serializable

/**
 * The file calls of the SDK. Each runs its job on the SDK's executor for the current account and
 * answers on the main thread through the callback.
 */
@Keep
class TorvatixFile private constructor() : TorvatixLifecycleObserver, IFileOperation {

    @Keep
    companion object {
        /**
         * Created under a lock on first access, so registration as a lifecycle observer happens
         * once.
         */
        private val instance: TorvatixFile by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TorvatixFile().also { TorvatixBase.instance.registerLifecycleObserver(it) }
        }

        /**
         * JvmName and JvmStatic let Java callers write TorvatixFile.get().
         */
        @JvmStatic
        @JvmName("get")
        fun getInstance() = instance
    }

    /**
     * Nothing to prepare: each call builds its own ServiceHelper.
     */
    override fun init(context: Context) {
    }

    /**
     * uninit holds nothing to release either.
     */
    override fun uninit() {
    }

    override fun getFileList(request: FileListRequest, callback: ITransmitterCallBack<CloudFileListInfo>) {
        // Each call makes a new ServiceHelper and passes the application context, the request, the
        // callback and a reference to the job's constructor; the other listing calls follow the
        // same shape.
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::FileListJob)
    }

    override fun getFileMeta(request: FileMetaRequest, callback: ITransmitterCallBack<FileMetaResult>) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::FileMetaJob)
    }

    override fun searchFile(request: SearchFileRequest, callback: ITransmitterCallBack<SearchFileResult>) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::SearchFileJob)
    }

    override fun getCategoryFileList(
        request: CategoryFileListRequest,
        callback: ITransmitterCallBack<CloudCategoryFileListResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::CategoryFileListJob)
    }

    override fun createDir(request: CreateDirRequest, callback: ITransmitterCallBack<CreateDirResponse>) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::CreateDirJob)
    }

    override fun renameFile(
        request: FileOperationRequest<OperationRenameFile>,
        callback: ITransmitterCallBack<OperationResult>
    ) = operate("rename", request, callback)

    /**
     * Move and copy take the same OperationMoveFile request and differ only in the type string
     * passed to operate.
     */
    override fun moveFile(
        request: FileOperationRequest<OperationMoveFile>,
        callback: ITransmitterCallBack<OperationResult>
    ) = operate("move", request, callback)

    override fun copyFile(
        request: FileOperationRequest<OperationMoveFile>,
        callback: ITransmitterCallBack<OperationResult>
    ) = operate("copy", request, callback)

    /**
     * Delete's request is typed on String instead of an operation class.
     */
    override fun deleteFile(request: FileOperationRequest<String>, callback: ITransmitterCallBack<OperationResult>) =
        operate("delete", request, callback)

    override fun queryOperation(
        request: QueryOperationRequest,
        callback: ITransmitterCallBack<QueryOperationResult>
    ) {
        ServiceHelper().execute(BaseApplication.mContext, request, callback, ::QueryOperationJob)
    }

    override fun checkQuota(callback: ITransmitterCallBack<QuotaInfo>) {
        // The quota check takes no parameters, so the request is null.
        ServiceHelper().execute(BaseApplication.mContext, null, callback, ::CheckQuotaJob)
    }

    /**
     * Sends one file-manager operation ("rename", "move", "copy" or "delete") for the request's
     * files.
     */
    private fun <T : Serializable> operate(
        type: String,
        request: FileOperationRequest<T>,
        callback: ITransmitterCallBack<OperationResult>
    ) {
        // The request's fields are copied into InnerFileOperation alongside the type, so one
        // FileOperationJob serves all four operations.
        val operation = InnerFileOperation(
            type, request.parallelType, request.duplicateType, request.fileList,
            request.deviceId, request.fromExclusive
        )
        // executeBySerializable takes the repacked operation, where the other calls pass their
        // request.
        ServiceHelper().executeBySerializable(BaseApplication.mContext, operation, callback, ::FileOperationJob)
    }
}

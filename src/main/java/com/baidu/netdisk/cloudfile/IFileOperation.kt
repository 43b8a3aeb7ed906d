/*
 * Declares the cloud-file calls the SDK exposes. Each call reports through an ITransmitterCallBack
 * typed by its result, and every call except checkQuota takes a request object. Rename, move, copy
 * and delete share FileOperationRequest, parameterized by the type of item each one carries.
 */
package com.baidu.netdisk.cloudfile

import androidx.annotation.Keep
import com.baidu.netdisk.external.operation.FileOperationRequest
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.OperationMoveFile
import com.baidu.netdisk.external.operation.OperationRenameFile
import com.baidu.netdisk.external.operation.OperationResult
import com.baidu.netdisk.model.QuotaInfo

/**
 * The file calls of the SDK: listing, metadata, search, folders, file operations and quota.
 */
@Keep
interface IFileOperation {
    fun getFileList(request: FileListRequest, callback: ITransmitterCallBack<CloudFileListInfo>)

    fun getFileMeta(request: FileMetaRequest, callback: ITransmitterCallBack<FileMetaResult>)

    fun searchFile(request: SearchFileRequest, callback: ITransmitterCallBack<SearchFileResult>)

    /**
     * Its result type is CloudCategoryFileListResult, not the CloudFileListInfo of getFileList.
     */
    fun getCategoryFileList(request: CategoryFileListRequest, callback: ITransmitterCallBack<CloudCategoryFileListResult>)

    fun createDir(request: CreateDirRequest, callback: ITransmitterCallBack<CreateDirResponse>)

    fun renameFile(request: FileOperationRequest<OperationRenameFile>, callback: ITransmitterCallBack<OperationResult>)

    fun moveFile(request: FileOperationRequest<OperationMoveFile>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * Copy takes the same OperationMoveFile items as move.
     */
    fun copyFile(request: FileOperationRequest<OperationMoveFile>, callback: ITransmitterCallBack<OperationResult>)

    /**
     * The items of a delete are plain strings.
     */
    fun deleteFile(request: FileOperationRequest<String>, callback: ITransmitterCallBack<OperationResult>)

    fun queryOperation(request: QueryOperationRequest, callback: ITransmitterCallBack<QueryOperationResult>)

    fun checkQuota(callback: ITransmitterCallBack<QuotaInfo>)
}

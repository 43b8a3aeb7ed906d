/*
 * Parcelable response holding a Long taskId and a non-null list of OperationResultFile entries on
 * top of BaseResponse.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import com.baidu.netdisk.external.operation.OperationResultFile
import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class FileOperationResponse(val taskId: Long, val info: List<OperationResultFile>): BaseResponse(),
        Parcelable

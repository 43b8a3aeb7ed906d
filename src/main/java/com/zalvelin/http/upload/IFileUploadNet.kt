package com.zalvelin.http.upload

import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.bean.FileUploadBean
import com.zalvelin.http.upload.impl.AliOSSFileUploadNetImpl
import com.zalvelin.http.upload.impl.TencentCOSUploadImpl
import java.util.Date

/** A cloud storage that UploadUtil puts files in: Ali OSS in China, Tencent COS elsewhere. */
interface IFileUploadNet {

    /** The object key: the kind of file, the day of the upload (yyyyMMdd) and the file's name. */
    fun getUploadPath(dir: String, name: String): String =
        "$dir/${UploadDateFormatter.getDateFormat().format(Date())}/$name"

    suspend fun uploadToStorageImpl(
        dir: String,
        name: String,
        suffix: String,
        file: Any,
        onProgress: (currentSize: Long, totalSize: Long) -> Unit
    ): Result<FileUploadBean>

    companion object {
        suspend fun uploadFile(
            type: String,
            name: String,
            md5: String,
            file: Any,
            onProgress: (currentSize: Long, totalSize: Long) -> Unit
        ): Result<FileUploadBean> {
            val storage: IFileUploadNet = if (UserRegionUtils.isChina()) AliOSSFileUploadNetImpl else TencentCOSUploadImpl
            return storage.uploadToStorageImpl(type, name, name.substringAfterLast('.', ""), file, onProgress)
        }
    }
}

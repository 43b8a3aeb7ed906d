/*
 * Resolves the primary and secondary storage roots once, when the object is initialised. It tests
 * paths against those roots and their DCIM folders by plain string prefix. toRemotePath sends
 * DOCUMENT paths to DocumentRemotePathMaker and every other type to MediaRemotePathMaker. Each
 * maker and each DCIM builder reads the DCIM folder name from DeviceInfo on every call.
 */
package com.baidu.netdisk.backup.task

import android.os.Environment
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.kernel.ApplicationUtil
import com.baidu.netdisk.kernel.util.deviceinfo.DeviceInfo
import com.baidu.netdisk.kernel.util.storage.DeviceStorageManager

/**
 * 存储路径工具类
 */
object StoragePathUtils {

    /**
     * 外部存储路径
     */
    private val externalStoragePath: String? = Environment.getExternalStorageDirectory()?.absolutePath

    /**
     * 第二存储器路径
     */
    private val secondaryStoragePath =
            DeviceStorageManager.createDevicesStorageManager(
                    ApplicationUtil.context ?: BaseApplication.mContext)
                    .secondaryStoragePath

    /**
     * 构造主外部存储上的拍照目录
     */
    fun buildExternalDcimPath(): String {
        // A null root is interpolated as the text null, which is why isExternalDcimPath checks the
        // root before calling this.
        return "$externalStoragePath/${DeviceInfo.getDCIMpath()}"
    }

    /**
     * 构造第二外部存储上的拍照目录
     */
    fun buildSecondaryDcimPath(): String {
        return "$secondaryStoragePath/${DeviceInfo.getDCIMpath()}"
    }

    /**
     * 主外部存储上的拍照目录
     */
    fun getExternalDcimPath(): String {
        return buildExternalDcimPath()
    }

    /**
     * 是否位于主外部存储上的拍照目录
     */
    fun isExternalDcimPath(path: String): Boolean {
        if (externalStoragePath == null) {
            return false
        }
        // Example: with root /storage/emulated/0 and a DCIM folder name of DCIM,
        // /storage/emulated/0/DCIM/Camera/a.jpg matches.
        return path.startsWith(buildExternalDcimPath())
    }

    /**
     * 第二外部存储上的拍照目录
     */
    fun getSecondaryDcimPath(): String {
        return buildSecondaryDcimPath()
    }

    /**
     * 是否位于第二外部存储上的拍照目录
     */
    fun isSecondaryDcimPath(path: String): Boolean {
        if (secondaryStoragePath == null) {
            return false
        }
        // This holds the same prefix rule as the primary check. When no secondary storage is
        // known, it returns false before the path is built.
        return path.startsWith(buildSecondaryDcimPath())
    }

    /**
     * 主外部存储上的根目录
     */
    fun getExternalStoragePath(): String? {
        return externalStoragePath
    }

    /**
     * 是否位于主外部存储上的根目录
     */
    fun isExternalStoragePath(path: String): Boolean {
        // When no primary root is known, every path tests false.
        return externalStoragePath?.run {
            path.startsWith(this)
        } ?: false
    }

    /**
     * 第二外部存储上的根目录
     */
    fun getSecondaryStoragePath(): String? {
        return secondaryStoragePath
    }

    /**
     * 是否位于第二外部存储上的根目录
     */
    fun isSecondaryStoragePath(path: String): Boolean {
        // When no secondary root is known, every path tests false.
        return secondaryStoragePath?.run {
            path.startsWith(this)
        } ?: false
    }

    /**
     * 本地路径转远程路径
     */
    fun toRemotePath(type: BackupType, path: String): String {
        // PHOTO, VIDEO and any unlisted type keep media folder structure; only DOCUMENT is
        // flattened to the document root.
        return when (type) {
            BackupType.PHOTO -> MediaRemotePathMaker.make(path)
            BackupType.VIDEO -> MediaRemotePathMaker.make(path)
            BackupType.DOCUMENT -> DocumentRemotePathMaker.make(path)
            else -> MediaRemotePathMaker.make(path)
        }
    }

}

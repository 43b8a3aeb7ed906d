/*
 * Maps a local media path to a remote path under the media remote root; the cases are checked in
 * order.
 */
package com.baidu.netdisk.backup.task

import document.DocumentPaths
import com.baidu.netdisk.kernel.util.deviceinfo.DeviceInfo
import java.io.File

/**
 * 媒体文件远程目录生成器
 */
object MediaRemotePathMaker : IRemotePathMaker {

    override fun make(localPath: String): String {
        val file = File(localPath)
        val parent = file.parentFile

        return when {
            // The local DCIM prefix is replaced by the remote root plus the DCIM folder name, so
            // DCIM subfolders are kept.
            StoragePathUtils.isExternalDcimPath(localPath) ->
                localPath.replace(
                        StoragePathUtils.getExternalDcimPath(),
                        "${DocumentPaths.getMediaRemoteRootPath()}/${DeviceInfo.getDCIMpath()}"
                )

            // Secondary-storage DCIM uses the same folder name with (1) appended, which keeps it
            // apart from primary DCIM.
            StoragePathUtils.isSecondaryDcimPath(localPath) ->
                localPath.replace(
                        StoragePathUtils.getSecondaryDcimPath(),
                        "${DocumentPaths.getMediaRemoteRootPath()}/${DeviceInfo.getDCIMpath()}(1)"
                )

            // Other files under a storage root keep only their parent folder's name. Files
            // directly in the root fall through to else and keep just their name.
            StoragePathUtils.isExternalStoragePath(localPath)
                && parent?.absolutePath != StoragePathUtils.getExternalStoragePath() ->
                "${DocumentPaths.getMediaRemoteRootPath()}/${parent?.let { p -> "${p.name}/${file.name}" } ?: file.name}"

            StoragePathUtils.isSecondaryStoragePath(localPath)
                && parent?.absolutePath != StoragePathUtils.getSecondaryStoragePath() ->
                "${DocumentPaths.getMediaRemoteRootPath()}/${parent?.let { p -> "${p.name}/${file.name}" } ?: file.name}"

            else ->
                "${DocumentPaths.getMediaRemoteRootPath()}/${file.name}"
        }
    }

}

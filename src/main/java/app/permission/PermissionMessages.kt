package app.permission

import android.Manifest

/** The tip shown at the top of the screen while a permission is being asked for; "" shows none. */
object PermissionMessages {
    fun messageFor(permission: String): String = when (permission) {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储权限使用说明：用于读取和保存您导入的视频文件"
        Manifest.permission.READ_MEDIA_VIDEO -> "视频权限使用说明：用于从相册选择并导入视频"
        Manifest.permission.READ_MEDIA_IMAGES -> "照片权限使用说明：用于选择头像图片"
        Manifest.permission.POST_NOTIFICATIONS -> "通知权限使用说明：用于显示下载和导入进度"
        else -> ""
    }
}

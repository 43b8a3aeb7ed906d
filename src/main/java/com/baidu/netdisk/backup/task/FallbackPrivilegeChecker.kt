package com.baidu.netdisk.backup.task

import android.Manifest
import android.os.Build

/**
 * Videos need the app to read the device's videos (from Android 13 on), falling back to reading
 * its storage before that.
 */
object FallbackPrivilegeChecker : IPrivilegeChecker {
    override fun check(): Int = DefaultPrivilegeChecker.granted(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
    )
}

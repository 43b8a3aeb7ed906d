/*
 * Turns a runtime permission check into an ErrorCode errno; the video checker reuses granted with
 * its own permission.
 */
package com.baidu.netdisk.backup.task

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.external.ErrorCode

/**
 * Photos and documents need the app to read the device's storage (its images from Android 13 on).
 */
object DefaultPrivilegeChecker : IPrivilegeChecker {

    /**
     * Without an application instance the result is the no-privilege errno, the same as a refused
     * permission, so callers cannot tell the two apart.
     */
    internal fun granted(permission: String): Int {
        val context = BaseApplication.getInstance() ?: return ErrorCode.ERROR_HAVE_NO_PRIVILEGE.mErrno
        return if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) ErrorCode.ERROR_DEFAULT.mErrno
        else ErrorCode.ERROR_HAVE_NO_PRIVILEGE.mErrno
    }

    /**
     * SDK level 33 is Android 13, where READ_MEDIA_IMAGES takes over from READ_EXTERNAL_STORAGE.
     */
    override fun check(): Int = granted(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    )
}

package app.storage

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base2.AppContext

/**
 * The permission to read the device's videos: READ_MEDIA_VIDEO from Android 13, before that
 * READ_EXTERNAL_STORAGE.
 */
object StoragePermission {
    private const val REQUEST_CODE = 1001

    private val permission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.READ_EXTERNAL_STORAGE

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(AppContext.application, permission) == PackageManager.PERMISSION_GRANTED

    fun requestStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
    }
}

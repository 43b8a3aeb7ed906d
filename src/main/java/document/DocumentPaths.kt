package document

import android.os.Build

/**
 * Where backups go in the drive: one folder for this device, with media and documents in folders
 * of their own.
 */
object DocumentPaths {
    @JvmStatic
    fun getRemoteRootPath(): String = "/backup/${Build.MODEL}"

    @JvmStatic
    fun getMediaRemoteRootPath(): String = "${getRemoteRootPath()}/media"

    @JvmStatic
    fun getDocumentRemoteRootPath(): String = "${getRemoteRootPath()}/documents"
}

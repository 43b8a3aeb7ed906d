/*
 * Returns the app's no-backup files directory from a Context, static for Java callers.
 */
package storage

import android.content.Context
import java.io.File

object NoBackupDir {
    @JvmStatic
    fun getNoBackupDir(context: Context): File =
        context.noBackupFilesDir
}

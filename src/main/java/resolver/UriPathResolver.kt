package resolver

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.baidu.netdisk.kernel.util.file.CloseUtils

/**
 * The local file path behind a uri: a file uri's own path, a content uri's _data column.
 */
object UriPathResolver {
    @JvmStatic
    fun getPath(context: Context?, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        val cursor = runCatching {
            context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
        }.getOrNull() ?: return null
        try {
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        } finally {
            CloseUtils.closeIO(cursor)
        }
    }
}

package app.prefs

import android.content.Context
import android.provider.MediaStore
import com.zalvelin.utilsmodule.bean.MediaBean
import java.io.File

/** The device's gallery images (MediaStore), newest first; null when the store can't be read. */
class MediaLoader {
    fun loadMedia(context: Context?): List<MediaBean>? {
        val resolver = context?.contentResolver ?: return null
        val cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        ) ?: return null
        return cursor.use {
            val column = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            generateSequence { if (it.moveToNext()) it.getString(column) ?: "" else null }
                .filter { path -> File(path).isFile }
                .map { path -> MediaBean(path) }
                .toList()
        }
    }
}

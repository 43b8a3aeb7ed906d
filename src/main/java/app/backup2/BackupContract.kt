package app.backup2

import android.net.Uri
import com.baidu.netdisk.base.storage.db.BaseContract

/**
 * The backup provider's uris; each names its account in the "bduss" parameter.
 */
object BackupContract {
    fun authority(): String = BaseContract.contentAuthority + ".backup"

    object TaskUris {
        fun forBduss(bduss: String?): Uri =
            Uri.parse("content://${authority()}/backup").buildUpon().appendQueryParameter("bduss", bduss).build()
    }
}

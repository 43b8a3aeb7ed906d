/*
 * Collects photo or video files from the device media store incrementally: each scan queries rows
 * whose id is above the largest id stored for this backup type, keeps paths the filter accepts
 * that exist as regular files, and stores the new largest kept id for the next scan. An initial
 * scan resets the stored id first, so the id clause is dropped. When observeChanges is set,
 * startScan registers a content observer on the type's media URI that calls invalidate on change,
 * and stopScan removes it.
 */
package app.scan

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.provider.MediaStore
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import com.baidu.netdisk.config.PersonalConfig
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.util.file.CloseUtils
import java.io.File
import app.scanresult.ScannedFile
import app.scanresult.ScanResult

/**
 * MediaScanner 用于扫描media数据库的文件，需要外部提供BackupType
 */
class MediaScanner(
    private val type: BackupType,
    private val observeChanges: Boolean,
    private val filter: IScanFilter,
    private val isScanAllowed: (() -> Unit)?
) : BaseScanner() {

    companion object {
        /**
         * One config key per backup type value, e.g. type 2 gives "key_backup_scan_max_id_2".
         */
        fun scanKey(type: Int): String = "key_backup_scan_max_id_$type"
    }

    /**
     * May be null; observer registration and removal then do nothing, because of the safe calls
     * below.
     */
    private val context: Context? = BaseApplication.getInstance()
    /**
     * onChange runs on the main thread, and any change under the watched URI calls invalidate on
     * this scanner.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            invalidate()
        }
    }

    /**
     * Synchronized so concurrent calls on one instance don't interleave reading and writing the
     * stored max id.
     */
    @Synchronized
    override fun doScan(): ScanResult {
        NetDiskLog.d("MediaScanner", "media start scan")

        // if backup is initial scan, reset max scanned id
        if (initialScan) {
            PersonalConfig.getInstance().putLong(scanKey(type.type), 0)
        }
        isScanAllowed?.invoke()
        val files = mutableListOf<ScannedFile>()
        val lastScanId = PersonalConfig.getInstance().getLong(scanKey(type.type), 0)
        // E.g. stored id 120 gives the selection "_id > 120", so only newer rows come back; with
        // no positive id stored the clause is left out.
        val condition = if (lastScanId <= 0) "" else "${BaseColumns._ID} > $lastScanId"
        // maxId is -1 when no row was kept, and the check below then leaves the stored id
        // unchanged.
        val maxId = queryMedia(files, contentUri(), MediaColumns.getColumns(), condition)
        // A stopped scan's files are not reported (see BaseScanner), so its max id is not kept.
        if (maxId > 0 && isScanning()) PersonalConfig.getInstance().putLong(scanKey(type.type), maxId)
        NetDiskLog.d("MediaScanner", "media end scan ${files.size}")
        return ScanResult(files)
    }

    private fun queryMedia(
        files: MutableList<ScannedFile>,
        uri: Uri,
        columns: Array<String>,
        selection: String?,
    ): Long {
        // Only ids of kept rows raise maxId: with rows 5, 6 and 7 where 7 fails the filter, 6 is
        // stored and 7 is queried again next scan.
        var maxId = -1L
        var cursor: Cursor? = null
        try {
            cursor = BaseApplication.getInstance().contentResolver.query(uri, columns, selection, null, null)
            // A null cursor yields -1, so nothing is saved; the finally block still runs.
            if (cursor == null) return maxId
            val idLocation = cursor.getColumnIndex(BaseColumns._ID)
            val pathLocation = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            // moveToNext runs before the stop check, so a stop ends the loop at the next row and
            // rows already added stay in files.
            while (cursor.moveToNext() && isScanning()) {
                val id = cursor.getLong(idLocation)
                val path = cursor.getString(pathLocation)
                if (path != null && filter.acceptFile(path)) {
                    val file = File(path)
                    if (file.exists() && file.isFile) {
                        files.add(
                            ScannedFile(
                                absolutePath = file.absolutePath,
                                fileName = file.name,
                                fileType = file.extension,
                                fileSize = file.length(),
                                modifyTime = file.lastModified(),
                            )
                        )

                        if (id > maxId) {
                            maxId = id
                        }
                    }
                }
            }
        } finally {
            // Runs on normal end, early return and exception alike, so the cursor is closed on
            // each path.
            CloseUtils.closeIO(cursor)
        }
        return maxId
    }

    private fun contentUri(): Uri {
        // Only PHOTO and VIDEO map to a URI; other types throw, which doScan lets propagate while
        // startScan's runCatching absorbs it.
        return when (type) {
            BackupType.PHOTO -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            BackupType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> throw IllegalArgumentException("media backup can not accept type $type")
        }
    }

    override fun startScan() {
        super.startScan()
        if (!observeChanges) return
        // runCatching swallows any failure here, so startScan still succeeds, just without an
        // observer.
        runCatching {
            // Unregistering first keeps repeated startScan calls from registering the observer
            // twice; passing true also watches descendant URIs.
            context?.contentResolver?.unregisterContentObserver(observer)
            context?.contentResolver?.registerContentObserver(contentUri(), true, observer)
        }
    }

    override fun stopScan() {
        super.stopScan()
        if (!observeChanges) return
        runCatching {
            // After stop, media changes no longer call invalidate.
            context?.contentResolver?.unregisterContentObserver(observer)
        }
    }
}

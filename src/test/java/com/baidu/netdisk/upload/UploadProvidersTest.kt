/*
 * Tests two content providers through the app's content resolver, with a fresh session for each
 * test. One provider holds upload tasks keyed by the signed-in account's bduss. The other holds
 * backup tasks and is reached through a helper. Each test inserts rows, then reads them back
 * through filtered URIs and checks that only the matching rows come back, and only for the
 * signed-in account. setUp must run before any resolver use, because resolver and bduss both read
 * from the session. tearDown closes that session.
 */
package com.baidu.netdisk.upload

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import app.backup.BackupConfig2
import com.baidu.netdisk.SdkSession
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.backup.db.provider.BackupProviderHelper
import com.baidu.netdisk.backup.db.provider.BackupProviderUtils
import com.baidu.netdisk.transfer.storage.db.TransferContract.UploadTasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadProvidersTest {
    private lateinit var s: SdkSession
    /**
     * This is a getter, not a stored value, so each access reads the app of the session that setUp
     * last created.
     */
    private val resolver get() = s.app.contentResolver
    /**
     * This also goes through a getter, so it reads the account at the moment of use rather than
     * when the class is built.
     */
    private val bduss get() = AccountUtils.getInstance().bduss

    @Before
    fun setUp() {
        s = SdkSession()
    }

    @After
    fun tearDown() = s.close()

    /**
     * Reads one column from every row at uri, sorted by _id so the list follows insertion order.
     * The !! fails the test if the provider returns a null cursor. The sequence ends at the first
     * moveToNext that returns false, so two rows give a two-element list.
     */
    private fun column(uri: Uri, name: String) = resolver.query(uri, arrayOf(name), null, null, "_id")!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun fileSystemProviderAnswersForTheSignedInAccountOnly() {
        // Builds an upload-task row with the given state. Both paths come from name: "a" gives
        // /l/a and /r/a.
        fun task(state: Int, name: String) = ContentValues().apply {
            put("type", 1); put("state", state); put("local_url", "/l/$name"); put("remote_url", "/r/$name"); put("size", 10)
        }
        resolver.insert(UploadTasks.buildUri(bduss), task(100, "a"))
        resolver.insert(UploadTasks.buildUri(bduss), task(106, "b"))
        // This b row goes in through the finished URI. The plain-URI read below still lists only
        // the two rows inserted above.
        resolver.insert(UploadTasks.buildFinishedUri(bduss, true), task(110, "b"))

        assertEquals(listOf("/r/a", "/r/b"), column(UploadTasks.buildUri(bduss), "remote_url"))
        // Of states 100 and 106, only the state-100 row comes back from the scheduler URI.
        assertEquals(listOf("/r/a"), column(UploadTasks.buildSchedulerUri(bduss), "remote_url"))
        assertEquals(listOf("/r/b"), column(UploadTasks.buildFinishedUri(bduss, false), "remote_url"))
        // An account other than the signed-in one gets a null cursor, not an empty one.
        assertNull(resolver.query(UploadTasks.buildUri("someone-else"), null, null, null, null))

        // Cloud-file rows are addressed with a bduss query parameter, not with a URI built by
        // UploadTasks.
        val files = Uri.parse("content://com.zalvelin.amei.netdisk/cloudfiles?bduss=$bduss")
        resolver.insert(files, ContentValues().apply { put("fs_id", "7"); put("path", "/v/a.mp4") })
        assertEquals(listOf("/v/a.mp4"), column(files, "path"))
    }

    @Test
    fun backupProviderPicksOnlyEnabledTypesForTheSignedInAccount() {
        // Only PHOTO is enabled at first, so the DOCUMENT row inserted below is stored but neither
        // picked nor counted.
        BackupConfig2.setTypeEnabled(BackupType.PHOTO, true)
        val helper = BackupProviderUtils.createHelper()!!
        // Each row's file_extension is the text after the last dot, so "/d/r.pdf" gives "pdf".
        fun row(type: BackupType, state: Int, path: String) = ContentProviderOperation.newInsert(helper.taskUri).withValues(ContentValues().apply {
            put("backup_type", type.type); put("backup_state", state); put("file_path", path); put("file_extension", path.substringAfterLast('.'))
        }).build()
        assertTrue(helper.applyBatch2(listOf(row(BackupType.DOCUMENT, 1, "/d/r.pdf"), row(BackupType.PHOTO, 1, "/p/a.jpg"), row(BackupType.PHOTO, 4, "/p/b.jpg"))))

        // The next pending task is the enabled type's state-1 row. The state-4 photo is not
        // picked.
        assertEquals("/p/a.jpg", helper.queryNextPendingTask()!!.filePath)
        // Counts are keyed by backup_state: one photo in state 1 and one in state 4. The disabled
        // document row is left out.
        assertEquals(mapOf(1 to 1, 4 to 1), helper.queryStateCount())
        BackupConfig2.setTypeEnabled(BackupType.DOCUMENT, true)
        BackupConfig2.setDocumentTypeEnabled(DocumentBackupType.PDF, true)
        // Once DOCUMENT and its PDF sub-type are both enabled, the PDF row joins state 1, raising
        // its count from 1 to 2.
        assertEquals(mapOf(1 to 2, 4 to 1), helper.queryStateCount())
        // A helper built for another account finds no row at a path that exists under the
        // signed-in account.
        assertNull(BackupProviderHelper("someone-else", s.app).queryTask(BackupType.PHOTO.type, "/p/a.jpg"))
    }
}

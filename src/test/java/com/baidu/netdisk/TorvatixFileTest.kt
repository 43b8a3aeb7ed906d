/*
 * Drives the TorvatixFile facade against a local drive server. setUp starts an SdkSession on the
 * rule's server and seeds /videos with three files of 300, 200 and 100 bytes plus two folders.
 * Each test calls one facade method with a Results collector and waits for the answer with next;
 * data is set on success, and errorInfo carries the errno.
 */
package com.baidu.netdisk

import com.baidu.netdisk.cloudfile.CategoryFileListRequest
import com.baidu.netdisk.cloudfile.CloudCategoryFileListResult
import com.baidu.netdisk.cloudfile.CloudFileCategory
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.CreateDirRequest
import com.baidu.netdisk.cloudfile.CreateDirResponse
import com.baidu.netdisk.cloudfile.FileListRequest
import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.cloudfile.FileMetaResult
import com.baidu.netdisk.cloudfile.QueryOperationRequest
import com.baidu.netdisk.cloudfile.QueryOperationResult
import com.baidu.netdisk.cloudfile.SearchFileRequest
import com.baidu.netdisk.cloudfile.SearchFileResult
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.DuplicateType
import com.baidu.netdisk.external.operation.FileOperationRequest
import com.baidu.netdisk.external.operation.OperationMoveFile
import com.baidu.netdisk.external.operation.OperationRenameFile
import com.baidu.netdisk.external.operation.OperationResult
import com.baidu.netdisk.external.operation.ParallelType
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.QuotaInfo
import com.baidu.netdisk.model.UserInfo
import com.baidu.netdisk.config.PersonalConfig
import java.io.File
import com.zalvelin.http.LocalServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorvatixFileTest {
    /**
     * Starts the local server for each test; the session is built on this server rather than on
     * one of its own.
     */
    @get:Rule val app = LocalServerRule()
    private lateinit var s: SdkSession
    private val files get() = TorvatixFile.getInstance()

    @Before
    fun setUp() {
        s = SdkSession(app.server)
        s.put("/videos/a.mp4", 300)
        s.put("/videos/b.mp4", 200)
        s.put("/videos/notes.txt", 100)
        File(s.root, "videos/2023").mkdirs()
        File(s.root, "videos/2024").mkdirs()
    }

    @After
    fun tearDown() = s.close()

    /**
     * Sends one list request and blocks, running the main looper, until its first answer arrives.
     */
    private fun list(request: FileListRequest) =
        Results<CloudFileListInfo>().also { files.getFileList(request, it) }.next()

    @Test
    fun initFetchesUserInfoAbilitiesAndQuota() {
        val user: UserInfo = await { TorvatixBase.instance.userInfo }
        assertEquals("tester", user.netdiskName)
        // The personal config arrives after init, so this waits until the stored value mentions
        // mediaRate instead of reading it once.
        await { PersonalConfig.getInstance().getString("key_personal_cloud_config", "").takeIf { it.contains("mediaRate") } }

        val quota = Results<QuotaInfo>().also { files.checkQuota(it) }.next()
        // 600 is the sum of the seeded file sizes, 300 + 200 + 100; the empty folders add nothing.
        assertEquals(600L, quota.data!!.used)
    }

    @Test
    fun listsAFolderOfFilesAndFoldersByPage() {
        val all = list(FileListRequest(dir = "/videos")).data!!.sdkCloudFileResponse!!
        // Folders come before files, each group in name order, with isdir 1 marking a folder.
        assertEquals(listOf("2023", "2024", "a.mp4", "b.mp4", "notes.txt"), all.list!!.map { it.server_filename })
        assertEquals(listOf(1, 1, 0, 0, 0), all.list!!.map { it.isdir })

        val first = list(FileListRequest(dir = "/videos", start = 0, num = 2)).data!!.sdkCloudFileResponse!!
        assertEquals(2, first.list!!.size)
        // With start 0 and num 2, five entries leave three more, so hasMore is true; start 4
        // reaches only the fifth entry, notes.txt, so hasMore is false.
        assertTrue(first.hasMore)
        val last = list(FileListRequest(dir = "/videos", start = 4, num = 2)).data!!.sdkCloudFileResponse!!
        assertEquals(listOf("notes.txt"), last.list!!.map { it.server_filename })
        assertFalse(last.hasMore)
    }

    @Test
    fun searchesAndListsACategory() {
        val found = Results<SearchFileResult>().also { files.searchFile(SearchFileRequest("b.", "/videos"), it) }.next()
        assertEquals(listOf("/videos/b.mp4"), found.data!!.data.list!!.map { it.path })

        val videos = Results<CloudCategoryFileListResult>().also {
            files.getCategoryFileList(CategoryFileListRequest(CloudFileCategory.VIDEO, categoryList = null), it)
        }.next()
        // The video category holds only the two mp4 files, not notes.txt or the folders.
        assertEquals(listOf("a.mp4", "b.mp4"), videos.data!!.data!!.list!!.map { it.server_filename })
    }

    @Test
    fun metadataCarriesDownloadLinks() {
        val ids = listOf(s.drive.fsId("/videos/a.mp4"), s.drive.fsId("/videos/b.mp4"))
        val metas = Results<FileMetaResult>().also { files.getFileMeta(FileMetaRequest(ids, null, dlink = true), it) }.next()
        assertEquals(listOf("a.mp4", "b.mp4"), metas.data!!.data.list.map { it.server_filename })
        // With dlink set, each entry's link points at this server's /file/ path.
        assertTrue(metas.data!!.data.list.all { it.dlink!!.startsWith(s.server.url + "/file/") })
    }

    @Test
    fun createsCopiesMovesRenamesAndDeletes() {
        val dir = Results<CreateDirResponse>().also { files.createDir(CreateDirRequest("", "/backup"), it) }.next()
        assertEquals("/backup", dir.data!!.mPath)

        fun <T : java.io.Serializable> request(items: List<T>) =
            FileOperationRequest(ParallelType.SYNC, DuplicateType.FAIL, items)
        val ops = Results<OperationResult>()
        files.copyFile(request(listOf(OperationMoveFile("/videos/a.mp4", "/backup", "a.mp4"))), ops)
        assertEquals(0, ops.next().errorInfo!!.errorCode)
        files.moveFile(request(listOf(OperationMoveFile("/videos/b.mp4", "/backup", "b2.mp4"))), ops)
        // The move's task id is kept for queryOperation at the end.
        val moved = ops.next().data!!
        files.renameFile(request(listOf(OperationRenameFile("/videos/notes.txt", "notes-old.txt"))), ops)
        assertEquals(0, ops.next().errorInfo!!.errorCode)
        files.deleteFile(request(listOf("/videos/a.mp4", "/videos/2023")), ops)
        assertEquals(0, ops.next().errorInfo!!.errorCode)

        // After the four operations, backup holds the copied a.mp4 and the moved b2.mp4, and
        // videos keeps only 2024 and the renamed notes file, since a.mp4 and 2023 were deleted.
        assertEquals(setOf("a.mp4", "b2.mp4"), File(s.root, "backup").list()!!.toSet())
        assertEquals(setOf("2024", "notes-old.txt"), File(s.root, "videos").list()!!.toSet())
        val query = Results<QueryOperationResult>().also {
            files.queryOperation(QueryOperationRequest(moved.taskId.toString()), it)
        }.next()
        // The query of the move task reports one entry whose target is the new path.
        assertEquals("/backup/b2.mp4", query.data!!.list!!.single().to)
    }

    @Test
    fun aTokenTheServerRefusesIsReportedToTheTokenCallback() {
        val invalid = Results<AccountTokenInfo>()
        TorvatixBase.instance.setTokenInvalidCallback(invalid)
        // A token the server never issued, so the next call is refused.
        TorvatixBase.instance.setToken(AccountTokenInfo("not-issued"))

        // -6 is the code expected for the refused token, which is then handed to the invalid-token
        // callback.
        assertEquals(-6, list(FileListRequest(dir = "/videos")).errorInfo!!.errorCode)
        assertEquals("not-issued", invalid.next().data!!.spaceToken)
    }

    @Test
    fun noTokenAndAMissingFileAreReportedAsErrors() {
        val missing = Results<FileMetaResult>().also { files.getFileMeta(FileMetaRequest(listOf(99L), null), it) }.next()
        // fs id 99 is expected to match no seeded file, which gives -9.
        assertEquals(-9, missing.errorInfo!!.errorCode)

        TorvatixBase.instance.setToken(null)
        // With the token cleared, even a list request with default arguments reports
        // ERROR_ACCOUNT_INVALID.
        assertEquals(ErrorCode.ERROR_ACCOUNT_INVALID.mErrno, list(FileListRequest()).errorInfo!!.errorCode)
    }
}

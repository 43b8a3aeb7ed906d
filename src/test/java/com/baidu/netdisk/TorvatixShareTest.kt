/*
 * Tests the share API end to end against a PreviewSession: set() seeds files and makes a share,
 * and each later step reads the result its callback collected through Results.next(). The first
 * test takes one share through listing, code check, info, file list, two kinds of transfer and
 * cancel. The spwd that a good code returns from verify is passed into the calls that read the
 * share. The second test pins the drive clock to check the share code, the day-based end of a
 * share, and that period 0 does not end.
 */
package com.baidu.netdisk

import com.baidu.netdisk.external.operation.DuplicateType
import com.baidu.netdisk.external.operation.ParallelType
import com.baidu.netdisk.share.CancelShareRequest
import com.baidu.netdisk.share.CancelShareResult
import com.baidu.netdisk.share.QueryShareRequest
import com.baidu.netdisk.share.QueryShareResult
import com.baidu.netdisk.share.QueryShareTaskRequest
import com.baidu.netdisk.share.QueryShareTaskResult
import com.baidu.netdisk.share.ShareFileListInfo
import com.baidu.netdisk.share.ShareInfoRequest
import com.baidu.netdisk.share.ShareInfoResult
import com.baidu.netdisk.share.ShareListRequest
import com.baidu.netdisk.share.ShareSetRequest
import com.baidu.netdisk.share.ShareSetResult
import com.baidu.netdisk.share.ShareTransferRequest
import com.baidu.netdisk.share.ShareTransferResult
import com.baidu.netdisk.share.ShareVerifyRequest
import com.baidu.netdisk.share.ShareVerifyResult
import com.baidu.netdisk.share.TransferShareRequest
import com.baidu.netdisk.share.TransferShareResult
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorvatixShareTest {
    /**
     * One session per test instance, closed after each test so its files do not carry over into
     * the next.
     */
    private val session = PreviewSession()
    private val share = TorvatixShare.instance

    @After
    fun close() = session.close()

    /**
     * Each file gets 1000 bytes plus its path length, so "/docs/a.pdf" gets 1011. The fs ids are
     * joined into a bracketed, comma-separated list. Every share uses code "ab12" and remark "two
     * files", which later asserts rely on, and a nonzero error code fails here before data is
     * read.
     */
    private fun set(period: Int, vararg paths: String): ShareSetResult {
        paths.forEach { session.put(it, 1000 + it.length) }
        val ids = paths.joinToString(",", "[", "]") { session.fsId(it).toString() }
        val r = Results<ShareSetResult>().also { share.shareSet(ShareSetRequest(ids, period, "ab12", "two files"), it) }.next()
        assertEquals(0, r.errorInfo!!.errorCode)
        return r.data!!
    }

    private fun verify(shortUrl: String, pwd: String) = Results<ShareVerifyResult>().also { share.shareVerify(ShareVerifyRequest(shortUrl, pwd), it) }.next()

    @Test
    fun setListVerifyTransferAndCancelShares() {
        val set = set(7, "/docs/a.pdf", "/docs/b.txt")
        // Page 1 with 20 rows; the new share must be the only one listed.
        val records = Results<QueryShareResult>().also { share.queryShare(QueryShareRequest(1, 20), it) }.next().data!!
        assertEquals(listOf(set.shareId), records.shareList.map { it.shareID })

        // The spwd from a good code is what shareInfo and shareList take in place of the code
        // itself.
        val spwd = verify(set.shortUrl!!, "ab12").data!!.spwd
        val info = Results<ShareInfoResult>().also { share.shareInfo(ShareInfoRequest(set.shortUrl!!, spwd), it) }.next().data!!
        assertEquals("two files", info.linkInfo!!.remark)
        val list = Results<ShareFileListInfo>().also { share.shareList(ShareListRequest(set.shortUrl!!, spwd, null), it) }.next().data!!
        assertEquals(listOf("a.pdf", "b.txt"), list.shareListResult!!.list!!.map { it.server_filename })

        // An empty "[]" list is passed, and the test expects both shared files under /saved
        // afterwards, byte for byte the same as their sources.
        val task = Results<ShareTransferResult>().also {
            share.shareTransfer(ShareTransferRequest(set.shortUrl!!, spwd, "[]", "/saved", "newcopy", 0), it)
        }.next().data!!.taskId!!
        for (name in listOf("a.pdf", "b.txt")) {
            assertTrue(File(session.sdk.root, "saved/$name").readBytes().contentEquals(File(session.sdk.root, "docs/$name").readBytes()))
        }
        val query = Results<QueryShareTaskResult>().also { share.queryShareTransferTask(QueryShareTaskRequest(task), it) }.next().data!!
        // The task query counts both files as succeeded.
        assertEquals(2, query.desc.successNum)

        // This transfer takes the short URL with the plain code. Both names already exist in
        // /saved, so NEW_COPY gives "a(1).pdf" and "b(1).txt".
        val fromLink = Results<TransferShareResult>().also {
            share.shareTransferFromNetdisk(TransferShareRequest(set.shortUrl!!, "ab12", "/saved", DuplicateType.NEW_COPY, ParallelType.SYNC), it)
        }.next().data!!
        assertEquals(listOf("/saved/a(1).pdf", "/saved/b(1).txt"), fromLink.extra!!.list!!.map { it.to })

        val cancel = Results<CancelShareResult>().also { share.cancelShare(CancelShareRequest(listOf(set.shareId!!)), it) }.next().data!!
        assertEquals(1, cancel.updateCount)
        // Once the share is cancelled, verifying with the right code gives 105, the same code an
        // expired share gives in the next test.
        assertEquals(105, verify(set.shortUrl!!, "ab12").errorInfo!!.errorCode)
    }

    @Test
    fun aWrongShareCodeIsRefusedAndAShareEndsAfterItsPeriod() {
        val start = session.drive.clock()
        session.drive.clock = { start } // the share starts at start, whatever second the call ends in
        val set = set(1, "/v.mp4")
        // A wrong code gives -12, while the right one passes at the same instant.
        assertEquals(-12, verify(set.shortUrl!!, "zz99").errorInfo!!.errorCode)
        assertEquals(0, verify(set.shortUrl!!, "ab12").errorInfo!!.errorCode)
        // Period 1 lasts 86400 seconds from start: one second before that, the code still passes,
        // and at exactly start + 86400 it is refused.
        session.drive.clock = { start + 86400 - 1 }
        assertEquals(0, verify(set.shortUrl!!, "ab12").errorInfo!!.errorCode)
        session.drive.clock = { start + 86400 }
        assertEquals(105, verify(set.shortUrl!!, "ab12").errorInfo!!.errorCode)
        val forever = set(0, "/w.mp4")
        // Ten years on (86400 × 3650 s), a period-0 share still verifies.
        session.drive.clock = { start + 86400L * 3650 }
        assertTrue(verify(forever.shortUrl!!, "ab12").errorInfo!!.errorCode == 0)
    }
}

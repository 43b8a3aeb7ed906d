/*
 * Checks upload rules without a server. It tests how a file is cut into blocks with one MD5 per
 * block, and which file paths and folders the media, archive and document scan filters accept.
 * Each test calls the rule objects directly with literal paths or temporary files.
 */
package com.baidu.netdisk.upload

import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.kernel.encode.MD5Util
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scanfilter.ArchiveExtensionFilter
import scanfilter.DocumentTypeFilter
import scanfilter.MediaExtensionFilter

@RunWith(RobolectricTestRunner::class)
class UploadRulesTest {
    /**
     * The block size is read from the scheduler, so the boundary sizes below follow its value.
     */
    private val block = app.upload.scheduler.BlockUploadScheduler.BLOCK_SIZE

    @Test
    fun filesGoUpInFourMegabyteParts() {
        // Writes size bytes, each of value 1, to a temporary file and returns the per-block MD5
        // list.
        fun parts(size: Int) = UploadTransmitter.blockMd5s(File.createTempFile("part", ".bin").apply { writeBytes(ByteArray(size) { 1 }) })
        // An empty file still yields one block.
        assertEquals(1, parts(0).size)
        assertEquals(1, parts(block).size)
        // One byte past the block size spills into a second block that holds just that byte. So
        // its hash equals the MD5 of the single byte 1.
        val two = parts(block + 1)
        assertEquals(2, two.size)
        assertEquals(MD5Util.createMD5WithHex(byteArrayOf(1), 0, 1, false), two[1])
    }

    @Test
    fun filtersTakeOnlyTheirKindOfFile() {
        // Extension matching ignores case, so ".JPG" is accepted.
        assertEquals(listOf(true, true, false), listOf("/d/A.JPG", "/d/a.mp4", "/d/a.txt").map { MediaExtensionFilter().acceptFile(it) })
        assertEquals(listOf(true, false), listOf("/d/a.zip", "/d/a.jpg").map { ArchiveExtensionFilter().acceptFile(it) })
        val documents = DocumentTypeFilter(setOf(DocumentBackupType.PDF, DocumentBackupType.WORD))
        // A file name that starts with a dot is refused even when its extension is enabled. ".xls"
        // is refused because only PDF and WORD are enabled.
        assertEquals(listOf(true, true, false, false), listOf("/d/a.PDF", "/d/a.docx", "/d/a.xls", "/d/.a.pdf").map { documents.acceptFile(it) })
    }

    @Test
    fun documentScanLeavesOutSystemHiddenAndCacheFolders() {
        val filter = DocumentTypeFilter(setOf(DocumentBackupType.PDF))
        // Each path is also passed as the assertion message, so a failure names the folder.
        listOf("/s/Android", "/s/DCIM", "/s/.thumbs", "/s/AppCache", "/s/old.trash", "/s/tencent/other").forEach { assertFalse(it, filter.acceptDir(it)) }
        listOf("/s/Docs", "/s/tencent/QQfile_recv", "/s/tencent/MicroMsg/Download").forEach { assertTrue(it, filter.acceptDir(it)) }
    }
}

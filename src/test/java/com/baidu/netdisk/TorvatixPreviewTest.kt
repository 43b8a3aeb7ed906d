/*
 * Tests TorvatixPreview's image and document previews and the audio-to-text jobs against a local
 * server, driving real activities under Robolectric. PostingResultReceiver delivers SDK answers
 * through the main looper, so await and Results.next, which idle that looper, pick them up. Media
 * files come from ffmpeg, and documents are written straight into the drive root.
 */
package com.baidu.netdisk

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.preview.AudioToDocCreateJob
import com.baidu.netdisk.preview.AudioToDocCreateResult
import com.baidu.netdisk.preview.AudioToDocGetJob
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.preview.AudioToDocRequest
import com.baidu.netdisk.preview.ImageViewBean
import com.baidu.netdisk.preview.PreviewDocumentRequest
import com.baidu.netdisk.preview.PreviewImageRequest
import com.baidu.netdisk.preview.image.PreviewImageActivity
import com.baidu.netdisk.webview.WebViewInfo
import com.baidu.netdisk.webview.offline.PreviewWebViewActivity
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.torvatix.preview.R
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingResultReceiver::class])
class TorvatixPreviewTest {
    private val session = PreviewSession()

    @After
    fun close() = session.close()

    /**
     * A direct download url for a drive file: the server's /file/ path with its fs id and the
     * session token as access_token.
     */
    private fun url(path: String) = Uri.parse("${session.base}/file/${session.fsId(path)}?access_token=${session.sdk.token}")

    /** The intent TorvatixPreview.previewImage sends. */
    private fun imageIntent(request: PreviewImageRequest) = Intent(session.sdk.app, PreviewImageActivity::class.java)
        .putExtra("com.baidu.netdisk.preview.image.extra_input", request)

    @Test
    fun twoImagesOpenAtTheChosenOneAndPageToTheOther() {
        session.media("/pics/a.png", "-f", "lavfi", "-i", "color=c=red:s=64x48", "-frames:v", "1")
        session.media("/pics/b.png", "-f", "lavfi", "-i", "color=c=green:s=32x24", "-frames:v", "1")
        // Index 1 opens the viewer on b.png, the second image.
        val request = PreviewImageRequest(listOf(ImageViewBean(url("/pics/a.png")), ImageViewBean(url("/pics/b.png"))), 1)
        val activity = Robolectric.buildActivity(PreviewImageActivity::class.java, imageIntent(request)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.image_list)
        assertEquals(2, list.adapter!!.itemCount)
        fun image(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView as SubsamplingScaleImageView?
        assertEquals(24, await { image(1)?.takeIf { it.sHeight > 0 } }.sHeight)
        list.scrollToPosition(0)
        // requestLayout on each pass makes the list lay out the first position again; its 64x48
        // image gives a height of 48.
        assertEquals(48, await { list.requestLayout(); image(0)?.takeIf { it.sHeight > 0 } }.sHeight)
    }

    private fun previewDocument(path: String): Pair<Results<Any>, WebViewInfo?> {
        val results = Results<Any>()
        TorvatixPreview.instance.previewDocument(PreviewDocumentRequest(path, "phone", "device-1", "1.0"), results)
        // a collection before the answer: the SDK holds callbacks weakly, and only the caller's own is kept by the caller
        val probe = java.lang.ref.WeakReference(Any())
        // Runs the collector until the probe is cleared, so at least one full collection has
        // happened before the answer is awaited.
        while (probe.get() != null) System.gc()
        // The answer is taken to prove that one arrived, then put back so the caller's own next
        // finds it.
        results.next().let { results.all.add(it) }
        val started = shadowOf(session.sdk.app).nextStartedActivity
        return results to started?.getParcelableExtra("key_web_view_info")
    }

    @Test
    fun documentsOpenInThePreviewPageServedByTheOfflinePackage() {
        // Gives the session token a membership ending one day after the server clock, which
        // document preview needs.
        session.drive.iotMembers[session.sdk.token] = session.drive.clock() + 86400
        // A lower-case and an upper-case extension both open, so the pdf check ignores case.
        for (name in listOf("a.pdf", "B.PDF")) {
            File(session.sdk.root, "docs/$name").apply { parentFile!!.mkdirs() }.writeText("%PDF-1.4\n% $name\n%%EOF\n")
            val (results, info) = previewDocument("/docs/$name")
            assertEquals(0, results.next().errorInfo!!.errorCode)
            assertEquals(name, info!!.title)
            val activity = Robolectric.buildActivity(PreviewWebViewActivity::class.java,
                Intent(session.sdk.app, PreviewWebViewActivity::class.java).putExtra("key_web_view_info", info)).setup().get()
            val web = activity.findViewById<android.view.ViewGroup>(R.id.torvatix_webview_content).getChildAt(0) as WebView
            assertEquals(info.url, shadowOf(web).lastLoadedUrl)
            // A request for the page url must be answered from the offline package, whose content
            // carries the picdocpreview marker.
            val local = shadowOf(web).webViewClient.shouldInterceptRequest(web, info.url)!!
            assertTrue(local.data.reader().readText().contains("picdocpreview"))
            assertEquals(name, activity.findViewById<android.widget.TextView>(R.id.tv_title).text)
            // The same page path fetched from the local server instead of the public host shows
            // the document name in its heading.
            val page = URL(info.url.replace("https://torvatix.baidu.com", session.base)).readText()
            assertTrue(page.contains("<h1 id=\"name\">$name</h1>"))
        }
    }

    @Test
    fun aDocumentThatIsNotAPdfOrWithoutTheMembershipIsNotShown() {
        File(session.sdk.root, "docs/notes.txt").apply { parentFile!!.mkdirs() }.writeText("notes")
        File(session.sdk.root, "docs/a.pdf").writeText("%PDF-1.4\n%%EOF\n")
        // Without the membership, a valid pdf is refused with ERROR_HAVE_NO_PRIVILEGE; with it, a
        // text file is refused as unsupported and no preview activity starts.
        assertEquals(ErrorCode.ERROR_HAVE_NO_PRIVILEGE.mErrno, previewDocument("/docs/a.pdf").first.next().errorInfo!!.errorCode)
        session.drive.iotMembers[session.sdk.token] = session.drive.clock() + 86400
        val (results, info) = previewDocument("/docs/notes.txt")
        assertEquals(ErrorCode.ERROR_IS_UNSUPPORTED_FILE.mErrno, results.next().errorInfo!!.errorCode)
        assertEquals(null, info)
    }

    @Test
    fun theTextOfAVideoIsMadeFromItsSubtitlesAndReadByPage() {
        session.media("/v/talk.mp4", "-f", "lavfi", "-i", "color=c=blue:s=64x48:r=5:d=1", "-c:v", "libx264", "-pix_fmt", "yuv420p")
        File(session.sdk.root, "v/talk.srt").writeText((1..25).joinToString("\n\n") { "$it\n00:00:0${it % 10},000 --> 00:00:0${it % 10},500\nline $it" })
        val request = AudioToDocRequest(session.fsId("/v/talk.mp4").toString(), "")
        val created = Results<AudioToDocCreateResult>().also { run(request, it, ::AudioToDocCreateJob) }.next()
        assertEquals(0, created.errorInfo!!.errorCode)
        // The create job answers first and the text is ready later, so the get job is repeated
        // until finished is 1.
        val first = await {
            Results<AudioToDocGetResult>().also { run(request, it, ::AudioToDocGetJob) }.next().data!!.data!!.takeIf { it.finished == 1 }
        }
        assertEquals(2, first.pageCount)
        assertEquals("line 1", first.content!!.first())
        // page = 1 asks for the second page, so pages count from 0.
        val second = Results<AudioToDocGetResult>().also { run(request.copy(page = 1), it, ::AudioToDocGetJob) }.next().data!!.data!!
        assertEquals(listOf("line 21", "line 22", "line 23", "line 24", "line 25"), second.content)

        File(session.sdk.root, "docs/a.pdf").apply { parentFile!!.mkdirs() }.writeText("%PDF-1.4\n%%EOF\n")
        val notMedia = Results<AudioToDocCreateResult>().also { run(AudioToDocRequest(session.fsId("/docs/a.pdf").toString(), ""), it, ::AudioToDocCreateJob) }.next()
        // 31023 is the errno expected when the file is not audio or video.
        assertEquals(31023, notMedia.errorInfo!!.errorCode)
    }
}

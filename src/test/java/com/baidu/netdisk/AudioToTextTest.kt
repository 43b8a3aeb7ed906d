/*
 * Runs audioToText end to end against a local server. The audio goes to the drive through the
 * SDK's upload service, which the test starts itself, and the text that comes back is read from a
 * subtitle file placed in the target folder beforehand.
 */
package com.baidu.netdisk

import android.net.Uri
import com.baidu.netdisk.preview.AudioToDocGetResult
import com.baidu.netdisk.transmit.UploadTaskModel
import com.baidu.netdisk.upload.service.NetdiskService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioToTextTest {
    private lateinit var p: PreviewSession

    @Before
    fun setUp() {
        p = PreviewSession()
        // Touches the file and transmit singletons so they exist before the preview call below.
        TorvatixFile.getInstance()
        TorvatixTransmit.getInstance()
    }

    @After
    fun tearDown() = p.close()

    @Test
    fun uploadsTheAudioAndReadsItsText() {
        val audio = File(p.sdk.app.filesDir, "talk.mp3").apply { writeBytes(ByteArray(2000) { it.toByte() }) }
        File(p.sdk.root, "notes/talk.srt").apply { parentFile!!.mkdirs() }.writeText("1\n00:00:00,000 --> 00:00:02,000\nHello there\n")
        val text = Results<AudioToDocGetResult>()

        TorvatixPreview.instance.audioToText(Uri.fromFile(audio), "/notes", text, Results<List<UploadTaskModel>>())
        // Robolectric only records the service start, so the test waits for the started intent and
        // then builds, creates and starts the service itself; without this the upload would not
        // run.
        val service = Robolectric.buildService(NetdiskService::class.java, await { shadowOf(p.sdk.app).nextStartedService }).create().startCommand(0, 1)
        try {
            assertEquals(listOf("Hello there"), text.next().data!!.data!!.content)
            assertEquals(audio.readBytes().toList(), File(p.sdk.root, "notes/talk.mp3").readBytes().toList())
        } finally {
            service.destroy()
        }
    }
}

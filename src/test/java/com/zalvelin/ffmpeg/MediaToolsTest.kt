/*
 * Exercises the FFmpeg-backed media helpers against real clips that TestVideos builds with the
 * ffmpeg command: probing durations, choosing a cover frame that is not black, transcoding with
 * progress callbacks and cancellation, extracting audio, and finding and cutting a segment of
 * another resolution. Each test makes its clips in a fresh TemporaryFolder. Durations are compared
 * in milliseconds with a tolerance. A missing input must give zero, false or null and leave no
 * output file behind.
 */
package com.zalvelin.ffmpeg

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.zalvelin.ffmpeg.ad.VideoADChecker
import com.zalvelin.ffmpeg.ad.VideoADCut
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaToolsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Allows 150 ms either way. At 10 fps a frame lasts 100 ms, so a probed duration that is off
     * by one frame still passes. On failure the actual value is the message.
     */
    private fun near(expectedMs: Long, actualMs: Long) = assertTrue("$actualMs", Math.abs(expectedMs - actualMs) <= 150)

    @Test
    fun probesDurationsAndTakesACoverPastTheBlackStart() = runBlocking {
        val a = TestVideos.make(tmp.root, "a.mp4", "160x120:3")
        val b = TestVideos.make(tmp.root, "b.mp4", "160x120:2")
        near(3000, FFmpegFacade.probeMedia(a.path))
        near(2000, FFmpegFacade.probeMedia(b.path))
        assertEquals(0L, FFmpegFacade.probeMedia(File(tmp.root, "missing.mp4").path))

        val cover = File(tmp.root, "covers/a.jpg")
        // timeSecond = 0 points at the first second, which TestVideos makes black, so the helper
        // has to move on to a frame of the test picture.
        assertTrue(VideoCoverUtils.getNotBlackVideoFrameCover(a.path, cover.path, timeSecond = 0))
        val frame = cover.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val centre = frame.getPixel(frame.width / 2, frame.height / 2)
        // For a black pixel the summed channels are near 0, so a sum above 100 at the centre shows
        // that the cover comes from after the black start.
        assertTrue(Color.red(centre) + Color.green(centre) + Color.blue(centre) > 100)
        val missing = File(tmp.root, "covers/missing.jpg")
        // With a missing input and two retries, the call reports false and must not leave a
        // partial cover on disk.
        assertFalse(VideoCoverUtils.getNotBlackVideoFrameCover(File(tmp.root, "none.mp4").path, missing.path, retryCount = 2))
        assertFalse(missing.exists())
    }

    @Test
    fun transcodesWithProgressToTheEndAndCancels() {
        val video = TestVideos.make(tmp.root, "a.mp4", "320x240:4")
        val events = mutableListOf<String>()
        val progress = mutableListOf<Int>()
        // Records start, complete and cancel as strings and each progress value in arrival order.
        // The test idles the main looper before checking them, because they may be posted there.
        val callback = object : VideoTranscodingUtils.TranscodingCallback {
            override fun onTranscodingStart(videoId: String, taskId: String) { events += "start $videoId" }
            override fun onTranscodingProgress(videoId: String, taskId: String, progress: Int) { progress(progress) }
            override fun onTranscodingComplete(videoId: String, taskId: String, success: Boolean, task: VideoTranscodingUtils.TranscodingTask) { events += "complete $videoId $success" }
            override fun onTranscodingCancel(videoId: String, taskId: String) { events += "cancel $videoId" }
            fun progress(p: Int) { progress += p }
        }
        VideoTranscodingUtils.addCallback(callback)
        val out = File(tmp.root, "out.mp4")
        assertTrue(runBlocking { VideoTranscodingUtils.transcode("v1", video.path, out.path) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start v1", "complete v1 true"), events)
        // Progress must never go backwards, and for the 4 second clip it must end at 95 or more.
        assertEquals(progress.sorted(), progress)
        assertTrue("$progress", progress.last() >= 95)
        near(4000, runBlocking { FFmpegFacade.probeMedia(out.path) })

        events.clear()
        val cancelled = File(tmp.root, "cancelled.mp4")
        runBlocking {
            // The transcode runs on IO so that this coroutine can poll isTranscoding and cancel
            // while it runs. A cancel sent before the task is registered would find nothing to
            // cancel.
            val job = async(Dispatchers.IO) { VideoTranscodingUtils.transcode("v2", video.path, cancelled.path) }
            while (!VideoTranscodingUtils.isTranscoding("v2")) Thread.sleep(5)
            assertTrue(VideoTranscodingUtils.cancelTranscode("v2"))
            assertFalse(job.await())
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start v2", "cancel v2"), events)
        // A cancelled transcode returns false, fires onTranscodingCancel instead of complete, and
        // removes its partial output.
        assertFalse(cancelled.exists())
        // The task is gone after the first cancel, so a second cancel of the same id reports
        // false.
        assertFalse(VideoTranscodingUtils.cancelTranscode("v2"))
        // The callback is registered on a shared object; removing it keeps later tests from
        // receiving these events.
        VideoTranscodingUtils.removeCallback(callback)
    }

    @Test
    fun extractsAudioWholeAndARange() = runBlocking {
        val video = TestVideos.make(tmp.root, "a.mp4", "160x120:3")
        val whole = File(tmp.root, "whole.mp3")
        val part = File(tmp.root, "part.mp3")
        assertTrue(VideoAudioUtils.videoToAudio(video.path, whole.path))
        // startSec 1 with durationSec 1 takes one second out of the 3 second clip, which is why
        // its probe is expected near 1000 ms.
        assertTrue(VideoAudioUtils.extractAudio(video.path, part.path, startSec = 1, durationSec = 1))
        near(3000, FFmpegFacade.probeMedia(whole.path))
        near(1000, FFmpegFacade.probeMedia(part.path))
        assertFalse(VideoAudioUtils.videoToAudio(File(tmp.root, "none.mp4").path, File(tmp.root, "none.mp3").path))
        assertFalse(File(tmp.root, "none.mp3").exists())
    }

    @Test
    fun findsTheAdByItsResolutionAndCutsItOut() = runBlocking {
        // Three parts joined by stream copy: 3 s at 160x120 with a black first second, 2 s at
        // 320x240, then 3 s at 160x120.
        val video = TestVideos.make(tmp.root, "ad.mp4", "160x120:3", "320x240:2", "160x120:3")
        val result = VideoADChecker.analyzeVideo(video.path)!!
        // The base resolution is the one of the surrounding content. The 320x240 run between 3 s
        // and 5 s is the only ad segment.
        assertEquals(160 to 120, result.baseResolution)
        assertEquals(1, result.adSegments.size)
        val ad = result.adSegments[0]
        assertEquals(320 to 240, ad.width to ad.height)
        assertEquals(3.0, ad.startTime, 0.1) // the ad's first second is no content
        assertEquals(5.0, ad.endTime, 0.1)
        assertEquals(8.0, result.videoDuration, 0.1) // the last keyframe, at 7 s, lasts a second too

        val cut = File(tmp.root, "cut.mp4")
        val (ok, error) = VideoADCut.removeADFrame(video.path, cut.path, result)
        assertTrue(error, ok)
        val kept = FFmpegFacade.probeMedia(cut.path)
        assertTrue("$kept", kept in 7000..8000) // 8 s less the 2 s ad, with 1 s of black between the parts

        assertEquals(null, VideoADChecker.analyzeVideo(File(tmp.root, "none.mp4").path))
        // With no ad segments there is nothing to cut, and removeADFrame reports failure in the
        // first element of its pair.
        assertFalse(VideoADCut.removeADFrame(video.path, cut.path, result.copy(adSegments = emptyList())).first)
    }
}

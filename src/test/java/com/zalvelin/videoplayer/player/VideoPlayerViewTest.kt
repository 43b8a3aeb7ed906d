/*
 * Exercises MVideoPlayerView with two kernels. By default it plays generated files to the end,
 * reporting loaded then end, with non-decreasing times that come close to each file's length, and
 * it reports only an error for a missing path. With the playerKernel attribute set to "1", the
 * view must play and then pause, and RangeVideoPlayer must call its range-end callback once play
 * passes the range end. Recorder turns the callbacks into the event and time lists that the
 * assertions compare.
 */
package com.zalvelin.videoplayer.player

import android.app.Activity
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.videoplayer.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Built with each test instance, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Records only these four callbacks; events keep their arrival order for the list comparisons.
     */
    private class Recorder : PlayerEvent {
        val events = mutableListOf<String>()
        val times = mutableListOf<Long>()
        override fun onLoaded() { events += "loaded" }
        override fun onPlayEnd() { events += "end" }
        override fun onError() { events += "error" }
        override fun onTimeChanged(current: Long) { times += current }
    }


    @Test
    fun exoKernelPlaysFilesToTheEndAndReportsAMissingOne() {
        val view = MVideoPlayerView(activity)
        activity.setContentView(view)
        // One view is reused for both files, with a new recorder each time, so events from the
        // first file do not mix into the second.
        for ((name, seconds) in listOf("a.mp4" to 2, "b.mp4" to 3)) {
            val video = TestVideos.make(tmp.root, name, "160x120:$seconds")
            val recorder = Recorder()
            view.setPlayerEventListener(recorder)
            view.load(video.path, true)
            idleUntil { "end" in recorder.events }
            assertEquals(listOf("loaded", "end"), recorder.events)
            // A list equal to its sorted copy means the reported times never went backwards.
            assertEquals(recorder.times.sorted(), recorder.times)
            // Example: the 2-second file must report at least 1500 ms and the 3-second file at
            // least 2500 ms; the message prints all the times.
            assertTrue("${recorder.times}", recorder.times.last() >= seconds * 1000L - 500)
        }
        val recorder = Recorder()
        view.setPlayerEventListener(recorder)
        // This file is never created under the temporary folder.
        view.load(File(tmp.root, "none.mp4").path, true)
        idleUntil { recorder.events.isNotEmpty() }
        // Only an error may be reported, with no "loaded" before it.
        assertEquals(listOf("error"), recorder.events)
        view.release()
    }

    @Test
    fun vlcKernelFromTheLayoutAttributeAndRangePlayback() {
        // The attribute set gives playerKernel the value "1", read by the two-argument
        // constructor.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.playerKernel, "1").build()
        val view = MVideoPlayerView(activity, attrs)
        val recorder = Recorder()
        view.setPlayerEventListener(recorder)
        // No file is generated for this path here; the test only waits for three time reports
        // while playing.
        view.load("/sdcard/a.mp4", true)
        idleUntil { recorder.times.size >= 3 }
        assertTrue(view.isPlaying())
        view.pausePlay()
        // Idling lets the pause take effect before isPlaying is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(view.isPlaying())

        val range = RangeVideoPlayer(activity)
        var ends = 0
        range.rangeEndCall = object : VideoPlayerView.OnRangeEndCallback {
            override fun onRangeEnd() { ends++ }
        }
        range.playFile("/sdcard/a.mp4", 0, true)
        range.setRange(0, 1000)
        // Example: with range 0 to 1000 ms, 900 ms of looper time must give no end call, and 300
        // ms more (1200 in total) must give at least one, with currentDuration at 1000 or more.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertEquals(0, ends)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(ends > 0)
        assertTrue(range.currentDuration >= 1000)
        range.release()
    }
}

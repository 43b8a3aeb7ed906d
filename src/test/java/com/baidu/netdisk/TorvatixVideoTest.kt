/*
 * Tests video and audio preview. Each test writes generated media into a PreviewSession, calls
 * TorvatixVideo, takes the activity intent the app started from the Robolectric shadow, and builds
 * that activity. The view model is fetched from the activity through the same
 * PlayerViewModelFactory, so the test reads the LiveData the screen itself drives. The player view
 * supplies the media length. The end of playback is reached by idling the main looper past the
 * clip's length rather than by waiting in real time.
 */
package com.baidu.netdisk

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.audio.AudioPlayerActivity
import com.baidu.netdisk.media.model.OnlineVideoResolution.S1080P
import com.baidu.netdisk.media.model.OnlineVideoResolution.S480P
import com.baidu.netdisk.media.model.OnlineVideoResolution.S720P
import com.baidu.netdisk.media.model.PlayState
import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.PreviewVideoRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.netdisk.video.VideoPlayerActivity
import com.torvatix.video.R
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.viewmodel.PlaybackViewModel
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingResultReceiver::class])
class TorvatixVideoTest {
    private val session = PreviewSession()

    @After
    fun close() = session.close()

    /**
     * Makes a blue clip of the given size at 5 frames per second for the given seconds, encoded as
     * H.264 in yuv420p; a 20 s clip thus has 100 frames.
     */
    private fun video(path: String, size: String, seconds: Int) = session.media(path, "-f", "lavfi", "-i", "color=c=blue:s=$size:r=5:d=$seconds",
        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p")

    /**
     * A length passes within 200 ms either way, so 20000 accepts 19801 to 20199.
     */
    private fun near(ms: Long, actual: Long) = assertTrue("$actual ms", abs(actual - ms) < 200)

    @Test
    fun videosOpenWithTheirResolutionsSubtitlesAndLengthAndTheChosenResolutionCarriesOver() {
        video("/v/a.mp4", "1280x720", 20)
        // The subtitle file sits next to a.mp4 with the same base name, and the test expects it to
        // be listed by its file name.
        java.io.File(session.sdk.root, "v/a.en.srt").writeText("1\n00:00:00,000 --> 00:00:01,000\nHello\n")
        video("/v/b.mp4", "1920x1080", 10)
        // Index 0 opens the first of the two requests, a.mp4.
        TorvatixVideo.instance.previewVideo(PreviewVideoRequestList(listOf("a", "b").map {
            PreviewVideoRequest("/v/$it.mp4", "$it.mp4", session.fsId("/v/$it.mp4"), "")
        }, 0))
        val intent = shadowOf(session.sdk.app).nextStartedActivity
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity, PlayerViewModelFactory())[VideoPlayerViewModel::class.java]
        val player = activity.findViewById<TorvatixMediaPlayer>(R.id.torvatix_player)

        await { model.resolutionInfo.value?.resolutionList }
        // A 720p source lists 720p and 480p and starts at 720p; nothing above the source is
        // offered.
        assertEquals(listOf(S720P, S480P), model.resolutionInfo.value!!.resolutionList)
        assertEquals(S720P, model.resolutionInfo.value!!.curResolution)
        near(20000, await { player.getDuration().takeIf { it > 0 } })
        assertEquals("a.mp4", activity.findViewById<TextView>(R.id.video_title).text)
        assertEquals(listOf("a.en.srt"), await { model.subtitleListInfo.value?.subtitleList }.map { it.title })
        assertEquals(PlayState.PLAY, model.playState.value)

        activity.findViewById<View>(R.id.change_resolution_btn).performClick()
        // The click's UI work runs on the main looper, so the looper is drained before the rows of
        // the right bar are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.right_bar_list)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "S480P" }.performClick()
        assertEquals(S480P, model.resolutionInfo.value!!.curResolution)

        activity.findViewById<View>(R.id.play_next).performClick()
        // The list has three entries only once b's resolutions arrive, which tells the new video
        // apart from the old one.
        await { model.resolutionInfo.value?.resolutionList?.takeIf { it.size == 3 } }
        assertEquals(listOf(S1080P, S720P, S480P), model.resolutionInfo.value!!.resolutionList)
        // The chosen 480p is kept for the 1080p video instead of going back to that video's top
        // resolution.
        assertEquals(S480P, model.resolutionInfo.value!!.curResolution)
        assertEquals("b.mp4", activity.findViewById<TextView>(R.id.video_title).text)
        // The upper bound of 15000 rules out a reading left over from the 20 s video.
        near(10000, await { player.getDuration().takeIf { it in 1..15000 } })
        // b is the last item, so play_next is disabled.
        assertTrue(!activity.findViewById<View>(R.id.play_next).isEnabled)
        // 11 s covers the 10 s clip with a second to spare, after which the model reports STOP.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertEquals(PlayState.STOP, model.playState.value)
    }

    @Test
    fun audioFilesOpenWithTheirNameAndLengthPauseAndPlayAgainAfterTheEnd() {
        // Two files in turn, 30 s and 20 s long, each opened in its own activity.
        for ((name, seconds) in listOf("c.mp3" to 30, "d.mp3" to 20)) {
            session.media("/m/$name", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", "-c:a", "libmp3lame")
            TorvatixVideo.instance.previewAudio(PreviewAudioRequest("/m/$name", name, session.fsId("/m/$name")))
            val activity = Robolectric.buildActivity(AudioPlayerActivity::class.java, shadowOf(session.sdk.app).nextStartedActivity).setup().get()
            val model = ViewModelProvider(activity, PlayerViewModelFactory())[PlaybackViewModel::class.java]
            val play = activity.findViewById<View>(R.id.play_btn)
            assertEquals(name, activity.findViewById<TextView>(R.id.audio_file_name).text)
            near(seconds * 1000L, await { activity.findViewById<TorvatixMediaPlayer>(R.id.torvatix_player).getDuration().takeIf { it > 0 } })
            // Idling one second past the length lets playback reach the end.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds + 1L))
            assertEquals(PlayState.STOP, await { model.playState.value?.takeIf { it == PlayState.STOP } })
            // After the end, a click plays the file again and a second click pauses it.
            play.performClick()
            assertEquals(PlayState.PLAY, model.playState.value)
            play.performClick()
            assertEquals(PlayState.PAUSE, model.playState.value)
            model.seekProgress.value = 5000L // a drag while paused: the bar goes on from there once playing
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            play.performClick()
            assertEquals(PlayState.PLAY, model.playState.value)
            // Resuming must continue from 5000 ms, so the position reaches at least 5000.
            await { model.process.value?.curPosition?.takeIf { it >= 5000 } }
        }
    }
}

/*
 * Checks that TranslateSubtitleView shows the line whose time range covers the player's current
 * time. A player and the subtitle view share one layout, three subtitles with gaps between them
 * are set, and each time report from the player is forwarded to the view. After each forward the
 * main looper is idled so the view's update lands, then the shown text is recorded only when it
 * differs from the last recorded text. A whitespace-only line is expected to show as empty text.
 */
package com.zalvelin.videoplayer.subtitle

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import app.base2.AppContext
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.videoplayer.player.MVideoPlayerView
import com.zalvelin.videoplayer.player.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import subtitle.Subtitle
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class SubtitleFollowsPlaybackTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theLineShownFollowsThePlayerTime() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = MVideoPlayerView(activity)
        val subtitles = TranslateSubtitleView(activity)
        // The player gets 160x120 pixels, the same size as the generated video.
        activity.setContentView(LinearLayout(activity).apply { addView(player, 160, 120); addView(subtitles) })
        subtitles.setSubTitles(listOf(
            Subtitle("1", "Hello there", "你好", 0, 900),
            Subtitle("2", " ", "", 1000, 1900),
            Subtitle("3", "See you", "再见", 2000, 3000),
        ))
        val shown = mutableListOf<String>()
        player.setPlayerEventListener(object : PlayerEvent {
            override fun onTimeChanged(current: Long) {
                subtitles.onTimeChanged(current)
                ShadowLooper.idleMainLooper()
                // A missing text view counts as an empty line.
                val line = subtitles.findViewById<TextView>(com.zalvelin.videoplayer.R.id.text)?.text?.toString() ?: ""
                // Consecutive equal texts collapse into one entry, so many ticks inside one
                // subtitle give one entry. The expected list therefore has exactly three items.
                if (shown.lastOrNull() != line) shown += line
            }
        })
        // The spec uses the same form VideoPlayerViewTest builds from a length in seconds, so
        // playback runs to about 3000 ms and reaches the last subtitle.
        player.load(TestVideos.make(tmp.root, "a.mp4", "160x120:3").path, true)
        idleUntil { shown.lastOrNull() == "See you" }
        // The middle entry is empty because the " " subtitle is shown as nothing.
        assertEquals(listOf("Hello there", "", "See you"), shown)
        player.release()
    }
}

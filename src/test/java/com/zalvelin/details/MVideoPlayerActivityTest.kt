package com.zalvelin.details

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PreferenceStore
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.details.fragment.VideoSentenceFragment
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.idleUntil

/** The player screen opened as the video lists open it, on a video and subtitles made here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MVideoPlayerActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val local = LocalServerRule()

    private val app = RuntimeEnvironment.getApplication()

    private val srt = """
        1
        00:00:00,000 --> 00:00:01,500
        Hello there

        2
        00:00:02,000 --> 00:00:03,500
        Nice to see you

        3
        00:00:04,000 --> 00:00:05,500
        Good night
    """.trimIndent()

    /** An imported video of six seconds, stored as the importer stores it; no subtitles when srt is null. */
    private fun importedVideo(id: String, srt: String?): VideoTable {
        val dir = tmp.newFolder(id)
        val srtFile = srt?.let { File(dir, "en.srt").apply { writeText(it) } }
        val table = VideoTable(videoID = id, videoName = "$id.mp4", coverPath = "", filePath = TestVideos.make(dir, "v.mp4", "160x120:6").path,
            srtFilePath = srtFile?.path ?: "", srtType = VideoTable.SRT_TYPE_EN, fileMd5 = "md5-$id", fromType = VideoTable.IMPORT_TYPE_LOCAL, duration = 6000)
        table.id = runBlocking { AppDataBase.getInstance(app).getVideoTableDao().insert(table) }
        return table
    }

    private fun open(item: PlayerItem): MVideoPlayerActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        MVideoPlayerActivity.launcher.launch(list, item)
        return Robolectric.buildActivity(MVideoPlayerActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    private inline fun <reified T> MVideoPlayerActivity.tab(): T = supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** The data index of the highlighted sentence (its translate button shows), or -1. */
    private fun selectedSentence(list: RecyclerView): Int = (1 until (list.adapter?.itemCount ?: 0)).firstOrNull { p ->
        list.findViewHolderForAdapterPosition(p)?.itemView?.findViewById<View>(R.id.iv_translate)?.visibility == View.VISIBLE
    }?.minus(1) ?: -1

    @Test
    fun sentenceTabFollowsPlaybackAndATapSeeks() {
        val player = open(PlayerItem.VideoTableItem(importedVideo("v1", srt)))
        val list = player.tab<VideoSentenceFragment>().binding.recyclerView
        idleUntil { selectedSentence(list) == 0 }
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idleUntil { selectedSentence(list) == 2 }
        assertEquals(2, selectedSentence(list))
        assertTrue(player.binding.vlcVideoLayout.getCurrentTime() >= 4000)
    }
}

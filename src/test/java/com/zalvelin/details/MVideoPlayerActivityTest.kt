/*
 * Drives MVideoPlayerActivity under Robolectric. Each test stores a video row, either an imported
 * VideoTable or a lesson InVideoTable, with an MP4 generated here and subtitles written by srt().
 * It opens the player through its launcher, as a list screen does, then works its tabs, popups and
 * EventBus events. Results are checked in the Room database, in the calls recorded by the local
 * server and in the views. idleUntil pumps the main looper. waitFor also sleeps real time, for
 * work that runs on background threads. The database, EventBus and preferences are app-wide, so
 * assertions that other players could disturb filter by video id or md5.
 */
package com.zalvelin.details

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.DateUtils
import app.details.binding.DetailsItemSentenceBinding
import app.prefs.PreferenceStore
import app.video.KnowledgeWordAdapter
import com.zalvelin.amei.vimport.VideoPaths
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.InVideoTable
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.details.ai.VideoAITaskService
import com.zalvelin.details.event.WordDBEvent
import com.zalvelin.details.fragment.CalvoRixFragment
import com.zalvelin.details.fragment.VideoClipFragment
import com.zalvelin.details.fragment.VideoSentenceFragment
import com.zalvelin.details.repo.TranslationRepo
import com.zalvelin.details.service.MediaPlaybackService
import com.zalvelin.details.viewmodel.VideoClipViewModel
import com.zalvelin.details.repo.WordInfoData
import com.zalvelin.details.word_details.PlayTimeStore
import com.zalvelin.details.word_details.WordDetailsHostActivity
import com.zalvelin.details.word_details.WordDetailsPlayFragment
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.http.LocalServerRule
import com.zalvelin.videoplayer.subtitle.TranslateSubtitleView
import com.zalvelin.videoplayer.view.UserStudyDataView
import com.zalvelin.view.WordTextClickBean
import com.zalvelin.webmodule.WebViewActivity
import events.AddFavoriteEvent
import events.WordRecordEvent
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import subtitle.Subtitle
import testing.idleUntil

/** The player screen opened as the video lists open it, on videos and subtitles made here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MVideoPlayerActivityTest {
    /**
     * Holds each test's videos and subtitles; its root name also makes the login code in logIn
     * unique to the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val local = LocalServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDataBase.getInstance(app)

    /**
     * Numbers blocks from 1, as SRT needs, and separates them by a blank line; the first triple of
     * threeLines becomes "1\n00:00:00,000 --> 00:00:01,500\nHello there\n".
     */
    private fun srt(vararg lines: Triple<String, String, String>) =
        lines.mapIndexed { i, (from, to, text) -> "${i + 1}\n$from --> $to\n$text\n" }.joinToString("\n")

    /**
     * Lines start at 0, 2000 and 4000 ms. Tests rely on these starts: a saved "see" gets video
     * time 2000, and tapping row 2 seeks to at least 4000.
     */
    private val threeLines = srt(
        Triple("00:00:00,000", "00:00:01,500", "Hello there"),
        Triple("00:00:02,000", "00:00:03,500", "Nice to see you"),
        Triple("00:00:04,000", "00:00:05,500", "Good night"),
    )

    /** An imported video (six seconds unless given), stored as the importer stores it; no subtitles when srt is null. */
    private fun importedVideo(id: String, srt: String?, video: File? = null, duration: Long = 6000): VideoTable {
        // newFolder refuses an existing name, so each id can be used only once within one test.
        val dir = tmp.newFolder(id)
        val srtFile = srt?.let { File(dir, "en.srt").apply { writeText(it) } }
        // fileMd5 md5-$id is the alone_md5 that the duration reports carry. The default video
        // comes from TestVideos.make with the six-second spec, matching the default duration.
        val table = VideoTable(videoID = id, videoName = "$id.mp4", coverPath = "", filePath = (video ?: TestVideos.make(dir, "v.mp4", "160x120:6")).path,
            srtFilePath = srtFile?.path ?: "", srtType = VideoTable.SRT_TYPE_EN, fileMd5 = "md5-$id", fromType = VideoTable.IMPORT_TYPE_LOCAL, duration = duration)
        // insert returns the generated row id; it is set back on the table so the player item
        // points at the stored row.
        table.id = runBlocking { db.getVideoTableDao().insert(table) }
        return table
    }

    /**
     * Registers a user on the local server and stores its uid under login_uid, so the player runs
     * logged in.
     */
    private fun logIn() = PreferenceStore.putString("login_uid", local.server.register("code-" + tmp.root.name).uid)

    private fun open(item: PlayerItem): MVideoPlayerActivity = openController(item).get()

    /**
     * Launches from a plain activity and builds the player from the Intent the shadow captured, so
     * the extras are exactly what the launcher writes; setup runs create, start and resume.
     */
    private fun openController(item: PlayerItem): ActivityController<MVideoPlayerActivity> {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        MVideoPlayerActivity.launcher.launch(list, item)
        return Robolectric.buildActivity(MVideoPlayerActivity::class.java, shadowOf(list).nextStartedActivity).setup()
    }

    /**
     * Picks the first fragment of type T among the activity's fragments, and throws if there is
     * none.
     */
    private inline fun <reified T> MVideoPlayerActivity.tab(): T = supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Adapter position is the data index plus one, because position 0 is not a sentence row; the
     * holder must already be laid out, or !! throws.
     */
    private fun sentenceRow(list: RecyclerView, index: Int) =
        DetailsItemSentenceBinding.bind(list.findViewHolderForAdapterPosition(index + 1)!!.itemView)

    /** The data index of the highlighted sentence (its translate button shows), or -1. */
    private fun selectedSentence(list: RecyclerView): Int = (0 until (list.adapter?.itemCount ?: 1) - 1).firstOrNull {
        // Scans data indexes 0 up to itemCount minus one. With no adapter the range is empty (1 -
        // 1 = 0), which gives -1.
        list.findViewHolderForAdapterPosition(it + 1)?.itemView?.findViewById<View>(R.id.iv_translate)?.isVisible == true
    } ?: -1

    /** For work on other threads that takes real seconds (the AI task polls every 10 s, study time ticks each second). */
    private fun waitFor(seconds: Int, done: () -> Boolean) {
        // Returns quietly on timeout; the caller's assertion then reports the failure.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // After each real 20 ms sleep, the main looper advances 20 ms as well, so results
            // posted from other threads are delivered.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Posts the same event the word popup posts. It carries the sentence, the word, the word's
     * character offset in the sentence and a fixed meaning and phonetics. The player saves the
     * word with the start time of that sentence.
     */
    private fun saveWord(sentence: String, word: String, offset: Int) = EventBus.getDefault().post(AddFavoriteEvent(AddFavoriteEvent.Event.WordEvent(
        WordTextClickBean(false, sentence, word, Rect(), offset, null), WordInfoData(word, listOf("释义"), "/$word/", "/$word/"))))

    /** Saves each (sentence, word, offset) from [table]'s player, then opens the words tab's first word in word details. */
    private fun openWordDetails(table: VideoTable, vararg words: Triple<String, String, Int>): WordDetailsHostActivity {
        // Builds the player the same way open does, then uses its words tab.
        val player = open(PlayerItem.VideoTableItem(table))
        idleUntil { player.hasSubtitles() }
        val list = player.tab<CalvoRixFragment>().binding.recyclerView
        words.forEachIndexed { i, (sentence, word, offset) ->
            saveWord(sentence, word, offset)
            // Waits for the list to grow by one for each save; a word saved twice is counted, not
            // added again, so the words must differ or this wait never ends.
            idleUntil { list.adapter?.itemCount == i + 1 }
        }
        (list.findViewHolderForAdapterPosition(0) as KnowledgeWordAdapter.WordHolder).binding.cardContent.performClick()
        // Builds the details screen from the Intent that the card click started.
        return Robolectric.buildActivity(WordDetailsHostActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
    }

    @Test
    fun sentenceTabFollowsPlaybackAndATapSeeks() {
        val player = open(PlayerItem.VideoTableItem(importedVideo("v1", threeLines)))
        val list = player.tab<VideoSentenceFragment>().binding.recyclerView
        // Playback starts on the first line, so it is highlighted without any tap.
        idleUntil { selectedSentence(list) == 0 }
        assertEquals(0, selectedSentence(list))
        // Row 2 starts at 4000 ms, so the tap must seek there.
        sentenceRow(list, 2).root.performClick()
        idleUntil { selectedSentence(list) == 2 }
        assertEquals(2, selectedSentence(list))
        assertTrue(player.binding.vlcVideoLayout.getCurrentTime() >= 4000)
        // each line shown is counted
        assertEquals(1, runBlocking { db.getVideoCaptionStatsDao().getCount("v1", "1") })
        assertEquals(1, runBlocking { db.getVideoCaptionStatsDao().getCount("v1", "3") })
    }

    @Test
    fun aSubtitleOffsetMovesEveryLineAndStaysWithTheVideo() {
        val player = open(PlayerItem.VideoTableItem(importedVideo("v7", threeLines)))
        idleUntil { player.hasSubtitles() }
        player.binding.includeTop.ivMore.performClick()
        // Opens the subtitle-adjust popup from the more menu; idling lets it show before its plus
        // button is looked up.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ll_modify_subtitle).performClick()
        ShadowLooper.idleMainLooper()
        val add = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_add)
        repeat(3) { add.performClick() }
        assertEquals(listOf(-600L, 1400L, 3400L), player.offsetSubtitleList.map { it.startTime })
        shadowOf(app).latestPopupWindow.dismiss()
        val offset = { runBlocking { db.getVideoTableDao().getByVideoId("v7")!!.offSetTime } }
        // The offset is written after the popup is dismissed and off the main thread, so the test
        // waits for the stored value of 600.
        idleUntil { offset() == 600 }
        assertEquals(600, offset())
    }

    @Test
    fun theMenuDeletesTheVideoWithItsWordsAndFolder() {
        val table = importedVideo("v8", threeLines)
        // A file is put in the video's folder so the delete has to remove a folder that is not
        // empty.
        val folder = VideoPaths.getVideoDir(app, "v8").apply { mkdirs(); File(this, "cover.jpg").writeText("x") }
        val player = open(PlayerItem.VideoTableItem(table))
        idleUntil { player.hasSubtitles() }
        saveWord("Good night", "night", 5)
        // Waits until the word is stored, so the delete is shown to remove saved words too.
        idleUntil { runBlocking { db.getCalvoRixTableDao().getWordsByVideoId("v8") }.isNotEmpty() }
        player.binding.includeTop.ivMore.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ll_del_video).performClick()
        idleUntil { player.isFinishing }
        assertTrue(player.isFinishing)
        assertEquals(null, runBlocking { db.getVideoTableDao().getByVideoId("v8") })
        assertTrue(runBlocking { db.getCalvoRixTableDao().getWordsByVideoId("v8") }.isEmpty())
        assertFalse(folder.exists())
    }

    @Test
    fun savedWordsShowInTheWordsTabAndOpenWordDetails() {
        val table = importedVideo("v2", threeLines)
        val player = open(PlayerItem.VideoTableItem(table))
        val words = player.tab<CalvoRixFragment>()
        idleUntil { player.hasSubtitles() }
        assertTrue(words.binding.emptyLayout.isVisible) // none saved yet
        saveWord("Nice to see you", "see", 8)
        saveWord("Good night", "night", 5)
        // The same word in the same sentence raises its queryCount instead of adding a row.
        saveWord("Nice to see you", "see", 8) // looked up again: counted, not added twice
        val list = words.binding.recyclerView
        idleUntil { list.adapter?.itemCount == 2 && runBlocking { db.getCalvoRixTableDao().getWordsByVideoId("v2") }.any { it.queryCount == 2L } }
        val rows = runBlocking { db.getCalvoRixTableDao().getWordsByVideoId("v2") }
        assertEquals(mapOf("see" to 2L, "night" to 1L), rows.associate { it.word to it.queryCount })
        // videoTime is the start of the word's sentence: 2000 ms for "Nice to see you" and 4000 ms
        // for "Good night".
        assertEquals(mapOf("see" to 2000L, "night" to 4000L), rows.associate { it.word to it.videoTime })
        assertFalse(words.binding.emptyLayout.isVisible)

        val holders = (0 until 2).map { list.findViewHolderForAdapterPosition(it) as KnowledgeWordAdapter.WordHolder }
        holders.first { it.binding.tvWord.text == "see" }.binding.cardContent.performClick()
        val opened = shadowOf(player).nextStartedActivity
        assertEquals(WordDetailsHostActivity::class.java.name, opened.component!!.className)
        assertEquals(table.filePath, opened.getStringExtra("videoPath"))
        // listItems is a static list filled with the video's saved words; its order is not fixed,
        // so both sides are sorted.
        assertEquals(listOf("see", "night").sorted(), WordDetailsHostActivity.listItems.map { it.title }.sorted())
    }

    @Test
    fun aSavedWordTakenBackInItsWindowIsDeletedAndTheWindowTold() {
        val player = open(PlayerItem.VideoTableItem(importedVideo("v9", threeLines)))
        idleUntil { player.hasSubtitles() }
        val told = mutableListOf<WordDBEvent>()
        // Stands in for an open word window. It is registered before the save, so the ADD event is
        // caught as well as the DEL.
        val window = object { @Subscribe fun on(e: WordDBEvent) { told += e } }
        EventBus.getDefault().register(window)
        saveWord("Good night", "night", 5)
        val saved = { runBlocking { db.getCalvoRixTableDao().getWordsByVideoId("v9") } }
        idleUntil { told.isNotEmpty() }
        // Posts the event a word window sends when the word is taken back; the player deletes that
        // row and answers with DEL.
        EventBus.getDefault().post(WordRecordEvent(WordRecordEvent.Action.WordRecord(saved().single())))
        val empty = player.tab<CalvoRixFragment>().binding.emptyLayout
        idleUntil { told.size == 2 && empty.isVisible }
        // Unregistered before the asserts, so a failing assert does not leave it on the shared
        // bus.
        EventBus.getDefault().unregister(window)
        assertTrue(saved().isEmpty())
        assertEquals(listOf(WordDBEvent.Status.ADD, WordDBEvent.Status.DEL), told.map { it.status })
        assertTrue(empty.isVisible)
    }

    @Test
    fun wordDetailsPlaysTheWordThenItsSentenceWithAnOffsetPerSentence() {
        val table = importedVideo("v3", threeLines)
        val details = openWordDetails(table, Triple("Nice to see you", "see", 8), Triple("Hello there", "hello", 0))
        val first = WordDetailsHostActivity.listItems[0].title
        // Which saved word comes first in listItems is not fixed, so the expected range start
        // follows from that word's sentence.
        val sentenceStart = if (first == "see") 2000L else 0L
        val page = details.supportFragmentManager.fragments.filterIsInstance<WordDetailsPlayFragment>().first { it.isResumed }
        assertEquals(first, page.binding.tvWord.text.toString())

        // the word's audio, then its sentence's range of the video
        idleUntil { details.binding.videoPlayer.getCurrentPath() == table.filePath }
        assertEquals(sentenceStart, details.binding.videoPlayer.getRangeStart())
        repeat(2) { details.binding.addIcon.performClick() }
        // Each tap adds 200 ms, so two taps move the start by 400; the label shows the offset in
        // seconds as +0.40.
        assertEquals(sentenceStart + 400, details.binding.videoPlayer.getRangeStart())
        assertEquals("+0.40", details.binding.timeText.text.toString())
        val sentence = WordDetailsHostActivity.subtitles.first { it.startTime == sentenceStart }
        // The offset is stored per player item and sentence, which is why the next word keeps its
        // own.
        assertEquals(400L, PlayTimeStore.getTimeOffset(details.wordDetailsViewModel.playerItem, sentence))
        // the next word's sentence keeps its own offset
        details.binding.viewPager.currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals("默认", details.binding.timeText.text.toString())
        details.binding.viewPager.currentItem = 0
        ShadowLooper.idleMainLooper()
        assertEquals("+0.40", details.binding.timeText.text.toString())

        details.binding.useGuideIcon.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        // looping goes on in the background through the media notification's service
        page.binding.ivLoop.performClick()
        // Looping is handed to MediaPlaybackService, which keeps playback going outside the
        // screen.
        assertEquals(MediaPlaybackService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun aPressToTalkRecordingIsSavedAsMp3PlayedBackAndTheVideoPlaysOn() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val played = mutableListOf<DataSource>() // what the (shared) audio player is handed
        // Records every source handed to any MediaPlayer and reports each one as 200 ms long with
        // no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(200, 0) }
        // Long enough not to reach its end (and loop) while a loaded machine turns the clock.
        val video = TestVideos.make(tmp.newFolder("long10"), "v.mp4", "160x120:120")
        val player = open(PlayerItem.VideoTableItem(importedVideo("v10", threeLines, video, 120_000)))
        idleUntil { player.hasSubtitles() }
        val button = player.binding.ivPreeTalkBt!!
        // Deleting the raw file first means any growth comes from this recording.
        val raw = File(app.cacheDir, "audio_cache").apply { delete() }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idleUntil { raw.length() > 0 }
        // Pressing the button pauses the video while it records.
        assertFalse(player.binding.vlcVideoLayout.isPlaying())
        Thread.sleep(300) // held past the button's tap window, which it times by the clock
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val mp3 = File(app.cacheDir, "press_talk.mp3")
        // The encode to MP3 runs on another thread and takes real seconds, so this waits on real
        // time.
        waitFor(30) { played.isNotEmpty() && player.binding.vlcVideoLayout.isPlaying() } // the encode takes real time
        // Needs ffprobe on the PATH; it prints only the container's format name.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0", mp3.path).start()
        assertEquals("mp3", probe.inputStream.bufferedReader().readText().trim())
        assertEquals(DataSource.toDataSource(mp3.path), played.last())
        assertTrue(player.binding.vlcVideoLayout.isPlaying())
    }

    @Test
    fun wordDetailsStartsTheVideoAtTheWordsSentence() {
        val table = importedVideo("v10", threeLines)
        val video = openWordDetails(table, Triple("Good night", "night", 5)).binding.videoPlayer
        idleUntil { video.getCurrentPath() == table.filePath && video.getCurrentTime() > 0 }
        // "Good night" starts at 4000 ms, so playback begins no earlier.
        assertTrue("${video.getCurrentTime()}", video.getCurrentTime() >= 4000)
    }

    @Test
    fun aClipEndingWhereTheVideoEndsLoops() {
        val player = open(PlayerItem.VideoTableItem(importedVideo("v11", threeLines)))
        val clips = player.tab<VideoClipFragment>().binding.recyclerView
        waitFor(30) { clips.findViewHolderForAdapterPosition(1) != null }
        // Position 0 is the whole video; for a six-second video the cutter makes one clip, which
        // runs to the end.
        clips.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the one clip, to the video's end
        val video = player.binding.vlcVideoLayout
        player.seekTo2(5_500)
        player.startPlayback()
        // Seeking to 5500 ms inside a clip that ends at the video's end lets playback run out and
        // start over near 0.
        idleUntil { video.getCurrentTime() < 1000 && video.isPlaying() }
        assertTrue(video.getCurrentTime() < 1000)
        assertTrue(video.isPlaying())
    }

    @Test
    fun clipsAreCutAtLinesAndATapPlaysOnlyThatRange() {
        val dir = tmp.newFolder("long")
        val video = File(dir, "long.mp4")
        // Needs ffmpeg on the PATH. It makes a 660-second, 1 fps, 64x64 video, long enough for two
        // cuts.
        val p = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=64x64:r=1:d=660", "-c:v", "libx264", "-pix_fmt", "yuv420p", video.path).start()
        assertEquals(0, p.waitFor())
        val lines = srt(
            Triple("00:00:01,000", "00:00:03,000", "First"),
            Triple("00:04:58,000", "00:05:03,000", "Across the first cut"),
            Triple("00:09:57,000", "00:10:01,000", "Across the second cut"),
        )
        val player = open(PlayerItem.VideoTableItem(importedVideo("v4", lines, video, duration = 660_000)))
        val clips = player.tab<VideoClipFragment>().binding.recyclerView
        // Four rows: the whole video first, then three clips.
        waitFor(30) { clips.adapter?.itemCount == 4 }
        // Loads the clips again straight from the view model, to read their exact bounds.
        val cut = runBlocking { ViewModelProvider(player)[VideoClipViewModel::class.java].loadData(player.playerItem, 0, emptyList()) }
        // Cuts fall at the start of the line that spans them rather than in its middle: 00:04:58
        // gives 298_000 and 00:09:57 gives 597_000.
        assertEquals(listOf(0L to 660_000L, 0L to 298_000L, 298_000L to 597_000L, 597_000L to 660_000L), cut.map { it.startTime to it.endTime })
        assertTrue(cut.drop(1).all { File(it.coverPath).length() > 0 }) // a frame of each clip; the whole video keeps its own cover

        clips.scrollToPosition(2)
        idleUntil { clips.findViewHolderForAdapterPosition(2) != null }
        clips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Two rows: the single line inside the clip plus the non-sentence row at position 0.
        idleUntil { player.tab<VideoSentenceFragment>().adapter.itemCount == 2 }
        assertEquals(listOf("Across the first cut"), player.getRangeSubtitles().map { it.enContent })
        assertEquals(298_000L to 597_000L, player.playStartTime to player.playEndTime)
        // a seek before the range lands at its start; the range loops at its end
        player.seekTo2(0)
        ShadowLooper.idleMainLooper()
        // The seek to 0 is clamped to the range start, 298_000.
        assertTrue(player.binding.vlcVideoLayout.getCurrentTime() in 298_000L..299_000L)
        player.seekTo2(596_000)
        // From 596_000, playback passes the range end at 597_000 and jumps back to its start.
        idleUntil { player.binding.vlcVideoLayout.getCurrentTime() < 400_000 }
        assertTrue(player.binding.vlcVideoLayout.getCurrentTime() in 298_000L..300_000L)
    }

    @Test
    fun aTranslatedLineIsCachedAndNotAskedForAgain() {
        // a lesson video this time, as the lesson list opens it
        val dir = tmp.newFolder("lesson")
        // A lesson row has no import type, and it is opened with the lesson item below instead of
        // the video-table item.
        val lesson = InVideoTable(videoID = "1", videoName = "Greetings", coverPath = "", filePath = TestVideos.make(dir, "1.mp4", "160x120:6").path,
            srtFilePath = File(dir, "1.srt").apply { writeText(threeLines) }.path, srtType = InVideoTable.SRT_TYPE_EN, fileMd5 = "md5-1", duration = 6000)
        val player = open(PlayerItem.InVideoTableItem(lesson, ""))
        val list = player.tab<VideoSentenceFragment>().binding.recyclerView
        val asked = { local.server.calls.count { it.path == "/mine/line-translation" } }
        for (index in 0..1) {
            // The first row is selected as soon as playback starts; each later row needs a tap,
            // because the translate icon shows only on the selected row.
            if (index > 0) sentenceRow(list, index).root.performClick()
            idleUntil { selectedSentence(list) == index }
            sentenceRow(list, index).translateIcon.performClick()
            idleUntil { sentenceRow(list, index).sentenceZhText.isVisible }
            assertTrue(sentenceRow(list, index).sentenceZhText.text.isNotBlank())
        }
        // One server call per translated line.
        assertEquals(2, asked())
        val cached = runBlocking { db.getSentenceTranslationDao().getSentenceTranslation("Hello there")!!.translation }
        // TranslationRepo finds the stored translation for "Hello there" and makes no new call, so
        // the count stays at 2.
        assertEquals(cached, runBlocking { TranslationRepo(app).translate("Hello there").getOrThrow() })
        assertEquals(2, asked())
    }

    @Test(timeout = 120_000)
    fun aVideoWithoutSubtitlesGetsThemFromTheAiTask() {
        logIn()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With no subtitles the row's srtFilePath is empty, which starts the AI task.
        importedVideo("v6", null)
        // Re-reads the row so the item matches what is stored.
        val player = open(PlayerItem.VideoTableItem(runBlocking { db.getVideoTableDao().getByVideoId("v6")!! }))
        val sentences = player.tab<VideoSentenceFragment>()
        idleUntil { local.server.calls.any { it.path == "/mine/video-info" } }
        assertFalse(player.hasSubtitles())
        assertTrue(sentences.binding.loadingLayout.isVisible) // the subtitles are being made
        // The loading text is updated with the server's time estimate on a background poll.
        waitFor(30) { sentences.binding.loadingText.text.contains("1分钟") }
        assertTrue(sentences.binding.loadingText.text.contains("1分钟")) // the server's estimate
        assertEquals(VideoAITaskService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Robolectric does not run started services, so the service is created here to check its
        // notification, id 1001.
        Robolectric.buildService(VideoAITaskService::class.java).create()
        assertEquals("视频AI分析", shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)).contentTitle)

        // The task polls every 10 s, hence up to 60 s of real time.
        waitFor(60) { player.hasSubtitles() }
        val row = runBlocking { db.getVideoTableDao().getByVideoId("v6")!! }
        assertEquals(VideoTable.SRT_TYPE_EN, row.srtType)
        // The generated subtitle file is stored on the row and also given to the running player
        // item.
        assertEquals(row.srtFilePath, player.playerItem.srtFilePath)
        assertEquals(listOf("Line 1", "Line 2"), player.subtitles.map { it.enContent })
        // Capture must come before entire, and each must be called once.
        assertEquals(listOf("/mine/video-capture", "/mine/video-entire"), local.server.calls.map { it.path }.filter { it.startsWith("/mine/video-") && it != "/mine/video-info" })
        // Three rows: the two generated lines plus the non-sentence row.
        idleUntil { sentences.adapter.itemCount == 3 }
        assertFalse(sentences.binding.loadingLayout.isVisible)
        assertEquals(VideoAITaskService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    /** Each orientation's layout shows the subtitle line and the study data once: under the video above the pages in portrait, over it in landscape. */
    @Test
    fun eachOrientationShowsTheSubtitleAndStudyDataOnce() {
        val video = importedVideo("v9", threeLines)
        // Counts the visible instances of type in the whole view tree, recursively.
        fun shown(view: View, type: Class<*>): Int =
            (if (type.isInstance(view) && view.isShown) 1 else 0) + ((view as? ViewGroup)?.children?.sumOf { shown(it, type) } ?: 0)
        for (land in listOf(false, true)) {
            // The qualifier stays for the rest of this test, so the second pass opens in
            // landscape.
            if (land) RuntimeEnvironment.setQualifiers("+land")
            val controller = openController(PlayerItem.VideoTableItem(video))
            val player = controller.get()
            assertEquals(1, shown(player.binding.root, TranslateSubtitleView::class.java))
            assertEquals(1, shown(player.binding.root, UserStudyDataView::class.java))
            // viewPager and includeUserDataView exist in only one of the two layouts, so they are
            // nullable.
            assertEquals(!land, player.binding.viewPager?.isShown == true)
            assertEquals(land, player.binding.includeUserDataView?.root?.isShown == true)
            // Destroying the player stops its per-second study clock, so it does not keep counting
            // into the next pass or the next test.
            controller.pause().stop().destroy() // its study time stops counting
        }
    }

    @Test
    fun fullScreenBringsTheLandscapeLayoutAndTheVideoGoesOn() {
        val controller = openController(PlayerItem.VideoTableItem(importedVideo("v12", threeLines)))
        val portrait = controller.get()
        val video = { controller.get().binding.vlcVideoLayout }
        // Lets the video play at least 2 s, so the check below can tell a resume from a restart.
        waitFor(20) { video().getCurrentTime() >= 2000 }
        val stood = video().getCurrentTime()
        portrait.binding.ivFullScreen!!.performClick()
        // The button only asks for landscape; the turn itself is simulated below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.requestedOrientation)
        // the device turns: the screen is made anew in landscape and shown
        RuntimeEnvironment.setQualifiers("+land")
        // configurationChange recreates the activity with the landscape layout; visible attaches
        // its views so isShown can be true.
        controller.configurationChange().visible()
        val full = controller.get()
        assertTrue(full !== portrait)
        assertTrue(full.binding.includeUserDataView!!.root.isShown)
        assertTrue(full.binding.includeMaskView!!.subtitleView.isShown)
        waitFor(20) { video().getCurrentTime() > 0 }
        // The new instance goes on from where the portrait one stood, not from 0.
        assertTrue("${video().getCurrentTime()} < $stood", video().getCurrentTime() >= stood)
        controller.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "+land") // the day's study data is the full-screen player's
    fun watchSecondsAreSavedAndReported() {
        // Logged in, so the watch time is reported to the server.
        logIn()
        val player = open(PlayerItem.VideoTableItem(importedVideo("v8", threeLines)))
        val records = db.getVideoStudyRecordTableDao()
        // saved at the first second, then again when the video ends
        // this video's reports alone: the players that earlier tests left go on saving theirs
        val reported = { local.server.calls.filter { it.path == "/mine/learn/duration" && it["alone_md5"] == "md5-v8" } }
        // Two reports: one at the first second and one when the six-second video ends.
        waitFor(20) { reported().size == 2 }
        val record = runBlocking { records.getVideoDailyRecord("v8", DateUtils.todayString())!! }
        assertEquals(1L, record.playCount) // one play, however many saves
        assertTrue("$record", record.watchDuration >= 3)
        // Every second saved locally has been reported, so the reports add up to the stored
        // watchDuration.
        assertEquals(record.watchDuration, reported().sumOf { it["watch_sec"].toLong() })
        assertEquals(1, local.server.calls.count { it.path == "/mine/learn/play" && it["alone_md5"] == "md5-v8" })
        // The mission-day count is updated on the screen after the reports, so the test waits for
        // it.
        idleUntil { player.binding.includeUserDataView!!.tvMissionDay.text == "1" }
        assertEquals("1", player.binding.includeUserDataView!!.tvMissionDay.text.toString())
    }
}

/*
 * Drives the signed-in app's home screen and the screens it opens, against a local stub server
 * from LocalServerRule. The tests cover lessons, the player, the study and kids tabs,
 * aggregations, loop playback, the mine tab, logout, nickname, imported and transcoded videos,
 * sharing, and the avatar. signedIn registers a server user and logs in before each test. Tests
 * build activities with Robolectric, tap views, and wait with idleUntil or Device.runUntil for
 * asynchronous results. They pick up the next screen from the started-activity queue with started.
 * Gallery stands in for MediaStore's provider in the avatar test.
 */
package com.zalvelin.amei

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.MineVideoItemBinding
import android.view.WindowManager
import app.details.binding.DetailsItemSentenceBinding
import app.prefs.PreferenceStore
import app.services.ServiceLoaderUtils
import app.user.UserSession
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zalvelin.amei.activity.ChangeNicknameActivity
import com.zalvelin.amei.activity.IntentTransferActivity
import com.zalvelin.amei.activity.SettingsActivity
import com.zalvelin.amei.dialog.PointsMaskWindow
import com.zalvelin.amei.minevideo.MineVideoFragment
import com.zalvelin.ffmpeg.TestVideos
import com.zalvelin.amei.activity.ShareContactActivity
import com.zalvelin.amei.wxapi.WXEntryActivity
import com.zalvelin.login.Device
import wechatapp.WeChatApp
import com.zalvelin.amei.activity.UserInfoEditActivity
import com.zalvelin.amei.fragments.home.NavInitiationHostFragment
import com.zalvelin.amei.fragments.home.NavMineFragment
import com.zalvelin.amei.fragments.home.NavStudyHostFragment
import com.zalvelin.amei.study.StudyWordSelectorHostFragment
import com.zalvelin.amei.study.aggregation.AggregationCoverFragment
import com.zalvelin.amei.study.aggregation.AggregationSelectFragment
import com.zalvelin.amei.study.aggregation.AggregationWordsHostActivity
import com.zalvelin.amei.study.StudyFragment
import com.zalvelin.amei.study.page
import com.zalvelin.amei.study.tap
import com.zalvelin.amei.fragments.home.VideoTabsFragment
import com.zalvelin.amei.invideo.InVideoFragment
import com.zalvelin.amei.main.MainActivity
import com.zalvelin.amei.dialog.ImageNoticeDialog
import com.zalvelin.amei.pic.SelectPictureActivity
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.details.service.MediaPlaybackService
import com.zalvelin.details.fragment.VideoSentenceFragment
import com.zalvelin.http.LocalServerRule
import com.zalvelin.utilsmodule.bean.WechatLoginSuccessBean
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.AppServer
import testing.idleUntil

/** Home after the start: the video and mine tabs, settings, profile. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The rule gives each test a local server at app.server. Tests read its user records, its call
     * log (calls) and its failure table (failNext) from it.
     */
    @get:Rule val app = LocalServerRule()
    private val application get() = RuntimeEnvironment.getApplication()
    private lateinit var user: AppServer.User

    @Before fun signedIn() {
        // Marks the agreement, identity choice and guide as done so home opens directly on its
        // tabs.
        listOf("IS_AGREE_AGREEMENT", "user_identify_is_selected", "guide_showed").forEach { PreferenceStore.putBoolean(it, true) }
        // Registers a new server user for each test. Later checks compare its name, cardNo and
        // avatar with what the screens show.
        user = app.server.register("code-home")
        (ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction)
            .loginSuccess(WechatLoginSuccessBean(user.uid, user.name, "", "", "home", 0))
        // The login completes asynchronously, and the card number is only set once it finishes, so
        // the wait ends when the session is really signed in.
        idleUntil { UserSession.getUserCardNo().isNotEmpty() }
    }

    /**
     * setup().visible() attaches the window, so views are laid out and clicks reach them.
     */
    private fun home(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent("com.zalvelin.amei.HOME")).setup().visible()

    /**
     * Searches the top-level fragments plus one level of their children and returns the first one
     * of type T. Deeper fragments are not searched, and first throws when nothing matches.
     */
    private inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().first()

    /** A tap on the list's item at [position], as its adapter binds it. */
    private fun tap(list: RecyclerView, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates and binds a fresh holder instead of using an attached child. The tap then works
        // whether or not the row is on screen, and the click goes to whatever listener the bind
        // set up.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    /** The started activities (left by every screen so far) until one of [cls] (or home's action) comes. */
    private fun started(cls: Class<*>): Intent? {
        var found: Intent? = null
        // When waiting for home, an intent that carries only the HOME action also counts, because
        // a restart can name home by action instead of by class.
        val home = cls == MainActivity::class.java
        idleUntil {
            // Each round drains the queue up to the first match. Intents queued before the match
            // are consumed and dropped.
            generateSequence { shadowOf(application).nextStartedActivity }
                .firstOrNull { it.component?.className == cls.name || home && it.action == "com.zalvelin.amei.HOME" }
                ?.let { found = it }
            found != null
        }
        return found
    }

    @Test
    fun lessonVideosListFromTheServerAndOneOpensThePlayer() {
        val home = home().get()
        // The video tabs fragment is looked up first, so the lookup fails early if the tabs are
        // missing. The lesson list lives in InVideoFragment.
        val list = home.fragment<VideoTabsFragment>().let { home.fragment<InVideoFragment>() }.binding.recyclerView
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2 + 1, list.adapter!!.itemCount) // two lessons and the footer
        // The failNext entry stays until it is cleared below, so only the first tap meets the
        // failure.
        app.server.failNext["/media/lessons/2.mp4"] = 10 // the video fails: the lesson no longer shows as downloading
        tap(list, 1)
        idleUntil { ShadowToast.getTextOfLatestToast() == "视频缓存失败" }
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A freshly bound holder reflects the adapter's current state for position 1, which shows
        // whether the loading view was hidden after the failure.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ll_loading).visibility)
        app.server.failNext.clear()
        tap(list, 1)
        val player = started(MVideoPlayerActivity::class.java)
        assertNotNull("the lesson opens in the player", player)
        // The download lands at filesDir/Video/2/2.mp4, the same id as the failing
        // /media/lessons/2.mp4 request above.
        assertTrue(File(application.filesDir, "Video/2/2.mp4").length() > 0)
    }

    /** A lesson plays with its Chinese and English lines; a knowledge point tapped in the current sentence opens its window. */
    @Test @Config(qualifiers = "w400dp-h1600dp") @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLessonShowsBothLinesAndItsKnowledgePointOpensItsWindow() {
        // The tall narrow qualifier and native graphics give the sentence text a real layout,
        // which the touch position below is computed from.
        val home = home().get()
        val list = home.fragment<InVideoFragment>().binding.recyclerView
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        tap(list, 1)
        val player = Robolectric.buildActivity(MVideoPlayerActivity::class.java, started(MVideoPlayerActivity::class.java)).setup().visible().get()
        val sentences = player.supportFragmentManager.fragments.filterIsInstance<VideoSentenceFragment>().first().binding.recyclerView
        // Waits for row 1's translate icon to become visible, which means the row is bound and
        // shows the current sentence.
        idleUntil { sentences.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.iv_translate)?.isVisible == true }
        val line = DetailsItemSentenceBinding.bind(sentences.findViewHolderForAdapterPosition(1)!!.itemView).sentenceText
        assertTrue("the current sentence", line.isEnabled)
        // The x value is the position of the character right after the start of "would", plus the
        // left padding, so the touch lands inside that word. The y value is two pixels below the
        // top padding, on the first line.
        val at = line.layout.getPrimaryHorizontal(line.text.indexOf("would") + 1) + line.totalPaddingLeft
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and then an up at the same point form a tap on the knowledge-point span.
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, line.totalPaddingTop + 2f, 0))
        }
        // The knowledge-point window is added straight to the window manager, so it is found among
        // the shadow's views, not among the dialogs.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(player.getSystemService(WindowManager::class.java)).views
        val point = windows.filterIsInstance<PointsMaskWindow>().single()
        assertEquals("would like", point.binding.wordText.text.toString())
        assertEquals("想要（比 want 更礼貌）", point.binding.explainText.text.toString())

        // The subtitle view under the video shows the English line, and its translate icon adds
        // the Chinese line.
        val under = player.binding.includeControlBottom.subtitleView!!
        assertEquals("I would like an apple, please.", under.findViewById<TextView>(R.id.text).text.toString())
        under.findViewById<View>(R.id.iv_translate).performClick()
        // The tv_zh view only exists after translate is tapped, so the wait checks that it is
        // there.
        idleUntil { under.findViewById<TextView>(R.id.tv_zh) != null }
        assertEquals("请给我一个苹果。", under.findViewById<TextView>(R.id.tv_zh).text.toString())
    }

    /** The study tab pages through the word book's words with its selector in the drawer; the kids tab through the server's videos. */
    @Test
    fun studyAndKidsTabsShowTheirItems() {
        val home = home().get()
        // Switching tabs posts work to the main looper, which is drained next before the pager is
        // looked up.
        home.binding.bottomNavigationView.binding.navStudy.performClick()
        ShadowLooper.idleMainLooper()
        val words = home.fragment<NavStudyHostFragment>().binding.viewPager2
        // Waits until the word pager holds more than one page.
        idleUntil { (words.adapter?.itemCount ?: 0) > 1 }
        assertTrue(words.adapter!!.itemCount > 1)
        assertFalse(home.fragment<NavStudyHostFragment>().binding.netError.root.isShown) // no network error over the words
        // On the study tab the drawer holds the word selector.
        assertTrue(home.currentDrawerFragment() is StudyWordSelectorHostFragment)

        home.binding.bottomNavigationView.binding.navInitiation.performClick()
        ShadowLooper.idleMainLooper()
        val videos = home.fragment<NavInitiationHostFragment>().binding.viewPager2
        idleUntil { (videos.adapter?.itemCount ?: 0) > 1 }
        assertTrue(videos.adapter!!.itemCount > 1)
    }

    /** An aggregation from the study tab's drawer: its video (from the local server) first, then, after its loops, its words. */
    @Test
    fun anAggregationOpensOnItsVideoThenGoesOnToItsWords() {
        val home = home().get()
        home.binding.bottomNavigationView.binding.navStudy.performClick()
        // Device.runUntil keeps running until the drawer holds the selector.
        Device.runUntil { home.currentDrawerFragment() is StudyWordSelectorHostFragment }
        val selector = home.currentDrawerFragment() as StudyWordSelectorHostFragment
        // Page 1 of the selector holds the aggregation tags.
        selector.binding.viewPager.currentItem = 1
        // This is a lambda, so each wait looks the tag layout up again. It returns null until the
        // tag fragment and its binding exist.
        val tags = { selector.childFragmentManager.fragments.filterIsInstance<AggregationSelectFragment>().firstOrNull()?.binding?.flowLayout }
        Device.runUntil { (tags()?.childCount ?: 0) > 0 }
        // Picks the tag by its text. first throws if no tag has that text.
        tags()!!.children.first { (it as TextView).text == "动物园" }.performClick()
        val pages = Robolectric.buildActivity(AggregationWordsHostActivity::class.java, started(AggregationWordsHostActivity::class.java)).setup().visible().get()
        Device.runUntil { pages.binding.viewPager2.adapter != null }
        assertEquals(5, pages.binding.viewPager2.adapter!!.itemCount) // the video page and 4 words
        // The cover fragment is page 0, the video page, ahead of the word pages.
        val cover = pages.page<AggregationCoverFragment>(pages.binding.viewPager2)!!
        Device.runUntil { cover.binding.vlcVideoLayout.isPlaying() }
        // The video request sent the tag's text as its content parameter.
        assertTrue(app.server.calls.any { it.method == "GET" && it.path == "/client/video" && it["content"] == "动物园" })
        // loop on, once: then on to the first word
        cover.binding.ivLoop.performClick()
        cover.binding.tvLoopCount.performClick()
        // The options in the loop-count popup are found by tag, and "1" chooses a single loop.
        shadowOf(application).latestPopupWindow.contentView.findViewWithTag<View>("1").performClick()
        Device.runUntil { pages.binding.viewPager2.currentItem == 1 }
        assertNotNull(pages.page<StudyFragment>(pages.binding.viewPager2))
    }

    /** On the study tab, loop mode starts the playback notification and a word marked learned leaves the pages, each with its tip once. */
    @Test
    fun theStudyTabLoopsAndTakesOutALearnedWord() {
        // The service is created directly and its binder is registered, so the fragment's
        // bindService receives it without a real service start.
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, MediaPlaybackService::class.java), service.onBind(Intent()))
        val home = home().get()
        home.binding.bottomNavigationView.binding.navStudy.performClick()
        ShadowLooper.idleMainLooper()
        val study = home.fragment<NavStudyHostFragment>()
        val words = study.binding.viewPager2
        var page: StudyFragment? = null
        // page is set inside the wait, so when the wait ends it holds the last fragment looked up,
        // with its binding ready.
        idleUntil { page = home.page(words, study.childFragmentManager); page?.isBindingInitialized == true }
        // Reads the titles of all ImageNoticeDialogs shown so far, in show order, so later checks
        // can see the tips add up.
        val tips = { ShadowDialog.getShownDialogs().filterIsInstance<ImageNoticeDialog>().map { it.findViewById<TextView>(R.id.title_text).text.toString() } }
        page!!.binding.ivLoop.performClick()
        // Loop mode must also start the playback service, not only bind to it.
        assertTrue(generateSequence { shadowOf(application).nextStartedService }.any { it.component?.className == MediaPlaybackService::class.java.name })
        assertEquals(listOf("已开启循环听功能"), tips())

        val before = words.adapter!!.itemCount
        val word = page!!.binding.tvWord.text.toString()
        // This is the single-View tap imported from the study package, not the list tap above.
        tap(page!!.binding.ivRemove)
        idleUntil { words.adapter!!.itemCount == before - 1 }
        assertEquals(before - 1, words.adapter!!.itemCount)
        // A word marked learned is stored in the study database, so findByWord returns it.
        assertNotNull(runBlocking { StudyDataBase.getDatabase(application).studyTableDao().findByWord(word) })
        // Each tip appears once: removing a word adds its own tip without showing the loop tip
        // again.
        assertEquals(listOf("已开启循环听功能", "漂亮！已学会这个单词"), tips())
        // the pages' word audio is asked of the local server
        val audio = { app.server.calls.any { it.host == "dict.youdao.com" && it.path == "/dictvoice" } }
        // The audio is fetched in the background, so the wait ends once the server has logged the
        // dictionary voice request.
        idleUntil(done = audio)
        assertTrue(audio())
    }

    @Test
    fun mineTabShowsTheAccountAndSettingsLogoutRestartsHome() {
        val home = home().get()
        home.binding.bottomNavigationView.binding.navMy.performClick()
        ShadowLooper.idleMainLooper()
        val mine = home.fragment<NavMineFragment>()
        assertEquals(user.name, mine.binding.tvNickname.text.toString())
        // The subtitle holds the card number among other text, so the check uses contains.
        assertTrue(mine.binding.tvSubTitle.text.contains(user.cardNo))

        mine.binding.itemSettings.performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started(SettingsActivity::class.java)).setup().get()
        assertEquals(user.cardNo, settings.binding.tvUserId.text.toString())
        settings.binding.tvLogout.performClick()
        // Logout waits for confirmation, and tv_sure confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(UserSession.isLoggedIn())
        // The restart after logout may name home by action only, which started accepts.
        val restart = started(MainActivity::class.java)!!
        // The CLEAR_TASK flag means the restart replaces the current task.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The mine fragment that already exists switches to the logged-out label.
        assertEquals("请登录", mine.binding.tvNickname.text.toString())
    }

    @Test
    fun nicknameChangeShowsOnTheMineTabAndAnEmptyOneIsRefused() {
        val home = home().get()
        home.binding.bottomNavigationView.binding.navMy.performClick()
        ShadowLooper.idleMainLooper()
        val mine = home.fragment<NavMineFragment>()
        val edit = Robolectric.buildActivity(ChangeNicknameActivity::class.java).setup().get()
        // A name of only spaces counts as empty: it is refused with a toast and the screen stays
        // open.
        edit.binding.etInputNickname.setText("  ")
        edit.binding.toolbarMore.performClick()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        edit.binding.etInputNickname.setText("Lily")
        edit.binding.toolbarMore.performClick()
        idleUntil { edit.isFinishing }
        // The server's user record holds the new name, and the mine tab, created before the edit,
        // shows it too.
        assertEquals("Lily", user.name)
        assertEquals("Lily", mine.binding.tvNickname.text.toString())
    }

    /** A video opened with the app, once imported, reaches home: my videos lists it. */
    @Test
    fun videoOpenedWithTheAppIsImportedAndListedInMyVideos() {
        val clip = TestVideos.make(application.cacheDir, "clip.mp4", "160x120:61")
        val open = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/mp4")
        Robolectric.buildActivity(IntentTransferActivity::class.java, open).setup()
        // The import asks for confirmation in a dialog before it goes on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val restart = started(MainActivity::class.java)!!
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The share_record call is made in the background after the restart, so the test waits for
        // it in the server's log.
        idleUntil { app.server.calls.any { it.path == "/client/share_record" } }
        assertTrue(app.server.calls.any { it.path == "/client/share_record" })

        val home = home().get()
        // Page 1 of the video tabs is my videos.
        home.fragment<VideoTabsFragment>().binding.viewPager2.currentItem = 1
        ShadowLooper.idleMainLooper()
        val mine = home.fragment<MineVideoFragment>().binding.recyclerView
        idleUntil { (mine.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1 + 1, mine.adapter!!.itemCount) // the video and the promo row

    }

    /** The player's menu transcodes the video in place; my videos shows the progress, cancels with a confirm, and once done opens it again. */
    @Test
    fun transcodingFromThePlayerMenuShowsInMyVideos() {
        val video = File(application.filesDir, "mpeg4.mp4")
        // Runs ffprobe on the file and returns the codec name of its first video stream. This
        // needs ffprobe on the PATH.
        val codec = { ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name", "-of", "csv=p=0", video.path).start().inputStream.bufferedReader().readText().trim() }
        // Makes a 60-second 320x240 MPEG-4 test clip with ffmpeg. Exit status 0 means the clip was
        // written.
        assertEquals(0, ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=320x240:r=25:d=60", "-c:v", "mpeg4", video.path).start().waitFor())
        // Registers the clip as a locally imported video so my videos lists it. The duration of
        // 60_000 ms matches the 60-second clip.
        runBlocking { AppDataBase.getInstance(application).getVideoTableDao().insert(VideoTable(videoID = "t1", videoName = "t1.mp4", coverPath = "",
            filePath = video.path, fileMd5 = "md5-t1", fromType = VideoTable.IMPORT_TYPE_LOCAL, duration = 60_000)) }
        val home = home().get()
        home.fragment<VideoTabsFragment>().binding.viewPager2.currentItem = 1
        ShadowLooper.idleMainLooper()
        val list = home.fragment<MineVideoFragment>().binding.recyclerView
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // This is a lambda, so every check rebinds the row at position 0 and reads its latest
        // state.
        val row = { MineVideoItemBinding.bind(list.findViewHolderForAdapterPosition(0)!!.itemView) }
        // Opens the player from row 0 and chooses transcoding in its top menu. The player finishes
        // right after, which the lambda asserts.
        val transcodeFromThePlayer = {
            tap(list, 0)
            val player = Robolectric.buildActivity(MVideoPlayerActivity::class.java, started(MVideoPlayerActivity::class.java)).setup().get()
            player.binding.includeTop.ivMore.performClick()
            shadowOf(application).latestPopupWindow.contentView.findViewById<View>(R.id.ll_transcoding).performClick()
            assertTrue(player.isFinishing)
        }

        transcodeFromThePlayer()
        // The remaining-time text appears once transcoding reports progress.
        idleUntil { row().tvTranscodingEndTime.text.startsWith("预计剩余") }
        assertTrue(row().llTranscoding.isVisible)
        assertTrue(row().tvTranscodingProgress.text.matches(Regex("\\d+%")))
        assertEquals("取消转码", row().tvTranscodingBt.text.toString())
        row().tvTranscodingBt.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // Cancel plus confirm hides the progress row, and the codec check that follows shows the
        // file is still mpeg4.
        idleUntil { !row().llTranscoding.isVisible }
        assertFalse(row().llTranscoding.isVisible)
        assertEquals("mpeg4", codec())

        transcodeFromThePlayer()
        // A full transcode of the 60-second clip takes longer than the other waits, so the step
        // limit is raised.
        idleUntil(steps = 6000) { row().tvTranscodingBt.text == "观看视频" }
        assertEquals("观看视频", row().tvTranscodingBt.text.toString())
        // The same path now holds H.264, so the transcoded output replaced the file in place.
        assertEquals("h264", codec())
        row().tvTranscodingBt.performClick()
        val player = Robolectric.buildActivity(MVideoPlayerActivity::class.java, started(MVideoPlayerActivity::class.java)).setup().get()
        idleUntil { player.binding.vlcVideoLayout.getCurrentTime() > 0 }
        // The watch button opens the player on that same path, and playback moves past zero.
        assertEquals(video.path, player.playerItem.filePath)
        assertTrue(player.binding.vlcVideoLayout.getCurrentTime() > 0)
    }

    /** A share handed to WeChat, once WeChat answers, opens the share-to-contact screen once. */
    @Test
    fun shareFromTheMineTabLeadsToTheShareToContactScreen() {
        // Installs a stub of the WeChat app so the share has an app to go to.
        Device.installWeChat()
        val home = home().get()
        home.binding.bottomNavigationView.binding.navMy.performClick()
        ShadowLooper.idleMainLooper()
        home.fragment<NavMineFragment>().binding.itemShare.performClick()
        var request: Intent? = null
        // Waits for an activity started in the WeChat package. Any intents queued before it are
        // taken off the queue and ignored.
        idleUntil { request = shadowOf(application).nextStartedActivity?.takeIf { it.component?.packageName == WeChatApp.PACKAGE }; request != null }
        // The stub answers the share request. The test requires that answer to return true.
        assertTrue(WeChatApp.answer(application, request!!))
        // The answer reaches the app through WXEntryActivity, which is expected to start the
        // share-to-contact screen next.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(application).nextStartedActivity).setup()
        val contact = shadowOf(application).nextStartedActivity
        assertEquals("com.zalvelin.amei.SHARE_TO_WX_CONTACT", contact.action)
        assertFalse(Robolectric.buildActivity(ShareContactActivity::class.java, contact).setup().get().isFinishing)
        // shown once: without a new share the screen closes at once
        assertTrue(Robolectric.buildActivity(ShareContactActivity::class.java, contact).setup().get().isFinishing)
    }

    /** A camera-sized photo (over 200 KB), which the picker decodes and shrinks, as a device's graphics do. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarFromTheGalleryIsCroppedUploadedAndStored() {
        val photo = File(application.cacheDir, "photo.jpg")
        // Noise from a fixed seed barely compresses as JPEG, so the 2400x1800 photo stays large.
        // The or sets every pixel's alpha to opaque.
        val noise = java.util.Random(1).let { r -> IntArray(2400 * 1800) { r.nextInt() or 0xFF000000.toInt() } }
        photo.outputStream().use { Bitmap.createBitmap(noise, 2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registers Gallery under MediaStore's authority, so Gallery answers the picker's image
        // query.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        Gallery.paths = listOf(photo.path)
        // The media read permissions are granted ahead of time, so the picker does not ask for
        // them.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

        val profile = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        profile.binding.tvUploadAvatar.performClick()
        val picker = Robolectric.buildActivity(SelectPictureActivity::class.java, started(SelectPictureActivity::class.java)).setup().visible().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid has one item because Gallery returns one path.
        assertEquals(1, grid.adapter!!.itemCount)
        tap(grid, 0)

        // The picker hands the photo to the crop screen and expects a result back.
        val cropRequest = shadowOf(picker).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        // The crop screen finishes on its own during setup, so its result can be read at once.
        assertTrue(crop.isFinishing)
        val answer = shadowOf(crop).resultIntent
        // The crop result is handed back to the picker by hand with receiveResult.
        shadowOf(picker).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, answer)
        assertNotNull(UCrop.getOutput(answer))

        idleUntil { picker.isFinishing }
        // The server now stores an avatar, and the session holds the same value.
        assertTrue(user.avatar.isNotEmpty())
        assertEquals(user.avatar, UserSession.getLoginAvatar())
    }
}

/** The device's gallery (MediaStore's provider): the images at [paths]. */
class Gallery : ContentProvider() {
    /**
     * paths lives in the companion, so every instance shares it. It must be set before the picker
     * queries.
     */
    companion object { var paths = emptyList<String>() }
    override fun onCreate() = true
    /**
     * Ignores projection, selection, arguments and sort order. Every query returns a single DATA
     * column with one row per path, in list order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
    /**
     * Type, insert, delete and update do nothing: they return null or zero.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

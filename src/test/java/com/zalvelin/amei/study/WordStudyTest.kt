/*
 * Drives the study tab's screens under Robolectric against the local server rule and checks each
 * result in three places: the screen's views and view models, the study Room database reached
 * through `learned`, and the server-side user that setUpStudy returns. Pages, bindings and word
 * lists arrive only after the main looper runs. Each test therefore starts its screen and then
 * polls with Device.runUntil before touching a binding or a page. The learned-words screen reports
 * a change with RESULT_FIRST_USER. The first test shows the selector reloading on that result, and
 * the phrase test shows the learned list sending it.
 */
package com.zalvelin.amei.study

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalvelin.amei.study.aggregation.AggregationWordsHostActivity
import com.zalvelin.amei.study.phrase.PhrasesHostActivity
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.http.LocalServerRule
import com.zalvelin.login.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The study tab's pages: the selector's stages, marking words learned, un-learning them, and the settings. */
@RunWith(RobolectricTestRunner::class)
class WordStudyTest {
    @get:Rule val app = LocalServerRule()
    /**
     * A getter rather than a stored value, so the DAO is fetched for the current application each
     * time. The tests use it to write and read learned words directly, without going through the
     * UI.
     */
    private val learned get() = StudyDataBase.getDatabase(RuntimeEnvironment.getApplication()).studyTableDao()

    /**
     * Every aggregation screen in these tests is opened with this one extra key, so the name given
     * here picks which aggregation's words load.
     */
    private fun aggregation(name: String) =
        Intent().putExtra("aggregation_name", name)

    @Test
    fun theSelectorLoadsTheWordsOfEachStageTapped() {
        setUpStudy(app.server)
        // The selector is a fragment, so a bare activity hosts it. commitNow attaches it at once,
        // before the polling below starts.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val selector = StudyWordSelectorHostFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, selector).commitNow()
        Device.runUntil { selector.isBindingInitialized }
        selector.binding.tabLayout.getChildAt(0).performClick()
        var stages: StudyWordSelectorFragment? = null
        // The pager creates its page fragments lazily, so the page is looked up again on every
        // poll until its binding exists. It is kept in `stages` for the taps that follow.
        Device.runUntil { stages = host.page(selector.binding.viewPager, selector.childFragmentManager); stages?.isBindingInitialized == true }
        // Scoped to the host activity, so this is the same instance the selector's fragments write
        // their words and stage index into.
        val model = ViewModelProvider(host)[StudyWordSharedViewModel::class.java]
        val words = model.words
        Device.runUntil { words.value != null } // the page shown loads the saved stage (all selected words at first)
        assertEquals(3, model.stageIndex.value)

        stages!!.binding.stage1.root.performClick()
        // Comparing the set of stages means a list that still mixes in words from the previous
        // stage keeps the wait going.
        Device.runUntil { words.value?.map { it.stage }?.toSet() == setOf("基础启蒙") }
        stages!!.binding.stage2.root.performClick()
        Device.runUntil { words.value?.map { it.stage }?.toSet() == setOf("小学进阶") }
        assertTrue(words.value!!.none { it.isLearned })
        assertTrue(stages!!.binding.stage2.ivSelected.isShown)

        // the learned count opens the learned words; a change there (result 1) reloads the stage
        (selector.binding.learnedCountText.parent as View).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(LearnedWordsHostActivity::class.java.name, opened.component!!.className)
        // The first shown word is marked learned in the database behind the screen's back. Only
        // the result delivered next can make the selector notice it and reload without that word.
        val gone = words.value!!.first()
        runBlocking { learned.saveWord(gone.toDBBean()) }
        shadowOf(host).receiveResult(opened, AppCompatActivity.RESULT_FIRST_USER, null)
        Device.runUntil { words.value!!.none { it.word == gone.word } }
    }

    @Test
    fun aWordMarkedLearnedLeavesItsPagesAndStaysLearnedAfterARestart() {
        // The returned user's learned map is what the server recorded, keyed by word. The tests
        // check it alongside the local database.
        val user = setUpStudy(app.server)
        val controller = Robolectric.buildActivity(AggregationWordsHostActivity::class.java, aggregation("大自然")).setup().visible()
        val pages = controller.get()
        Device.runUntil { pages.page<StudyFragment>(pages.binding.viewPager2)?.isBindingInitialized == true }
        // The page count before the tap; the removal must leave exactly one fewer, for example 5
        // before and 4 after.
        val before = pages.binding.viewPager2.adapter!!.itemCount
        val page = pages.page<StudyFragment>(pages.binding.viewPager2)!!
        val word = page.binding.tvWord.text.toString()

        tap(page.binding.ivRemove)
        // Both conditions are needed: the pager drops the page locally, and the server records the
        // word as learned.
        Device.runUntil { pages.binding.viewPager2.adapter!!.itemCount == before - 1 && user.learned.containsKey(word) }
        assertNotNull(runBlocking { learned.findByWord(word) })
        assertEquals("大自然(${before - 1})", pages.binding.bottomTv.text.toString())
        // The first activity is fully destroyed, so the reopened one below can only get its count
        // from stored state.
        controller.pause().stop().destroy()

        val again = open(AggregationWordsHostActivity::class.java, aggregation("大自然")) { it.binding.viewPager2.adapter != null }
        assertEquals(before - 1, again.binding.viewPager2.adapter!!.itemCount)
    }

    @Test
    fun aWordsAudioComesFromTheLocalServerAndCountsItLearnedToday() {
        setUpStudy(app.server)
        val pages = open(AggregationWordsHostActivity::class.java, aggregation("大自然")) { it.page<StudyFragment>(it.binding.viewPager2)?.isBindingInitialized == true }
        // the word and its sentence are played; when they finish, the word counts as learned today
        Device.runUntil { pages.binding.includeCount.text.text.toString() == "1" }
        assertEquals(1, runBlocking { StudyDataBase.getDatabase(RuntimeEnvironment.getApplication()).wordLearningRecordDao().queryTodayWordCount() })
        // At least two requests to the dictionary voice path are expected, one for the word and
        // one for its sentence.
        assertTrue(app.server.calls.count { it.host == "dict.youdao.com" && it.path == "/dictvoice" } >= 2)
    }

    @Test
    fun aLearnedPhraseCanBeUnlearnedAndTheListSaysSo() {
        val user = setUpStudy(app.server)
        val phrases = open(PhrasesHostActivity::class.java) { it.page<StudyFragment>(it.binding.viewPager2)?.isBindingInitialized == true }
        val page = phrases.page<StudyFragment>(phrases.binding.viewPager2)!!
        val phrase = page.binding.tvWord.text.toString()
        tap(page.binding.ivRemove)
        // The first element of the pair the server stores is the kind, so the tapped item must be
        // recorded as a phrase.
        Device.runUntil { user.learned[phrase]?.first == "phrase" }

        val list = open(LearnedWordsHostActivity::class.java) { it.page<StudyFragment>(it.binding.viewPager)?.isBindingInitialized == true }
        val total = list.binding.viewPager.adapter!!.itemCount
        val learnedPage = list.page<StudyFragment>(list.binding.viewPager)!!
        val word = learnedPage.binding.tvWord.text.toString()
        // On the learned list the remove button starts selected, marking the item as learned.
        assertTrue(learnedPage.binding.ivRemove.isSelected)
        tap(learnedPage.binding.ivRemove)
        Device.runUntil { list.binding.viewPager.adapter!!.itemCount == total - 1 }
        // RESULT_FIRST_USER is the result the selector reloads on, as the first test shows.
        assertEquals(AppCompatActivity.RESULT_FIRST_USER, shadowOf(list).resultCode)
        assertEquals(null, runBlocking { learned.findByWord(word) })
        assertFalse(user.learned.containsKey(word))
    }

    @Test
    fun theSettingsChangeWhatAPageShows() {
        setUpStudy(app.server)
        val settings = open(WordLearnSettingActivity::class.java)
        assertTrue(settings.binding.switchWordChinese.isChecked)
        settings.binding.switchWordChinese.performClick()
        settings.binding.switchSentenceZh.performClick()
        // Setting progress from code still calls the seek bar's change listener, which is why the
        // config reads 30 below.
        settings.binding.seekBar.progress = 30
        assertFalse(WordLearnConfig.instance.isWordZhVisible)
        assertEquals(30, WordLearnConfig.instance.videoVolume)

        // The page is built after the settings changed, so it must apply the new switches when it
        // first binds.
        val pages = open(AggregationWordsHostActivity::class.java, aggregation("早餐桌")) {
            it.page<StudyFragment>(it.binding.viewPager2)?.isBindingInitialized == true
        }
        val page = pages.page<StudyFragment>(pages.binding.viewPager2)!!
        assertEquals(View.GONE, page.binding.tvTranslation.visibility)
        assertEquals(View.GONE, page.binding.tvSentenceZh.visibility)
        assertEquals(View.VISIBLE, page.binding.tvSentence.visibility)
    }
}

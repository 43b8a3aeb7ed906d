/*
 * Tests today's learned count against the study database. The chip binding's recordLearn writes
 * word records, and WordLearnedRecordDialog shows the counts for today, yesterday and the days in
 * a row. Each test first starts and stops the app setup through startApp, then works on
 * StudyDataBase directly. Dates are strings made with DateUtils.formatter and counted back from
 * today, so rows inserted for past days match the dates the dialog queries.
 */
package com.zalvelin.amei.study

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.binding.SingleTextBinding
import app.data.DateUtils
import app.database.entity.WordLearningRecord
import com.zalvelin.amei.R
import com.zalvelin.amei.clearLastLearnedWord
import com.zalvelin.amei.recordLearn
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.http.startApp
import com.zalvelin.login.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Today's learned count: a word is recorded once in a row, and the record dialog's three counts. */
@RunWith(RobolectricTestRunner::class)
class LearnedCountTest {
    /**
     * A getter, so each use asks StudyDataBase.getDatabase again.
     */
    private val db get() = StudyDataBase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * day(0) is today and day(1) yesterday, both in the formatter's string form.
     */
    private fun day(back: Long) = DateUtils.today().minusDays(back).format(DateUtils.formatter)

    /**
     * Reads the count column for today's row of the word, or 0 when there is no such row.
     */
    private fun timesRecorded(word: String): Int = db.openHelper.readableDatabase
        .query("SELECT count FROM WordLearningRecords WHERE word = ? AND learnDate = ?", arrayOf(word, day(0)))
        .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    @Test
    fun aWordIsRecordedOnceInARowAndTheChipShowsTodaysWords() = runBlocking {
        startApp().stop()
        val chip = SingleTextBinding.bind(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_learned_count, null))
        // Clearing the last learned word makes the first okapi count even if an earlier run ended
        // on it.
        chip.clearLastLearnedWord()
        chip.recordLearn("okapi")
        chip.recordLearn("okapi") // the same word again, in a row
        chip.recordLearn("quokka")
        // The sequence okapi, okapi, quokka, okapi gives okapi 2: the immediate repeat is not
        // counted, but okapi after quokka is.
        chip.recordLearn("okapi")
        assertEquals(2, timesRecorded("okapi"))
        assertEquals(1, timesRecorded("quokka"))
        // The chip's text matches the database's own count of today's words.
        assertEquals(db.wordLearningRecordDao().queryTodayWordCount().toString(), chip.text.text.toString())
    }

    @Test
    fun theRecordDialogShowsTodayYesterdayAndTheDaysInARow() {
        startApp().stop()
        val records = db.wordLearningRecordDao()
        runBlocking {
            records.record("numbat")
            // numbat today plus one and two days back makes three days in a row.
            for (back in 1L..2L) records.insert(WordLearningRecord(word = "numbat", learnDate = day(back), studyTime = 0))
            // dingo only on yesterday raises yesterday's count without extending the streak.
            records.insert(WordLearningRecord(word = "dingo", learnDate = day(1), studyTime = 0))
        }
        val today = runBlocking { records.queryTodayWordCount() }
        val yesterday = runBlocking { records.queryWordCount(day(1)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WordLearnedRecordDialog(activity).show()
        val dialog = ShadowDialog.getLatestDialog()
        // Waits until the streak text is filled before reading all three counts.
        Device.runUntil { dialog.findViewById<TextView>(R.id.tv_clock_count).text.isNotEmpty() }
        assertEquals("今日 $today", dialog.findViewById<TextView>(R.id.tv_today_count).text.toString())
        assertEquals("昨日 $yesterday", dialog.findViewById<TextView>(R.id.tv_yesterday_count).text.toString())
        // The streak counts today and the two days before it: 3.
        assertEquals("连续 3 天", dialog.findViewById<TextView>(R.id.tv_clock_count).text.toString())
    }
}

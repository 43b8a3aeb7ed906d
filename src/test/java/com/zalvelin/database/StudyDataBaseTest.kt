/*
 * Checks the study database's DAOs directly: a learned word saved twice stays a single entry and
 * is read back as learned. Today's learning count rises once per distinct word. The aggregation
 * search history keeps each key once, newest first. The database is obtained through a getter
 * every time and is not cleared between tests, so the counts are compared against the state
 * before.
 */
package com.zalvelin.database

import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.book.table.ReadableWordTable.ResType
import com.zalvelin.database.study.StudyDataBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The study database: learned words, today's learning count and the aggregation search history. */
@RunWith(RobolectricTestRunner::class)
class StudyDataBaseTest {
    private val db get() = StudyDataBase.getDatabase(RuntimeEnvironment.getApplication())

    @Test
    fun learnedWordIsKeptOnceAndTodaysCountCountsWords() = runBlocking {
        val words = db.studyTableDao()
        val bean = ReadableWordTable("ponder", "沉思", "", "", "I ponder it.", "我思考它。", false, ResType.EXAM_SI_JI)
        words.saveWord(bean.toDBBean())
        words.saveWord(bean.toDBBean())
        // Only "ponder" entries are kept, so exactly one entry shows that the second save did not
        // add a duplicate.
        assertEquals(listOf("ponder"), words.queryWordsByType("exam_si_ji").filter { it == "ponder" })
        // The saved word comes back equal to the original except that it is now marked learned.
        assertEquals(bean.copy(isLearned = true), words.findByWord("ponder")!!.toReadableWordTable())

        val records = db.wordLearningRecordDao()
        // Earlier records from today may already exist, so only the increase is checked.
        val before = records.queryTodayWordCount()
        records.record("ponder")
        records.record("linger")
        records.record("ponder") // the same word again today is not a new word
        // The three records (ponder, linger, ponder) cover two distinct words, so the count rises
        // by 2.
        assertEquals(before + 2, records.queryTodayWordCount())
    }

    @Test
    fun searchHistoryListsEachKeyOnceNewestFirst() = runBlocking {
        val history = db.aggregationSearchHistoryDao()
        history.addSearchHistory("校园")
        history.addSearchHistory("动物园")
        history.addSearchHistory("大自然")
        history.addSearchHistory("校园")
        history.deleteByKey("动物园")
        // Adding the repeated key again moves it to the front, and the deleted key is gone: the
        // list is the repeated key, then the other remaining key.
        assertEquals(listOf("校园", "大自然"), history.getAllByTimeDesc().map { it.key })
    }
}

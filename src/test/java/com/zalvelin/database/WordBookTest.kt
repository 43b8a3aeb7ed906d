/*
 * Tests the word-book databases that BookDB and ExamBookDB copy from assets, under Robolectric.
 * Each test first calls initialize or init, which copies the asset file to storage; the test then
 * queries the DAOs and checks the words, learned flags, stages and exam labels. The preference key
 * book_db_version records the copied version, and the copy is redone only when the asset's version
 * is higher than the stored one.
 */
package com.zalvelin.database

import android.app.Application
import app.prefs.PreferenceStore
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.exam.ExamBookDB
import com.zalvelin.database.book.table.ReadableWordTable.ResType
import com.zalvelin.database.helper.AssetDatabaseHelper
import com.zalvelin.database.study.StudyDataBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The word books copied from assets: books.db (stages, phrases, aggregations) and ebooks.db. */
@RunWith(RobolectricTestRunner::class)
class WordBookTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The preference store must be ready before initialize, because the version check reads
        // book_db_version from it.
        PreferenceStore.init(app)
        // Drops the instance left by an earlier test, so each test opens the book again through
        // initialize.
        BookDB.close()
    }

    @Test
    fun wordsOfOneStageComeFromBooksDbWithTheLearnedFlag() = runBlocking {
        assertTrue(BookDB.initialize(app))
        val book = BookDB.getInstance(app)
        // Saving rabbit into the study database is what makes the stage query below report it as
        // learned.
        StudyDataBase.getDatabase(app).studyTableDao().saveWord(book.bookWordDao.getWordBean("rabbit")!!.toDBBean())

        val words = book.bookWordDao.getWordsByStage("小学进阶")
        assertEquals(12, words.size)
        assertTrue(words.all { it.stage == "小学进阶" && it.resType == ResType.DEFAULT })
        assertEquals(listOf("rabbit"), words.filter { it.isLearned }.map { it.word })
        // The stored key run_2 shows as run.
        assertEquals("run", words.single { it.word == "run_2" }.displayWord)
        // blank tags are dropped; no stage means every stage
        assertEquals(listOf("red", "blue", "purple"),
            book.bookWordDao.getWordsByStageAndCategories("", setOf("颜色", " ")).map { it.word })
        assertEquals(12, book.phraseWordDao.getCount())
        // The group that holds bread returns all of its words in stored order, bread included.
        assertEquals(listOf("milk", "bread", "apple", "breakfast"),
            book.aggregationsDao.getAggregationWordsByWord("bread").map { it.word })
    }

    @Test
    fun examWordsComeFromEbooksDbByTheCardsLabel() = runBlocking {
        assertTrue(ExamBookDB.init(app))
        val exam = ExamBookDB.getInstance(app)
        // fromName turns the card label into a ResType, and its examType picks which rows of
        // ebooks.db to load.
        val words = exam.getWords(ResType.fromName("四级").examType)
        assertEquals(listOf("abandon", "efficient", "maintain", "negotiate", "reluctant"), words.map { it.word })
        assertTrue(words.all { it.resType == ResType.EXAM_SI_JI && !it.isLearned })
        assertEquals("", ResType.fromName("高考").examType) // no such exam book
    }

    @Test
    fun bookIsCopiedAgainOnlyWhenItsVersionIsNewer() = runBlocking {
        assertTrue(BookDB.initialize(app))
        // Nine is the version recorded by this first copy.
        assertEquals(9, BookDB.getDatabaseVersion())
        val file = BookDB.getDatabaseFile(app)
        val size = file.length()
        // Overwriting the copy with a marker shows whether a later initialize copies it again.
        file.writeText("local")

        assertTrue(BookDB.initialize(app))
        assertEquals("local", file.readText())
        // With the stored version at 8, the asset's 9 counts as newer, so the next initialize
        // copies the file again and restores the original size.
        PreferenceStore.putInt("book_db_version", 8)
        assertTrue(BookDB.initialize(app))
        assertEquals(size, file.length())
        // An asset that does not exist gives null instead of a file.
        assertNull(AssetDatabaseHelper.copyAssetToStorageIfNeeded(app, "none.db", "none.db", true))
    }
}

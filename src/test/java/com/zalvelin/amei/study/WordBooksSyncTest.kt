/*
 * Covers two paths between the app and the local stub server. The first builds a server data
 * folder whose books.db holds one extra word, makes its download fail, then lets it succeed, and
 * checks through BookDB that the shipped book stays on failure and is replaced on success. The
 * second fills a server account's learned words, syncs them into the study database, then switches
 * to a new account. There it checks that a failed upload leaves last_sync_time at 0, so that the
 * next sync uploads the local words.
 */
package com.zalvelin.amei.study

import android.database.sqlite.SQLiteDatabase
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import com.zalvelin.amei.helper.BookDBHelper
import com.zalvelin.amei.sync.LearnedSync
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.http.LocalServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.AppServer
import java.io.File
import java.nio.file.Files

/** The word books set up from the server (a newer books.db replaces the shipped one) and the learned words' cloud sync. */
@RunWith(RobolectricTestRunner::class)
class WordBooksSyncTest {
    @get:Rule val app = LocalServerRule()
    private val context get() = RuntimeEnvironment.getApplication()

    /** A server whose word books are the shipped ones, books.db with one word more. */
    private fun serverWithNewerBooks(): AppServer {
        val data = Files.createTempDirectory("books").toFile()
        // Paths are relative to the working directory. The stub server's data is copied so the
        // extra word never touches the shipped files.
        File("stubs/stubserver/data").copyRecursively(data)
        val books = File(data, "books").apply { mkdirs() }
        // The exam book is served as the unchanged ebooks.db; only books.db gets the extra word.
        File("src/main/assets/db/ebooks.db").copyTo(File(books, "exam.db"))
        val basic = File("src/main/assets/db/books.db").copyTo(File(books, "books.db"))
        SQLiteDatabase.openDatabase(basic.path, null, 0).use {
            // The row fills the words table's six columns, with zebra as the word looked up below.
            it.execSQL("INSERT INTO words VALUES ('zebra', '斑马', '小学进阶', '动物', 'A zebra has stripes.', '斑马有条纹。')")
        }
        // The rule's server is stopped before a new server starts on the altered data folder.
        app.server.stop()
        return AppServer(data).start()
    }

    @Test
    fun aNewerWordBookFromTheServerReplacesTheShippedOneOnceItArrivesWhole() = runBlocking {
        val server = serverWithNewerBooks()
        BookDB.close()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // failNext maps a path to a number of failures to give; 10 covers every download attempt
        // in this call.
        server.failNext["/media/books/books.db"] = 10 // the download fails: the shipped book stays
        assertTrue(BookDBHelper.initAndUpgrade(activity))
        assertNull(BookDB.getInstance(context).bookWordDao.getWordBean("zebra"))
        // After the failed download, the shipped database version, 9, is still in use.
        assertEquals(9, BookDB.getDatabaseVersion())

        server.failNext.clear()
        assertTrue(BookDBHelper.initAndUpgrade(activity))
        assertNotNull(BookDB.getInstance(context).bookWordDao.getWordBean("zebra"))
        // After a complete download, the version is above the shipped 9 and the extra word can be
        // found.
        assertTrue(BookDB.getDatabaseVersion() > 9)
        server.stop()
    }

    @Test
    fun learnedWordsComeDownFromTheCloudAndAFirstSyncUploadsTheLocalOnes() = runBlocking {
        setUpStudy(app.server, "cloud")
        // The account registered as "cloud" is found on the server by its code.
        val cloud = app.server.users.values.single { it.code == "cloud" }
        // Each learned entry maps a word to its type and a number, 0 here.
        cloud.learned["dolphin"] = "default" to 0L
        cloud.learned["give up"] = "phrase" to 0L
        LearnedSync.sync(context, false)
        val local = StudyDataBase.getDatabase(context).studyTableDao()
        // The word keeps the type the cloud gave it.
        assertEquals("phrase", local.findByWord("give up")!!.type)
        assertNotNull(local.findByWord("dolphin"))

        // Rows synced for the first account stay in the local database, so the new account has
        // local words to upload.
        val fresh = setUpStudy(app.server, "fresh") // a new account: its cloud is empty
        PreferenceStore.putLong("last_sync_time", 0)
        app.server.failNext["/client/learned/add"] = 10 // the upload fails: no sync time, so the next sync uploads
        LearnedSync.sync(context, false)
        // The failed upload leaves last_sync_time at 0, so the next sync still counts as a first
        // sync.
        assertEquals(0L, PreferenceStore.getLong("last_sync_time"))
        app.server.failNext.clear()
        LearnedSync.sync(context, false)
        // The retry uploads the local words to the new account's cloud and then records a sync
        // time.
        assertTrue(fresh.learned.keys.containsAll(listOf("dolphin", "give up")))
        assertTrue(PreferenceStore.getLong("last_sync_time") > 0)
    }
}

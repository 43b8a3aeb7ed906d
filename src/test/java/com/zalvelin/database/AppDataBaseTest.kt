/*
 * Tests the per-user app database: basic reads and writes of imported videos, upgrading a file
 * from schema version 1, and the separate file kept for each login uid. AppDataBase.getInstance
 * chooses its file from the "login_uid" preference, so logIn must run before each getInstance
 * call. The migration test builds a current file with buildDatabase, drops the tables later
 * versions added, and sets the version back to 1, so opening it again has to run the migrations.
 */
package com.zalvelin.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import app.prefs.PreferenceStore
import com.zalvelin.database.tables.M3U8DownTask
import com.zalvelin.database.tables.M3U8DownTask.SegmentGroup
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import com.zalvelin.database.tables.VideoTable
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The per-user app database: imported videos, its migrations from version 1, its file per uid. */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun logIn(uid: String) {
        // The store is initialized before writing, so the uid is in place when getInstance reads
        // it.
        PreferenceStore.init(app)
        PreferenceStore.put("login_uid", uid)
    }

    /**
     * Builds a local video row whose file path and md5 come from the ID. createTime is the only
     * value the ordering check varies.
     */
    private fun video(id: String, created: Long = 0) = VideoTable(
        videoID = id, videoName = "$id.mp4", coverPath = "", filePath = "/v/$id.mp4", fileMd5 = "md5$id",
        fromType = VideoTable.IMPORT_TYPE_LOCAL, duration = 60_000, createTime = created
    )

    @Test
    fun importedVideoIsWrittenReadUpdatedAndDeleted() = runBlocking {
        logIn("1001")
        val dao = AppDataBase.getInstance(app).getVideoTableDao()
        val first = dao.insert(video("v1", created = 1000))
        dao.insert(video("v2", created = 2000))
        // getAll lists newest first: v2 (created 2000) comes before v1 (created 1000).
        assertEquals(listOf("v2", "v1"), dao.getAll().map { it.videoID })

        dao.update(dao.getById(first)!!.copy(videoName = "renamed"))
        assertEquals("renamed", dao.getByVideoId("v1")!!.videoName)

        dao.deleteByVideoId("v2")
        dao.deleteByTableId(first + 100) // no such row: nothing changes
        assertEquals(listOf("v1"), dao.getAll().map { it.videoID })
    }

    @Test
    fun versionOneFileIsMigratedKeepingItsRows() = runBlocking {
        // Built directly for uid "7" and closed, so the raw SQLite handle below can rewrite the
        // file.
        val path = AppDataBase.buildDatabase(app, "7").run {
            getVideoTableDao().insert(video("old"))
            close()
            AppDataBase.getDatabaseFilePath(app, "7")
        }
        // Version 1 had neither the knowledge points (added in 2) nor the M3U8 tasks (added in 3).
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE video_knowledge_points_table")
            it.execSQL("DROP TABLE m3u8_down_task")
            // Setting the version to 1 makes the next open go through every migration from version
            // 1.
            it.version = 1
        }

        logIn("7")
        val db = AppDataBase.getInstance(app)
        assertEquals("/v/old.mp4", db.getVideoTableDao().getByVideoId("old")!!.filePath)
        db.getVideoKnowledgePointsTableDao().insert(VideoKnowledgePointsTable(
            videoId = "old", sentence = "Look it up.", point = "look up", pointType = "phrase",
            hitRange = listOf(0 to 3, 8 to 9), subIndex = 2, videoTime = 5_000, explain = "查找", colorIndex = 1
        ))
        // The list of pairs is stored in one column and must come back equal.
        assertEquals(listOf(0 to 3, 8 to 9), db.getVideoKnowledgePointsTableDao().getByVideoId("old").single().hitRange)
        val groups = listOf(SegmentGroup(listOf("a.ts", "b.ts"), SegmentGroup.Encryption("AES-128", "k.key", "0x01")))
        db.getM3U8FileDownDao().insert(M3U8DownTask(url = "http://127.0.0.1/x.m3u8", segmentGroups = groups, fileDir = "/d", size = 2))
        // The nested segment groups, including their encryption, must also survive storage
        // unchanged.
        assertEquals(groups, db.getM3U8FileDownDao().getVideoByUrl("http://127.0.0.1/x.m3u8")!!.segmentGroups)
    }

    @Test
    fun eachUserHasADatabaseFileOfItsOwn() = runBlocking {
        logIn("42")
        AppDataBase.getInstance(app).getVideoTableDao().insert(video("mine"))
        // The user's file sits in a folder named after the uid, next to where the default database
        // file would be.
        assertTrue(File(app.getDatabasePath("app_db.db").parentFile, "42/app_db.db").exists())

        logIn("0") // logged out: the shared "default" database
        assertNull(AppDataBase.getInstance(app).getVideoTableDao().getByVideoId("mine"))
    }
}

/*
 * Pulls the user's learned words from the server page by page since the stored sync time and saves
 * the local book entries they match into the study table. When no earlier sync is recorded and the
 * server returns no words, it uploads the local study rows instead. The sync time is stored only
 * after every page and any upload succeed, so a failure makes the next run repeat from the same
 * point.
 */
package com.zalvelin.amei.sync

import android.content.Context
import com.google.gson.Gson
import app.dialog.LoadingDialog
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.exam.ExamBookDB
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.database.study.dao.StudyTableDao
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.LearnedWordsData
import app.prefs.PreferenceStore
import app.user.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 已学单词云端同步：登录后拉取云端已学单词，与本地 StudyDB 差异化同步。
 */
object LearnedSync {
    private val gson = Gson()

    suspend fun sync(context: Context, showLoading: Boolean) {
        if (!UserSession.isLoggedIn()) return
        val dao = StudyDataBase.getDatabase(context).studyTableDao()
        // Counted before pulling, so rows saved by the pull do not count toward the upload check
        // below.
        val localCount = dao.queryCount()
        // Zero means no sync was ever recorded; the same value is sent for every page.
        val lastSync = PreferenceStore.getLong("last_sync_time", 0L)

        var page = 1
        var totalCloud = 0
        while (true) {
            val data = withContext(Dispatchers.IO) {
                runCatching {
                    Api2Server.getInstance().getLearnedWords(
                        lastSyncTime = lastSync, page = page, pageSize = 200,
                    )
                }.getOrNull()
            }
            // A failed request aborts the sync without recording a sync time
            if (data?.isSuccess() != true) return
            // A successful response is assumed to carry data; a null body throws here.
            val words = data.data!!.words
            if (words.isNotEmpty()) {
                totalCloud += words.size
                // One dialog per non-empty page, dismissed even if saving throws.
                val dialog = if (showLoading) LoadingDialog(context).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                } else null
                try {
                    syncData(context, words)
                } finally {
                    dialog?.dismiss()
                }
            }
            // An empty page also ends the loop, so a server that keeps reporting hasMore with no
            // words cannot loop forever.
            if (!data.data!!.hasMore || words.isEmpty()) break
            page++
        }

        // First sync with an empty cloud: upload the words already learned locally
        if (lastSync == 0L && totalCloud == 0 && localCount > 0) {
            val dialog = if (showLoading) LoadingDialog(context).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            } else null
            try {
                // A failed upload leaves the sync time unset, so the next sync uploads again.
                if (!syncOldData(dao)) return
            } finally {
                dialog?.dismiss()
            }
        }
        // Stored in seconds, not milliseconds.
        PreferenceStore.putLong("last_sync_time", System.currentTimeMillis() / 1000)
    }

    suspend fun syncData(context: Context, list: List<LearnedWordsData.LearnedWord>) {
        val studyDao = StudyDataBase.getDatabase(context).studyTableDao()
        val bookDb = BookDB.getInstance(context)
        val examDb = ExamBookDB.getInstance(context)
        val bookDao = bookDb.bookWordDao
        val phraseDao = bookDb.phraseWordDao
        list.forEach { w ->
            val bean = when {
                w.type == "default" -> bookDao.getWordBean(w.word)
                w.type == "phrase" -> phraseDao.getWordBean(w.word)
                w.type.startsWith("exam") -> examDb.getWordBean(w.word)
                else -> null
            }
            bean?.let { studyDao.saveWord(it.toDBBean()) }
        }
    }

    /** True when every batch was taken. */
    suspend fun syncOldData(dao: StudyTableDao): Boolean {
        val study = dao.queryAll()
        // Only word and type are sent, as one JSON array per batch.
        val data = study.map { mapOf("word" to it.word, "type" to it.type) }
        return withContext(Dispatchers.IO) {
            // Batches of 100: 250 words send 100, 100 and 50; after a failed batch the rest still
            // go.
            val group = data.chunked(100)
            // map runs every batch before all judges them, so one failure does not stop later
            // uploads.
            group.map { g ->
                runCatching {
                    val json = gson.toJson(g)
                    Api2Server.getInstance().addLearnedWords(json)
                }.getOrNull()?.isSuccess() == true
            }.all { it }
        }
    }
}

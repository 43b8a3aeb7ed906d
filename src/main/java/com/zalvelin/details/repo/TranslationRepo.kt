/*
 * Translates a sentence into a Result, reusing a stored translation when one exists and otherwise
 * calling the remote service and saving its trimmed text. Any thrown error becomes a failed
 * Result.
 */
package com.zalvelin.details.repo

import android.content.Context
import com.zalvelin.database.AppDataBase
import com.calvorix.database.dao.SentenceTranslationDao
import com.zalvelin.http.api.TranslationResponseData
import com.zalvelin.http.api.TranslationService
import entity.SentenceTranslationTable

class TranslationRepo(context: Context) {

    /**
     * The database is opened only when dao is first read, not when the repo is built.
     */
    private val daoLazy = lazy {
        AppDataBase.getInstance(context).getSentenceTranslationDao()
    }

    val dao: SentenceTranslationDao
        get() = daoLazy.value

    suspend fun translate(text: String) = runCatching {
        // Try to get translation from database first
        val cachedTranslation = dao.getSentenceTranslation(text)
        if (cachedTranslation != null) {
            return@runCatching cachedTranslation.translation
        }
        
        val response = try {
            TranslationService.getInstance().translation(text)
        } catch (e: Exception) {
            // The original exception is dropped, so callers see only this fixed message.
            throw RuntimeException("请检查网络连接")
        }

        // A nonzero status fails with the server's message and stores nothing.
        if (response.status != 0) {
            throw Exception(response.msg)
        }

        val data = response.data as TranslationResponseData
        val translation = data.trimText()
        
        // Store translation in database
        dao.insert(SentenceTranslationTable(sentence = text, translation = translation))
        
        translation
    }
}

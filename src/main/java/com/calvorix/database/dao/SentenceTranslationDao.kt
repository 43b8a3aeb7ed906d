/*
 * Stores sentence translations and reads back a stored one by its exact sentence text.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.SentenceTranslationTable

@Dao
interface SentenceTranslationDao {
    @Insert
    suspend fun insert(sentenceTranslationTable: SentenceTranslationTable)

    /**
     * LIMIT 1 yields one row even if the sentence was stored more than once.
     */
    @Query("SELECT * FROM sentence_translation_table WHERE sentence = :sentence LIMIT 1")
    suspend fun getSentenceTranslation(sentence: String) : SentenceTranslationTable?
}

/*
 * Room access to the LearnedWords table: entity inserts, updates and deletes, lookups by word or
 * by word and type, word listings and a row count. saveWord joins the lookup by word and type to
 * the replacing insert, so it writes a row only when that word and type pair has none yet.
 */
package com.zalvelin.database.study.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvelin.database.study.tables.LearnedWord

/**
 * The learned words; type says which book a word was learned in ("default", "phrase", "exam_…").
 */
@Dao
interface StudyTableDao {
    /**
     * When a row with the same key already exists, it stays as it is and the call changes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIfNotExists(word: LearnedWord)

    /**
     * A row with the same key is overwritten by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(word: LearnedWord)

    @Update
    suspend fun update(word: LearnedWord)

    @Delete
    suspend fun delete(word: LearnedWord)

    @Query("SELECT * FROM LearnedWords WHERE word = :word")
    suspend fun findByWord(word: String): LearnedWord?

    @Query("SELECT * FROM LearnedWords WHERE word = :word and type = :type;")
    suspend fun findByWordAndType(word: String, type: String): LearnedWord?

    @Query("select * from LearnedWords ORDER BY studyTime DESC")
    suspend fun queryAll(): List<LearnedWord>

    @Query("select word from LearnedWords")
    suspend fun queryAllWords(): List<String>

    @Query("select count(*) from LearnedWords")
    suspend fun queryCount(): Long

    @Query("select word from LearnedWords where type = :type;")
    suspend fun queryWordsByType(type: String): List<String>

    /**
     * A word learned again in the same book keeps its one row.
     */
    suspend fun saveWord(word: LearnedWord) {
        // The replacing insert runs only after the lookup finds nothing.
        if (findByWordAndType(word.word, word.type) == null) insert(word)
    }
}

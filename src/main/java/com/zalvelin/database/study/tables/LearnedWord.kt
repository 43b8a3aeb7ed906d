/*
 * Room row for one learned word with its translation, stage, categories, example pair, study time
 * and type, which can be turned into the book module's readable-word form.
 */
package com.zalvelin.database.study.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zalvelin.database.book.table.ReadableWordTable
import java.io.Serializable

/**
 * The word index is not unique, so the same word may be stored more than once.
 */
@Entity(tableName = "LearnedWords", indices = [Index("word")])
data class LearnedWord(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    val word: String,
    val translation: String,
    val stage: String,
    val categories: String,
    val exampleSentence: String,
    val exampleTranslation: String,
    val studyTime: Long,
    val type: String,
) : Serializable {
    fun toReadableWordTable() = ReadableWordTable(
        word,
        translation,
        stage,
        categories,
        exampleSentence,
        exampleTranslation,
        true,
        ReadableWordTable.ResType.parse(type)
    )
}

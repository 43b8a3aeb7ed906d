package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cache of sentence translations, looked up by the English sentence. id 0 lets Room assign the key.
 */
@Entity(tableName = "sentence_translation_table")
data class SentenceTranslationTable(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "sentence")
    val sentence: String,
    @ColumnInfo(name = "translation")
    val translation: String,
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
)

/*
 * Room entity for one word study entry: a date string, a study time, and a count that starts at
 * one.
 */
package app.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "WordLearningRecords")
data class WordLearningRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val word: String,
    val learnDate: String,
    val studyTime: Long,
    val count: Int = 1
)

package com.zalvelin.database.study.dao

import androidx.room.RoomDatabase
import androidx.room.g_2
import androidx.sqlite.SQLiteStatement

import app.database.entity.WordLearningRecord

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class WordLearningRecordDao_Impl(
  __db: RoomDatabase,
) : WordLearningRecordDao {
  class InsertAdapter : g_2<WordLearningRecord>() {
    /**
     * INSERT OR IGNORE skips a row that breaks a constraint and keeps the existing row. An id of 0
     * is stored as NULL.
     */
    override fun b(): String = "INSERT OR IGNORE INTO `WordLearningRecords` (`id`,`word`,`learnDate`,`studyTime`,`count`) VALUES (nullif(?, 0),?,?,?,?)"

    /**
     * Indexes 1 to 5 follow the column order in the SQL above, so reordering either side requires
     * changing both.
     */
    override fun a(statement: SQLiteStatement, entity: WordLearningRecord) {
      statement.bindLong(index = 1, entity.id)
      statement.bindText(index = 2, entity.word)
      statement.bindText(index = 3, entity.learnDate)
      statement.bindLong(index = 4, entity.studyTime)
      statement.bindLong(index = 5, entity.count)
    }
  }
}

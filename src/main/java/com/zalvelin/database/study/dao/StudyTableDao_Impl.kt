/*
 * Maps LearnedWord objects to and from the LearnedWords table for Room. Four statement adapters,
 * built once in init, serve the writes: a replacing insert, an ignoring insert, a delete by id and
 * an update by id. Each suspend write gives one of them a connection from performSuspending,
 * marked non-read-only and transactional. Each query prepares its SQL per call, finds column
 * positions by name, reads rows into LearnedWord objects or plain strings, and closes the
 * statement in a finally whether reading succeeds or throws.
 */
package com.zalvelin.database.study.dao

import androidx.room.RoomDatabase
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

import com.zalvelin.database.study.tables.LearnedWord

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class StudyTableDao_Impl(
  __db: RoomDatabase,
) : StudyTableDao {
  /**
   * Assigned once in init; every suspend method passes it to performSuspending to get a
   * connection.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfLearnedWord: EntityInsertAdapter<LearnedWord>

  private val __insertIgnoreAdapterOfLearnedWord: EntityInsertAdapter<LearnedWord>

  private val __deleteAdapterOfLearnedWord: EntityDeleteOrUpdateAdapter<LearnedWord>

  private val __updateAdapterOfLearnedWord: EntityDeleteOrUpdateAdapter<LearnedWord>
  init {
    this.__db = __db
    // With OR REPLACE, a row that conflicts on a key or unique constraint is deleted and the new
    // one written in its place, so insert behaves as an upsert. nullif passes an id of 0 as NULL
    // rather than 0.
    this.__insertAdapterOfLearnedWord = object : EntityInsertAdapter<LearnedWord>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `LearnedWords` (`id`,`word`,`translation`,`stage`,`categories`,`exampleSentence`,`exampleTranslation`,`studyTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Positions 1 to 9 follow the column list in the SQL exactly. Reordering either one without
      // the other would store values in the wrong columns.
      override fun bind(statement: SQLiteStatement, entity: LearnedWord) {
        statement.bindLong(index = 1, entity.id)
        statement.bindText(index = 2, entity.word)
        statement.bindText(index = 3, entity.translation)
        statement.bindText(index = 4, entity.stage)
        statement.bindText(index = 5, entity.categories)
        statement.bindText(index = 6, entity.exampleSentence)
        statement.bindText(index = 7, entity.exampleTranslation)
        statement.bindLong(index = 8, entity.studyTime)
        statement.bindText(index = 9, entity.type)
      }
    }
    // Uses the same columns and binding as the replacing insert. OR IGNORE skips a conflicting row
    // with no error, so an existing entry keeps its old values.
    this.__insertIgnoreAdapterOfLearnedWord = object : EntityInsertAdapter<LearnedWord>() {
      override fun createQuery(): String = "INSERT OR IGNORE INTO `LearnedWords` (`id`,`word`,`translation`,`stage`,`categories`,`exampleSentence`,`exampleTranslation`,`studyTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: LearnedWord) {
        statement.bindLong(index = 1, entity.id)
        statement.bindText(index = 2, entity.word)
        statement.bindText(index = 3, entity.translation)
        statement.bindText(index = 4, entity.stage)
        statement.bindText(index = 5, entity.categories)
        statement.bindText(index = 6, entity.exampleSentence)
        statement.bindText(index = 7, entity.exampleTranslation)
        statement.bindLong(index = 8, entity.studyTime)
        statement.bindText(index = 9, entity.type)
      }
    }
    // Only the id picks the row; the entity's other fields are not compared, so a stale copy with
    // the right id still deletes it.
    this.__deleteAdapterOfLearnedWord = object : EntityDeleteOrUpdateAdapter<LearnedWord>() {
      override fun createQuery(): String = "DELETE FROM `LearnedWords` WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: LearnedWord) {
        statement.bindLong(index = 1, entity.id)
      }
    }
    // Rewrites every column of the row whose id matches. With OR ABORT, a constraint conflict
    // fails the statement instead of replacing anything.
    this.__updateAdapterOfLearnedWord = object : EntityDeleteOrUpdateAdapter<LearnedWord>() {
      override fun createQuery(): String = "UPDATE OR ABORT `LearnedWords` SET `id` = ?,`word` = ?,`translation` = ?,`stage` = ?,`categories` = ?,`exampleSentence` = ?,`exampleTranslation` = ?,`studyTime` = ?,`type` = ? WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: LearnedWord) {
        statement.bindLong(index = 1, entity.id)
        statement.bindText(index = 2, entity.word)
        statement.bindText(index = 3, entity.translation)
        statement.bindText(index = 4, entity.stage)
        statement.bindText(index = 5, entity.categories)
        statement.bindText(index = 6, entity.exampleSentence)
        statement.bindText(index = 7, entity.exampleTranslation)
        statement.bindLong(index = 8, entity.studyTime)
        statement.bindText(index = 9, entity.type)
        // The tenth parameter is the WHERE id, bound from the same id as column 1, so the stored
        // id never changes. An entity whose id matches no row updates nothing.
        statement.bindLong(index = 10, entity.id)
      }
    }
  }

  /**
   * Returns Unit, so the caller is not told whether the row was written or skipped as a conflict.
   */
  public override suspend fun insertIfNotExists(word: LearnedWord): Unit = performSuspending(__db, false, true) { _connection ->
    this@StudyTableDao_Impl.__insertIgnoreAdapterOfLearnedWord.insert(_connection, word)
  }

  public override suspend fun insert(word: LearnedWord): Unit = performSuspending(__db, false, true) { _connection ->
    this@StudyTableDao_Impl.__insertAdapterOfLearnedWord.insert(_connection, word)
  }

  /**
   * handle returns how many rows were affected; the count is discarded here, so a missing id
   * passes silently.
   */
  public override suspend fun update(word: LearnedWord): Unit = performSuspending(__db, false, true) { _connection ->
    this@StudyTableDao_Impl.__updateAdapterOfLearnedWord.handle(_connection, word)
  }

  /**
   * An entity whose id matches no row deletes nothing and raises no error.
   */
  public override suspend fun delete(word: LearnedWord): Unit = performSuspending(__db, false, true) { _connection ->
    this@StudyTableDao_Impl.__deleteAdapterOfLearnedWord.handle(_connection, word)
  }

  /**
   * Matches on word alone. If several rows share the word, only the first row the query yields is
   * returned; if none match, the result is null.
   */
  public override suspend fun findByWord(word: String): LearnedWord? {
    val _sql: String = "SELECT * FROM LearnedWords WHERE word = ?"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Statement parameters are 1-based, while the column reads below use the 0-based
          // positions found by name.
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, word)
          // Looking columns up by name makes the SELECT * column order irrelevant; a column
          // missing from the table throws here before any row is read.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
          val _columnIndexOfTranslation: Int = getColumnIndexOrThrow(_stmt, "translation")
          val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
          val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
          val _columnIndexOfExampleSentence: Int = getColumnIndexOrThrow(_stmt, "exampleSentence")
          val _columnIndexOfExampleTranslation: Int = getColumnIndexOrThrow(_stmt, "exampleTranslation")
          val _columnIndexOfStudyTime: Int = getColumnIndexOrThrow(_stmt, "studyTime")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          // The statement is stepped at most once; a false step, meaning no matching row, leaves
          // the result null.
          val _result: LearnedWord?
          if (_stmt.step()) {
            // Each value is read with the getter for its column: getLong for id and studyTime,
            // getText for the other seven.
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpWord: String
            _tmpWord = _stmt.getText(_columnIndexOfWord)
            val _tmpTranslation: String
            _tmpTranslation = _stmt.getText(_columnIndexOfTranslation)
            val _tmpStage: String
            _tmpStage = _stmt.getText(_columnIndexOfStage)
            val _tmpCategories: String
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
            val _tmpExampleSentence: String
            _tmpExampleSentence = _stmt.getText(_columnIndexOfExampleSentence)
            val _tmpExampleTranslation: String
            _tmpExampleTranslation = _stmt.getText(_columnIndexOfExampleTranslation)
            val _tmpStudyTime: Long
            _tmpStudyTime = _stmt.getLong(_columnIndexOfStudyTime)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            _result = LearnedWord(_tmpId,_tmpWord,_tmpTranslation,_tmpStage,_tmpCategories,_tmpExampleSentence,_tmpExampleTranslation,_tmpStudyTime,_tmpType)
          } else {
            _result = null
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override suspend fun findByWordAndType(word: String, type: String): LearnedWord? {
    // Like findByWord but narrowed by type: one word stored under two types returns only the row
    // for the given type.
    val _sql: String = "SELECT * FROM LearnedWords WHERE word = ? and type = ?;"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // word binds to the first placeholder and type to the second, matching their order in
          // the SQL.
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, word)
          _argIndex = 2
          _stmt.bindText(_argIndex, type)
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
          val _columnIndexOfTranslation: Int = getColumnIndexOrThrow(_stmt, "translation")
          val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
          val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
          val _columnIndexOfExampleSentence: Int = getColumnIndexOrThrow(_stmt, "exampleSentence")
          val _columnIndexOfExampleTranslation: Int = getColumnIndexOrThrow(_stmt, "exampleTranslation")
          val _columnIndexOfStudyTime: Int = getColumnIndexOrThrow(_stmt, "studyTime")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _result: LearnedWord?
          if (_stmt.step()) {
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpWord: String
            _tmpWord = _stmt.getText(_columnIndexOfWord)
            val _tmpTranslation: String
            _tmpTranslation = _stmt.getText(_columnIndexOfTranslation)
            val _tmpStage: String
            _tmpStage = _stmt.getText(_columnIndexOfStage)
            val _tmpCategories: String
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
            val _tmpExampleSentence: String
            _tmpExampleSentence = _stmt.getText(_columnIndexOfExampleSentence)
            val _tmpExampleTranslation: String
            _tmpExampleTranslation = _stmt.getText(_columnIndexOfExampleTranslation)
            val _tmpStudyTime: Long
            _tmpStudyTime = _stmt.getLong(_columnIndexOfStudyTime)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            _result = LearnedWord(_tmpId,_tmpWord,_tmpTranslation,_tmpStage,_tmpCategories,_tmpExampleSentence,_tmpExampleTranslation,_tmpStudyTime,_tmpType)
          } else {
            _result = null
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override suspend fun queryAll(): List<LearnedWord> {
    // Most recently studied first. Rows with equal studyTime have no defined order among
    // themselves.
    val _sql: String = "select * from LearnedWords ORDER BY studyTime DESC"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
          val _columnIndexOfTranslation: Int = getColumnIndexOrThrow(_stmt, "translation")
          val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
          val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
          val _columnIndexOfExampleSentence: Int = getColumnIndexOrThrow(_stmt, "exampleSentence")
          val _columnIndexOfExampleTranslation: Int = getColumnIndexOrThrow(_stmt, "exampleTranslation")
          val _columnIndexOfStudyTime: Int = getColumnIndexOrThrow(_stmt, "studyTime")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _result: MutableList<LearnedWord> = mutableListOf<LearnedWord>()
          // Each step advances one row, and the loop ends when step returns false, so an empty
          // table gives an empty list.
          while (_stmt.step()) {
            val _item: LearnedWord
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpWord: String
            _tmpWord = _stmt.getText(_columnIndexOfWord)
            val _tmpTranslation: String
            _tmpTranslation = _stmt.getText(_columnIndexOfTranslation)
            val _tmpStage: String
            _tmpStage = _stmt.getText(_columnIndexOfStage)
            val _tmpCategories: String
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
            val _tmpExampleSentence: String
            _tmpExampleSentence = _stmt.getText(_columnIndexOfExampleSentence)
            val _tmpExampleTranslation: String
            _tmpExampleTranslation = _stmt.getText(_columnIndexOfExampleTranslation)
            val _tmpStudyTime: Long
            _tmpStudyTime = _stmt.getLong(_columnIndexOfStudyTime)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            _item = LearnedWord(_tmpId,_tmpWord,_tmpTranslation,_tmpStage,_tmpCategories,_tmpExampleSentence,_tmpExampleTranslation,_tmpStudyTime,_tmpType)
            _result.add(_item)
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override suspend fun queryAllWords(): List<String> {
    // No ORDER BY, so the words come in whatever order SQLite returns them.
    val _sql: String = "select word from LearnedWords"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: MutableList<String> = mutableListOf<String>()
          while (_stmt.step()) {
            val _item: String
            // The result has a single column, so the word is always at index 0.
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override suspend fun queryCount(): Long {
    // count(*) always yields exactly one row, so the 0 in the else branch is only a fallback.
    val _sql: String = "select count(*) from LearnedWords"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: Long
          if (_stmt.step()) {
            val _tmp: Long
            _tmp = _stmt.getLong(0)
            _result = _tmp
          } else {
            _result = 0L
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override suspend fun queryWordsByType(type: String): List<String> {
    // Returns only the word column, for rows whose type equals the argument; an unknown type gives
    // an empty list.
    val _sql: String = "select word from LearnedWords where type = ?;"
    return performSuspending(
      __db,
      true,
      false,
      { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, type)
          val _result: MutableList<String> = mutableListOf<String>()
          while (_stmt.step()) {
            val _item: String
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          return@performSuspending _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Delegates straight to the interface's default saveWord body, without opening a transaction of
   * its own.
   */
  public override suspend fun saveWord(word: LearnedWord) = super.saveWord(word)

  /**
   * Returns an empty list; every field here binds as a Long or String, so Room needs no type
   * converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

package com.calvorix.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.SentenceTranslationTable
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class SentenceTranslationDao_Impl(
  __db: RoomDatabase,
) : SentenceTranslationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSentenceTranslationTable: EntityInsertAdapter<SentenceTranslationTable>
  init {
    this.__db = __db
    this.__insertAdapterOfSentenceTranslationTable = object : EntityInsertAdapter<SentenceTranslationTable>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `sentence_translation_table` (`id`,`sentence`,`translation`,`create_time`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SentenceTranslationTable) {
        statement.bindLong(index = 1, value = entity.id.toLong())
        statement.bindText(index = 2, value = entity.sentence)
        statement.bindText(index = 3, value = entity.translation)
        statement.bindLong(index = 4, value = entity.createTime)
      }
    }
  }

  public override suspend fun insert(sentenceTranslationTable: SentenceTranslationTable): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSentenceTranslationTable.insert(_connection, sentenceTranslationTable)
  }

  public override suspend fun getSentenceTranslation(sentence: String): SentenceTranslationTable? {
    val _sql: String = "SELECT * FROM sentence_translation_table WHERE sentence = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sentence)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfTranslation: Int = getColumnIndexOrThrow(_stmt, "translation")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _result: SentenceTranslationTable?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpTranslation: String
          _tmpTranslation = _stmt.getText(_columnIndexOfTranslation)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result = SentenceTranslationTable(_tmpId, _tmpSentence, _tmpTranslation, _tmpCreateTime)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

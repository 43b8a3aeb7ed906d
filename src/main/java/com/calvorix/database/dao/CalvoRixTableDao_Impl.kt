/*
 * Implements CalvoRixTableDao on top of a RoomDatabase, keeping every CalvoRixTable row in
 * `video_words_table`. Inserts, deletes and updates go through three adapters built once in init,
 * each pairing a fixed SQL string with a bind method that copies entity fields into numbered
 * placeholders. The query methods follow one pattern: prepare a statement, bind the arguments,
 * resolve column indices by name, step through the rows and rebuild entities, then close the
 * statement in a finally block. All work runs inside performSuspending against the shared __db, in
 * a transaction for writes and read-only for queries.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvelin.database.tables.CalvoRixTable
import kotlin.reflect.KClass

/**
 * Class-level suppression of unchecked-cast and deprecation warnings; the database handed to the
 * constructor is stored in __db, and init builds the three write adapters before any method can
 * use them.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CalvoRixTableDao_Impl(
  __db: RoomDatabase,
) : CalvoRixTableDao {
  /**
   * Every method passes this same database to performSuspending, which supplies the connection
   * that statements are prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insert; its statement replaces rows that conflict, so it never fails on a
   * duplicate key.
   */
  private val __insertAdapterOfCalvoRixTable: EntityInsertAdapter<CalvoRixTable>

  /**
   * Used only by delete; it binds just the entity id, so the other fields of the passed entity
   * play no part in which row goes.
   */
  private val __deleteAdapterOfCalvoRixTable: EntityDeleteOrUpdateAdapter<CalvoRixTable>

  /**
   * Used only by update; it rewrites all twelve columns of the row whose id equals the entity id.
   */
  private val __updateAdapterOfCalvoRixTable: EntityDeleteOrUpdateAdapter<CalvoRixTable>
  init {
    this.__db = __db
    // The insert adapter binds twelve values in the same order as the column list in its SQL, so a
    // column added or moved in one must be changed in the other too.
    this.__insertAdapterOfCalvoRixTable = object : EntityInsertAdapter<CalvoRixTable>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity with id 0 is stored without
      // a fixed id and takes a key chosen by SQLite if id is an integer primary key. Any other id
      // is written as given, and OR REPLACE then deletes a row holding the same key and puts the
      // new one in its place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `video_words_table` (`id`,`video_id`,`word`,`sub_index`,`sub_offset`,`query_count`,`video_time`,`us`,`uk`,`trs`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Binding indices start at 1 and follow the placeholder order, where index 1 is the id that
      // passes through nullif. The Int fields subIndex and subOffset are widened to Long for
      // bindLong.
      protected override fun bind(statement: SQLiteStatement, entity: CalvoRixTable) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.videoId)
        statement.bindText(3, entity.word)
        statement.bindLong(4, entity.subIndex.toLong())
        statement.bindLong(5, entity.subOffset.toLong())
        statement.bindLong(6, entity.queryCount)
        statement.bindLong(7, entity.videoTime)
        statement.bindText(8, entity.us)
        statement.bindText(9, entity.uk)
        statement.bindText(10, entity.trs)
        statement.bindLong(11, entity.createTime)
        statement.bindLong(12, entity.updateTime)
      }
    }
    // Binds a single value, so a delete needs only a correct id; an id with no matching row
    // deletes nothing and raises no error.
    this.__deleteAdapterOfCalvoRixTable = object : EntityDeleteOrUpdateAdapter<CalvoRixTable>() {
      protected override fun createQuery(): String = "DELETE FROM `video_words_table` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CalvoRixTable) {
        statement.bindLong(1, entity.id)
      }
    }
    // Placeholders 1 to 12 are the SET values and placeholder 13 is the WHERE key, so the update
    // binds id twice.
    this.__updateAdapterOfCalvoRixTable = object : EntityDeleteOrUpdateAdapter<CalvoRixTable>() {
      // OR ABORT means a constraint violation stops this statement, undoes its changes and raises
      // an error instead of replacing rows the way the insert does.
      protected override fun createQuery(): String = "UPDATE OR ABORT `video_words_table` SET `id` = ?,`video_id` = ?,`word` = ?,`sub_index` = ?,`sub_offset` = ?,`query_count` = ?,`video_time` = ?,`us` = ?,`uk` = ?,`trs` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CalvoRixTable) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.videoId)
        statement.bindText(3, entity.word)
        statement.bindLong(4, entity.subIndex.toLong())
        statement.bindLong(5, entity.subOffset.toLong())
        statement.bindLong(6, entity.queryCount)
        statement.bindLong(7, entity.videoTime)
        statement.bindText(8, entity.us)
        statement.bindText(9, entity.uk)
        statement.bindText(10, entity.trs)
        statement.bindLong(11, entity.createTime)
        statement.bindLong(12, entity.updateTime)
        // Binding the same id to the WHERE clause as to SET `id` keeps the key unchanged; the id
        // cannot be moved through this method, because the row is found by the id it will keep.
        statement.bindLong(13, entity.id)
      }
    }
  }

  /**
   * performSuspending is called with read-only false and in-transaction true. insertAndReturnId
   * gives back the rowid of the inserted row, so with id 0 the caller learns the key that SQLite
   * assigned.
   */
  public override suspend fun insert(table: CalvoRixTable): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCalvoRixTable.insertAndReturnId(_connection, table)
  }

  /**
   * Runs in a write transaction; the number of deleted rows from handle is not passed on to the
   * caller.
   */
  public override suspend fun delete(table: CalvoRixTable): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCalvoRixTable.handle(_connection, table)
  }

  /**
   * Runs in a write transaction like delete, and any error raised by OR ABORT reaches the caller.
   */
  public override suspend fun update(table: CalvoRixTable): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCalvoRixTable.handle(_connection, table)
  }

  /**
   * Returns every row for the video in the order SQLite yields them, because the SQL has no ORDER
   * BY; an unknown videoId gives an empty list.
   */
  public override suspend fun getWordsByVideoId(videoId: String): List<CalvoRixTable> {
    val _sql: String = "SELECT * FROM video_words_table WHERE video_id = ?"
    // Read-only and outside a transaction, which is the form every query method in this class
    // uses.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, videoId)
        // Indices are looked up by column name once, before the loop, so SELECT * may return the
        // columns in any order. A missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<CalvoRixTable> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so the loop ends
        // with _result holding every match.
        while (_stmt.step()) {
          val _item: CalvoRixTable
          // Arguments are positional and must follow the CalvoRixTable constructor order. The
          // Int fields are read as Long and narrowed with toInt, which keeps only the low 32 bits.
          _item = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the prepared statement even when binding, a column lookup or a
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Matches both videoId and subIndex exactly, binding the Int subIndex as a Long; rows for other
   * subtitle indices of the same video are left out.
   */
  public override suspend fun getWordsByVideoIdAndSubIndex(videoId: String, subIndex: Int): List<CalvoRixTable> {
    val _sql: String = "SELECT * FROM video_words_table WHERE video_id = ? AND sub_index = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, subIndex.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<CalvoRixTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: CalvoRixTable
          _item = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both bounds are inclusive: for startTime 1000 and endTime 2000, rows with video_time 1000,
   * 1500 and 2000 are returned. If startTime is greater than endTime, no row can match and the
   * list is empty.
   */
  public override suspend fun getWordsByVideoIdAndVideoTimeRange(
    videoId: String,
    startTime: Long,
    endTime: Long,
  ): List<CalvoRixTable> {
    // Uses the same filter as getWordsCountByVideoIdAndVideoTimeRange, so for equal arguments the
    // count matches the size of this list if the table is not changed between the two calls.
    val _sql: String = "SELECT * FROM video_words_table WHERE video_id = ? AND video_time >= ? AND video_time <= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<CalvoRixTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: CalvoRixTable
          _item = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts in SQL instead of loading rows, so no entity is built and no column indices are needed.
   */
  public override suspend fun getWordsCountByVideoIdAndVideoTimeRange(
    videoId: String,
    startTime: Long,
    endTime: Long,
  ): Int {
    val _sql: String = "SELECT COUNT(*) FROM video_words_table WHERE video_id = ? AND video_time >= ? AND video_time <= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endTime)
        val _result: Int
        // COUNT(*) without GROUP BY yields exactly one row even when nothing matches, so this
        // branch is the one taken and the count is 0 when there are no rows.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only column of the COUNT result; toInt keeps only the low 32 bits of
          // the Long count.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Fallback for a result with no row at all, giving the same value as an empty match.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The word must match exactly as SQLite compares text, so the same word written with different
   * case or spacing does not match.
   */
  public override suspend fun getWordsByVideoIdAndWord(videoId: String, word: String): List<CalvoRixTable> {
    val _sql: String = "SELECT * FROM video_words_table WHERE video_id = ? AND word = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindText(_argIndex, word)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<CalvoRixTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: CalvoRixTable
          _item = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one entity or null despite the plural name. If several rows share this videoId,
   * subIndex and subOffset, only the first one stepped is returned, and with no ORDER BY which row
   * comes first is not fixed.
   */
  public override suspend fun getWordsByVideoIdAndSubIndexAndSubOffset(
    videoId: String,
    subIndex: Int,
    subOffset: Int,
  ): CalvoRixTable? {
    val _sql: String = "SELECT * FROM video_words_table WHERE video_id = ? AND sub_index = ? AND sub_offset = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, subIndex.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, subOffset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        // Only one step() is made, so any further matching rows are never read.
        val _result: CalvoRixTable?
        if (_stmt.step()) {
          _result = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
        } else {
          // No match gives null, and callers must handle that case.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up by the same id that delete and update use in their WHERE clauses; it returns null
   * when no row has that id, including an id of 0 that insert turned into NULL.
   */
  public override suspend fun getWordsById(id: Long): CalvoRixTable? {
    val _sql: String = "SELECT * FROM video_words_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfWord: Int = getColumnIndexOrThrow(_stmt, "word")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfSubOffset: Int = getColumnIndexOrThrow(_stmt, "sub_offset")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfUs: Int = getColumnIndexOrThrow(_stmt, "us")
        val _columnIndexOfUk: Int = getColumnIndexOrThrow(_stmt, "uk")
        val _columnIndexOfTrs: Int = getColumnIndexOrThrow(_stmt, "trs")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: CalvoRixTable?
        if (_stmt.step()) {
          _result = CalvoRixTable(_stmt.getLong(_columnIndexOfId),_stmt.getText(_columnIndexOfVideoId),_stmt.getText(_columnIndexOfWord),_stmt.getLong(_columnIndexOfSubIndex).toInt(),_stmt.getLong(_columnIndexOfSubOffset).toInt(),_stmt.getLong(_columnIndexOfQueryCount),_stmt.getLong(_columnIndexOfVideoTime),_stmt.getText(_columnIndexOfUs),_stmt.getText(_columnIndexOfUk),_stmt.getText(_columnIndexOfTrs),_stmt.getLong(_columnIndexOfCreateTime),_stmt.getLong(_columnIndexOfUpdateTime))
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of the video in one statement, inside a write transaction; an unknown
   * videoId deletes nothing and raises no error.
   */
  public override suspend fun deleteByVideoId(videoId: String): Unit {
    val _sql: String = "DELETE FROM video_words_table WHERE video_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        // A DELETE produces no rows, so a single step() runs it to the end; its return value and
        // the number of deleted rows are not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every field maps to a column with bindLong or bindText and getLong
     * or getText directly, with no converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

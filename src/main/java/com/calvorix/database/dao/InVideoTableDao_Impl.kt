/*
 * Implements the InVideoTableDao contract over a RoomDatabase by running fixed SQL against the
 * `in_video_table` table. Writes go through three entity adapters: insert, delete and update. Each
 * adapter binds an InVideoTable's fields to numbered placeholders, and each write runs inside a
 * transaction on a writable connection. Reads prepare a SELECT and resolve column positions by
 * name once. They step through the rows, build one InVideoTable per row, and close the statement
 * in a finally block. The removals by id, by video id and of every row prepare a single DELETE and
 * step it once. No state is shared between calls except the database handle and the three adapters
 * built at construction.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

import com.zalvelin.database.tables.InVideoTable

/**
 * Every method routes its work through performSuspending on `__db`. The two Boolean flags choose
 * read-only versus writable and whether to wrap the call in a transaction: reads pass true, false
 * and writes pass false, true.
 */
class InVideoTableDao_Impl(
  private val __db: RoomDatabase,
) : InVideoTableDao {
  /**
   * Builds the INSERT statement and binds an entity to it. Placeholder order must match the column
   * list exactly, so adding or reordering a column means changing both the query and the bind
   * indices together.
   */
  private val insertAdapter: EntityInsertAdapter<InVideoTable> = object : EntityInsertAdapter<InVideoTable>() {
    // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 gets a key chosen by the
    // database, while a nonzero id is written as given. OR REPLACE means a row that conflicts on a
    // unique key is deleted and replaced instead of failing. For example, inserting id 5 when row
    // 5 exists overwrites it.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `in_video_table` (`id`,`video_id`,`name`,`cover_path`,`file_path`,`srt_file_path`,`srt_type`,`file_md5`,`duration`,`play_duration`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

    // Binds twelve values with 1-based indices. Index 1 is the id that nullif inspects, and
    // indices 2 to 12 follow the column list left to right.
    protected override fun bind(statement: SQLiteStatement, entity: InVideoTable) {
      statement.bindLong(index = 1, value = entity.id)
      statement.bindText(index = 2, value = entity.videoID)
      statement.bindText(index = 3, value = entity.videoName)
      statement.bindText(index = 4, value = entity.coverPath)
      statement.bindText(index = 5, value = entity.filePath)
      statement.bindText(index = 6, value = entity.srtFilePath)
      statement.bindText(index = 7, value = entity.srtType)
      statement.bindText(index = 8, value = entity.fileMd5)
      statement.bindLong(index = 9, value = entity.duration)
      statement.bindLong(index = 10, value = entity.playDuration)
      statement.bindLong(index = 11, value = entity.createTime)
      statement.bindLong(index = 12, value = entity.updateTime)
    }
  }

  /**
   * Deletes one row chosen only by the entity's id. The other fields are ignored, so a stale copy
   * with the right id still removes the current row.
   */
  private val deleteAdapter: EntityDeleteOrUpdateAdapter<InVideoTable> = object : EntityDeleteOrUpdateAdapter<InVideoTable>() {
    protected override fun createQuery(): String = "DELETE FROM `in_video_table` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: InVideoTable) {
      statement.bindLong(index = 1, value = entity.id)
    }
  }

  /**
   * Rewrites every column of the row whose id matches the entity. OR ABORT stops the statement on
   * a constraint violation and rolls back its own changes.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<InVideoTable> = object : EntityDeleteOrUpdateAdapter<InVideoTable>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `in_video_table` SET `id` = ?,`video_id` = ?,`name` = ?,`cover_path` = ?,`file_path` = ?,`srt_file_path` = ?,`srt_type` = ?,`file_md5` = ?,`duration` = ?,`play_duration` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?"

    // Thirteen placeholders are bound: 1 to 12 fill the SET list, and 13 fills the WHERE clause.
    // Both 1 and 13 take entity.id, so with id 7 the statement updates row 7 and leaves its id at
    // 7.
    protected override fun bind(statement: SQLiteStatement, entity: InVideoTable) {
      statement.bindLong(index = 1, value = entity.id)
      statement.bindText(index = 2, value = entity.videoID)
      statement.bindText(index = 3, value = entity.videoName)
      statement.bindText(index = 4, value = entity.coverPath)
      statement.bindText(index = 5, value = entity.filePath)
      statement.bindText(index = 6, value = entity.srtFilePath)
      statement.bindText(index = 7, value = entity.srtType)
      statement.bindText(index = 8, value = entity.fileMd5)
      statement.bindLong(index = 9, value = entity.duration)
      statement.bindLong(index = 10, value = entity.playDuration)
      statement.bindLong(index = 11, value = entity.createTime)
      statement.bindLong(index = 12, value = entity.updateTime)
      statement.bindLong(index = 13, value = entity.id)
    }
  }

  /**
   * Runs in a write transaction. The row id produced by the adapter is not returned to the caller,
   * so code needing the new key must look the row up afterwards, for example with getByVideoId.
   */
  public override suspend fun insert(table: InVideoTable): Unit = performSuspending(__db, false, true, { _connection ->
    insertAdapter.insert(_connection, table)
  })

  /**
   * Deleting an entity whose id has no row is not an error; the affected count from handle is
   * discarded.
   */
  public override suspend fun delete(table: InVideoTable): Unit = performSuspending(__db, false, true, { _connection ->
    deleteAdapter.handle(_connection, table)
  })

  /**
   * If no row has the entity's id, nothing changes and no error is raised, because the count from
   * handle is discarded.
   */
  public override suspend fun update(table: InVideoTable): Unit = performSuspending(__db, false, true, { _connection ->
    updateAdapter.handle(_connection, table)
  })

  /**
   * Forwards to the default body declared in InVideoTableDao rather than running SQL here, so the
   * ordering choice lives in that interface.
   */
  public override suspend fun getAll(
    isDesc: Boolean,
  ): List<InVideoTable> = super<InVideoTableDao>.getAll(isDesc)

  /**
   * Returns all rows sorted oldest create_time first. Rows with equal create_time have no
   * guaranteed relative order, and an empty table yields an empty list.
   */
  public override suspend fun getAllAsc(): List<InVideoTable> {
    val _sql: String = "SELECT * FROM in_video_table ORDER BY create_time ASC"
    // Read-only and outside a transaction, so it may run alongside other readers.
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before stepping, and reused for every row.
        // getColumnIndexOrThrow fails fast if the table lacks a column the entity needs.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoID: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverPath: Int = getColumnIndexOrThrow(_stmt, "cover_path")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "file_path")
        val _columnIndexOfSrtFilePath: Int = getColumnIndexOrThrow(_stmt, "srt_file_path")
        val _columnIndexOfSrtType: Int = getColumnIndexOrThrow(_stmt, "srt_type")
        val _columnIndexOfFileMd5: Int = getColumnIndexOrThrow(_stmt, "file_md5")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPlayDuration: Int = getColumnIndexOrThrow(_stmt, "play_duration")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<InVideoTable> = mutableListOf()
        // step returns true while a row is available and false after the last one, so the loop
        // reads each result row exactly once.
        while (_stmt.step()) {
          val _item: InVideoTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoID: String
          _tmpVideoID = _stmt.getText(_columnIndexOfVideoID)
          val _tmpVideoName: String
          _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
          val _tmpCoverPath: String
          _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpSrtFilePath: String
          _tmpSrtFilePath = _stmt.getText(_columnIndexOfSrtFilePath)
          val _tmpSrtType: String
          _tmpSrtType = _stmt.getText(_columnIndexOfSrtType)
          val _tmpFileMd5: String
          _tmpFileMd5 = _stmt.getText(_columnIndexOfFileMd5)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpPlayDuration: Long
          _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          // Constructor arguments are positional. Their order must stay in step with
          // InVideoTable's parameter list; swapping two String fields would compile but store
          // values in the wrong properties.
          _item = InVideoTable(_tmpId,_tmpVideoID,_tmpVideoName,_tmpCoverPath,_tmpFilePath,_tmpSrtFilePath,_tmpSrtType,_tmpFileMd5,_tmpDuration,_tmpPlayDuration,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the native statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    })
  }

  /**
   * Same read path as getAllAsc, but newest create_time first. Only the ORDER BY direction
   * differs.
   */
  public override suspend fun getAllDesc(): List<InVideoTable> {
    val _sql: String = "SELECT * FROM in_video_table ORDER BY create_time DESC"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoID: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverPath: Int = getColumnIndexOrThrow(_stmt, "cover_path")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "file_path")
        val _columnIndexOfSrtFilePath: Int = getColumnIndexOrThrow(_stmt, "srt_file_path")
        val _columnIndexOfSrtType: Int = getColumnIndexOrThrow(_stmt, "srt_type")
        val _columnIndexOfFileMd5: Int = getColumnIndexOrThrow(_stmt, "file_md5")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPlayDuration: Int = getColumnIndexOrThrow(_stmt, "play_duration")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<InVideoTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: InVideoTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoID: String
          _tmpVideoID = _stmt.getText(_columnIndexOfVideoID)
          val _tmpVideoName: String
          _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
          val _tmpCoverPath: String
          _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpSrtFilePath: String
          _tmpSrtFilePath = _stmt.getText(_columnIndexOfSrtFilePath)
          val _tmpSrtType: String
          _tmpSrtType = _stmt.getText(_columnIndexOfSrtType)
          val _tmpFileMd5: String
          _tmpFileMd5 = _stmt.getText(_columnIndexOfFileMd5)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpPlayDuration: Long
          _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item = InVideoTable(_tmpId,_tmpVideoID,_tmpVideoName,_tmpCoverPath,_tmpFilePath,_tmpSrtFilePath,_tmpSrtType,_tmpFileMd5,_tmpDuration,_tmpPlayDuration,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the row with this id, or null when none matches. At most one row is read, because step
   * is called once.
   */
  public override suspend fun getById(id: Long): InVideoTable? {
    val _sql: String = "SELECT * FROM in_video_table WHERE id = ?"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder indices start at 1, and the id is bound before any column lookup or step so
        // the query sees it.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoID: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverPath: Int = getColumnIndexOrThrow(_stmt, "cover_path")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "file_path")
        val _columnIndexOfSrtFilePath: Int = getColumnIndexOrThrow(_stmt, "srt_file_path")
        val _columnIndexOfSrtType: Int = getColumnIndexOrThrow(_stmt, "srt_type")
        val _columnIndexOfFileMd5: Int = getColumnIndexOrThrow(_stmt, "file_md5")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPlayDuration: Int = getColumnIndexOrThrow(_stmt, "play_duration")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: InVideoTable?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoID: String
          _tmpVideoID = _stmt.getText(_columnIndexOfVideoID)
          val _tmpVideoName: String
          _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
          val _tmpCoverPath: String
          _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpSrtFilePath: String
          _tmpSrtFilePath = _stmt.getText(_columnIndexOfSrtFilePath)
          val _tmpSrtType: String
          _tmpSrtType = _stmt.getText(_columnIndexOfSrtType)
          val _tmpFileMd5: String
          _tmpFileMd5 = _stmt.getText(_columnIndexOfFileMd5)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpPlayDuration: Long
          _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result = InVideoTable(_tmpId,_tmpVideoID,_tmpVideoName,_tmpCoverPath,_tmpFilePath,_tmpSrtFilePath,_tmpSrtType,_tmpFileMd5,_tmpDuration,_tmpPlayDuration,_tmpCreateTime,_tmpUpdateTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Looks up by video_id. If several rows share that value, only the first one stepped is
   * returned. With no ORDER BY, which of them comes first is not fixed.
   */
  public override suspend fun getByVideoId(videoId: String): InVideoTable? {
    val _sql: String = "SELECT * FROM in_video_table WHERE video_id = ?"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The value is bound as a parameter, never spliced into the SQL text, so quotes or other
        // characters in videoId cannot change the statement.
        _stmt.bindText(_argIndex, videoId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoID: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverPath: Int = getColumnIndexOrThrow(_stmt, "cover_path")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "file_path")
        val _columnIndexOfSrtFilePath: Int = getColumnIndexOrThrow(_stmt, "srt_file_path")
        val _columnIndexOfSrtType: Int = getColumnIndexOrThrow(_stmt, "srt_type")
        val _columnIndexOfFileMd5: Int = getColumnIndexOrThrow(_stmt, "file_md5")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfPlayDuration: Int = getColumnIndexOrThrow(_stmt, "play_duration")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: InVideoTable?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoID: String
          _tmpVideoID = _stmt.getText(_columnIndexOfVideoID)
          val _tmpVideoName: String
          _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
          val _tmpCoverPath: String
          _tmpCoverPath = _stmt.getText(_columnIndexOfCoverPath)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpSrtFilePath: String
          _tmpSrtFilePath = _stmt.getText(_columnIndexOfSrtFilePath)
          val _tmpSrtType: String
          _tmpSrtType = _stmt.getText(_columnIndexOfSrtType)
          val _tmpFileMd5: String
          _tmpFileMd5 = _stmt.getText(_columnIndexOfFileMd5)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpPlayDuration: Long
          _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result = InVideoTable(_tmpId,_tmpVideoID,_tmpVideoName,_tmpCoverPath,_tmpFilePath,_tmpSrtFilePath,_tmpSrtType,_tmpFileMd5,_tmpDuration,_tmpPlayDuration,_tmpCreateTime,_tmpUpdateTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Removes the row with the given id inside a write transaction. An id with no row leaves the
   * table unchanged.
   */
  public override suspend fun deleteByTableId(id: Long) {
    val _sql: String = "DELETE FROM in_video_table WHERE id = ?"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // One step executes the DELETE. Its result is ignored, since a DELETE yields no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Removes every row whose video_id equals the argument, not just one. With three rows sharing a
   * value, all three go.
   */
  public override suspend fun deleteByVideoId(videoId: String) {
    val _sql: String = "DELETE FROM in_video_table WHERE video_id = ?"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Without a WHERE clause, this clears the whole table in one transaction. There is no undo after
   * it commits.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM in_video_table"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a Long or a String, so no type
     * converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Stores and reads download tasks in the m3u8_down_task table through Room, turning each task's
 * segment groups into JSON text on the way in and back into a list on the way out. Inserts,
 * updates and deletes go through three statement adapters built once in the constructor, and each
 * runs inside a write transaction. Each read method prepares its own SELECT, maps the columns by
 * name into a new M3U8DownTask, and closes the statement when done. Every method shares one
 * RoomDatabase and one SegmentGroupJson instance, so the JSON the adapters write is in the same
 * form the readers parse.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvelin.database.tables.M3U8DownTask
import app.data.SegmentGroupJson
import kotlin.reflect.KClass

/**
 * Implements M3U8FileDownDao on top of the given RoomDatabase. Every method suspends and passes
 * its SQL work to performSuspending, which supplies the connection.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class M3U8FileDownDao_Impl(
  __db: RoomDatabase,
) : M3U8FileDownDao {
  /**
   * Database that supplies the connection for every adapter and query in this class.
   */
  private val __db: RoomDatabase

  /**
   * Binds a task into the INSERT OR REPLACE statement used by insert.
   */
  private val __insertAdapterOfM3U8DownTask: EntityInsertAdapter<M3U8DownTask>

  /**
   * Deletes by the task's id alone; no other field of the task is read.
   */
  private val __deleteAdapterOfM3U8DownTask: EntityDeleteOrUpdateAdapter<M3U8DownTask>

  /**
   * Rewrites every column of the row whose id equals the task's id.
   */
  private val __updateAdapterOfM3U8DownTask: EntityDeleteOrUpdateAdapter<M3U8DownTask>

  /**
   * Serialises segmentGroups to JSON for both write adapters and parses it back in every read
   * method. Because all of them use this one instance, the format written is the format read.
   */
  private val converters: SegmentGroupJson = SegmentGroupJson()
  init {
    this.__db = __db
    // Bind indexes 1 to 8 follow the column list in createQuery, so adding or moving a column
    // means changing both together.
    this.__insertAdapterOfM3U8DownTask = object : EntityInsertAdapter<M3U8DownTask>() {
      // nullif(?, 0) turns an id of 0 into NULL, so a task with id 0 is inserted without an
      // explicit key, while any other id targets that row. On a conflict, OR REPLACE removes the
      // existing row before the new one goes in.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `m3u8_down_task` (`id`,`name`,`url`,`segment_groups`,`file_dir`,`size`,`done`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: M3U8DownTask) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.url)
        // The whole segment group list is stored as one JSON text value in segment_groups, not as
        // separate rows.
        val _tmp: String = converters.toJson(entity.segmentGroups)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.fileDir)
        statement.bindLong(6, entity.size)
        // done and status are Ints widened to Long, because SQLite integers are bound as 64-bit
        // values.
        statement.bindLong(7, entity.done.toLong())
        statement.bindLong(8, entity.status.toLong())
      }
    }
    this.__deleteAdapterOfM3U8DownTask = object : EntityDeleteOrUpdateAdapter<M3U8DownTask>() {
      protected override fun createQuery(): String = "DELETE FROM `m3u8_down_task` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: M3U8DownTask) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfM3U8DownTask = object : EntityDeleteOrUpdateAdapter<M3U8DownTask>() {
      // The id appears twice: placeholder 1 sets it and placeholder 9 selects the row, and both
      // get entity.id. An update therefore never changes a task's id, and if no row has that id,
      // nothing is written.
      protected override fun createQuery(): String = "UPDATE OR ABORT `m3u8_down_task` SET `id` = ?,`name` = ?,`url` = ?,`segment_groups` = ?,`file_dir` = ?,`size` = ?,`done` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: M3U8DownTask) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.url)
        val _tmp: String = converters.toJson(entity.segmentGroups)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.fileDir)
        statement.bindLong(6, entity.size)
        statement.bindLong(7, entity.done.toLong())
        statement.bindLong(8, entity.status.toLong())
        statement.bindLong(9, entity.id)
      }
    }
  }

  /**
   * Runs as a write: not read-only, inside a transaction. Returns the row id SQLite reports for
   * the inserted row, which is how a task saved with id 0 learns its key.
   */
  public override suspend fun insert(task: M3U8DownTask): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfM3U8DownTask.insertAndReturnId(_connection, task)
    _result
  }

  /**
   * The row count returned by handle is dropped, so a caller cannot tell whether any row matched.
   */
  public override suspend fun update(task: M3U8DownTask): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfM3U8DownTask.handle(_connection, task)
  }

  /**
   * Only task.id decides which row is removed; an unknown id removes nothing.
   */
  public override suspend fun delete(task: M3U8DownTask): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfM3U8DownTask.handle(_connection, task)
  }

  /**
   * Returns every task, largest id first; an empty table gives an empty list. Reads run read-only
   * and without a transaction.
   */
  public override suspend fun all(): List<M3U8DownTask> {
    val _sql: String = "SELECT * FROM m3u8_down_task ORDER BY id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up once by name before any row is read, so a missing column throws
        // here instead of mapping the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfSegmentGroups: Int = getColumnIndexOrThrow(_stmt, "segment_groups")
        val _columnIndexOfFileDir: Int = getColumnIndexOrThrow(_stmt, "file_dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<M3U8DownTask> = mutableListOf()
        // step moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: M3U8DownTask
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpSegmentGroups: List<M3U8DownTask.SegmentGroup>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSegmentGroups)
          // Parses the JSON text written by the adapters back into the segment group list.
          _tmpSegmentGroups = converters.fromJsonArray(_tmp)
          val _tmpFileDir: String
          _tmpFileDir = _stmt.getText(_columnIndexOfFileDir)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDone: Int
          // Stored as Long, done and status are narrowed with toInt, mirroring how they were
          // widened on write.
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item = M3U8DownTask(_tmpId,_tmpName,_tmpUrl,_tmpSegmentGroups,_tmpFileDir,_tmpSize,_tmpDone,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or the JSON parse
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Gives the task with the lowest id whose status equals the argument, or null if no task has
   * that status.
   */
  public override suspend fun firstByStatus(status: Int): M3U8DownTask? {
    val _sql: String = "SELECT * FROM m3u8_down_task WHERE status = ? ORDER BY id ASC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfSegmentGroups: Int = getColumnIndexOrThrow(_stmt, "segment_groups")
        val _columnIndexOfFileDir: Int = getColumnIndexOrThrow(_stmt, "file_dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: M3U8DownTask?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpSegmentGroups: List<M3U8DownTask.SegmentGroup>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSegmentGroups)
          _tmpSegmentGroups = converters.fromJsonArray(_tmp)
          val _tmpFileDir: String
          _tmpFileDir = _stmt.getText(_columnIndexOfFileDir)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result = M3U8DownTask(_tmpId,_tmpName,_tmpUrl,_tmpSegmentGroups,_tmpFileDir,_tmpSize,_tmpDone,_tmpStatus)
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
   * Looks up one task by id and returns null when no row has it.
   */
  public override suspend fun getVideoById(id: Long): M3U8DownTask? {
    val _sql: String = "SELECT * FROM m3u8_down_task WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfSegmentGroups: Int = getColumnIndexOrThrow(_stmt, "segment_groups")
        val _columnIndexOfFileDir: Int = getColumnIndexOrThrow(_stmt, "file_dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        // Only one step is taken, so at most the first row is mapped, and no row yields null.
        val _result: M3U8DownTask?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpSegmentGroups: List<M3U8DownTask.SegmentGroup>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSegmentGroups)
          _tmpSegmentGroups = converters.fromJsonArray(_tmp)
          val _tmpFileDir: String
          _tmpFileDir = _stmt.getText(_columnIndexOfFileDir)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result = M3U8DownTask(_tmpId,_tmpName,_tmpUrl,_tmpSegmentGroups,_tmpFileDir,_tmpSize,_tmpDone,_tmpStatus)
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
   * Matches the url text exactly. The query has no ORDER BY, so if several rows share a url, this
   * code does not fix which one is returned.
   */
  public override suspend fun getVideoByUrl(url: String): M3U8DownTask? {
    val _sql: String = "SELECT * FROM m3u8_down_task WHERE url = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, url)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfSegmentGroups: Int = getColumnIndexOrThrow(_stmt, "segment_groups")
        val _columnIndexOfFileDir: Int = getColumnIndexOrThrow(_stmt, "file_dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: M3U8DownTask?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpSegmentGroups: List<M3U8DownTask.SegmentGroup>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSegmentGroups)
          _tmpSegmentGroups = converters.fromJsonArray(_tmp)
          val _tmpFileDir: String
          _tmpFileDir = _stmt.getText(_columnIndexOfFileDir)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result = M3U8DownTask(_tmpId,_tmpName,_tmpUrl,_tmpSegmentGroups,_tmpFileDir,_tmpSize,_tmpDone,_tmpStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports no converter classes to be supplied from outside, since SegmentGroupJson is created
     * directly in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

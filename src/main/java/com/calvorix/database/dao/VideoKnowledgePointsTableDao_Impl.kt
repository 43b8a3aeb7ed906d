/*
 * Reads and writes rows of video_knowledge_points_table as VideoKnowledgePointsTable objects
 * through Room's SQLite driver API. The constructor builds three statement adapters once: insert,
 * delete and update each bind an entity's fields to the `?` slots of their SQL text in a fixed
 * order. Each read method prepares its own statement, binds its arguments, finds column positions
 * by name, steps through the rows to build entities, and closes the statement in a finally block.
 * hitRange is the only field not stored as-is: the single shared StringListConverter turns the
 * pair list into text when writing and parses it back when reading. Writes run in a transaction on
 * a writable connection, while reads use a read-only connection with no transaction.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvelin.database.tables.VideoKnowledgePointsTable
import entity.StringListConverter
import kotlin.reflect.KClass

/**
 * Implements the VideoKnowledgePointsTableDao contract on top of one RoomDatabase. Every method
 * suspends and hands its work to performSuspending, so callers never touch connections or
 * statements.
 */
@Suppress("UNCHECKED_CAST")
public class VideoKnowledgePointsTableDao_Impl(
  __db: RoomDatabase,
) : VideoKnowledgePointsTableDao {
  /**
   * The database that every performSuspending call below gets its connection from. It is set from
   * the constructor argument in the init block.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole entity with INSERT OR REPLACE and can report the new row id. It is used only by
   * insert.
   */
  private val __insertAdapterOfVideoKnowledgePointsTable: EntityInsertAdapter<VideoKnowledgePointsTable>

  /**
   * Deletes a row that matches only the entity's id. It is used only by delete.
   */
  private val __deleteAdapterOfVideoKnowledgePointsTable: EntityDeleteOrUpdateAdapter<VideoKnowledgePointsTable>

  /**
   * Rewrites every column of the row whose id equals the entity's id. It is used only by update.
   */
  private val __updateAdapterOfVideoKnowledgePointsTable: EntityDeleteOrUpdateAdapter<VideoKnowledgePointsTable>

  /**
   * This one converter instance serves all three adapters and every read method, so hitRange is
   * written and read with the same text form.
   */
  private val __converters: StringListConverter = StringListConverter()
  init {
    this.__db = __db
    // The adapter objects are created here, not in field initializers, because their bind methods
    // capture __converters. That field is already initialized when the init block runs, since it
    // is declared above it.
    this.__insertAdapterOfVideoKnowledgePointsTable = object : EntityInsertAdapter<VideoKnowledgePointsTable>() {
      // With OR REPLACE, a row that would break a uniqueness constraint, such as an existing row
      // with the same id, is removed first and the new row takes its place, so inserting an entity
      // twice does not throw.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `video_knowledge_points_table` (`id`,`video_id`,`sentence`,`point`,`point_type`,`hit_range`,`sub_index`,`query_count`,`video_time`,`explain`,`color_index`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Slot numbers start at 1 and follow the column list in createQuery. Adding, removing or
      // reordering a column means changing both places, and the same goes for the update adapter
      // and the read methods.
      protected override fun bind(statement: SQLiteStatement, entity: VideoKnowledgePointsTable) {
        // Because of nullif(?, 0), an id of 0 reaches SQLite as NULL rather than 0. An id of 7
        // stays 7. So 0 works as "no id yet" and SQLite picks the id.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.videoId)
        statement.bindText(3, entity.sentence)
        statement.bindText(4, entity.point)
        statement.bindText(5, entity.pointType)
        // The list of Int pairs is stored as one text value made by the converter. The reads turn
        // it back into a list with __converters.toList.
        statement.bindText(6, __converters.fromList(entity.hitRange))
        // subIndex and colorIndex are Ints, and SQLite integers are 64-bit, so they are widened
        // with toLong before binding.
        statement.bindLong(7, entity.subIndex.toLong())
        statement.bindLong(8, entity.queryCount)
        statement.bindLong(9, entity.videoTime)
        statement.bindText(10, entity.explain)
        statement.bindLong(11, entity.colorIndex.toLong())
        statement.bindLong(12, entity.createTime)
        statement.bindLong(13, entity.updateTime)
      }
    }
    // The delete statement binds only the id. All other fields of the entity passed in are
    // ignored, so an entity holding just the right id is enough.
    this.__deleteAdapterOfVideoKnowledgePointsTable = object :
        EntityDeleteOrUpdateAdapter<VideoKnowledgePointsTable>() {
      // If no row has this id, the statement deletes nothing and does not fail.
      protected override fun createQuery(): String =
          "DELETE FROM `video_knowledge_points_table` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VideoKnowledgePointsTable) {
        statement.bindLong(1, entity.id)
      }
    }
    // Slots 1 to 13 set the new values and slot 14 picks the row. Both come from entity.id, so an
    // update never moves a row to a different id.
    this.__updateAdapterOfVideoKnowledgePointsTable = object :
        EntityDeleteOrUpdateAdapter<VideoKnowledgePointsTable>() {
      // OR ABORT makes a constraint violation fail this statement and undo its own changes, and
      // the error reaches the caller. If no row has the id, nothing changes and there is no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `video_knowledge_points_table` SET `id` = ?,`video_id` = ?,`sentence` = ?,`point` = ?,`point_type` = ?,`hit_range` = ?,`sub_index` = ?,`query_count` = ?,`video_time` = ?,`explain` = ?,`color_index` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VideoKnowledgePointsTable) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.videoId)
        statement.bindText(3, entity.sentence)
        statement.bindText(4, entity.point)
        statement.bindText(5, entity.pointType)
        statement.bindText(6, __converters.fromList(entity.hitRange))
        statement.bindLong(7, entity.subIndex.toLong())
        statement.bindLong(8, entity.queryCount)
        statement.bindLong(9, entity.videoTime)
        statement.bindText(10, entity.explain)
        statement.bindLong(11, entity.colorIndex.toLong())
        statement.bindLong(12, entity.createTime)
        statement.bindLong(13, entity.updateTime)
        // Slot 14 is the `?` in the WHERE clause and must stay the same id as slot 1.
        statement.bindLong(14, entity.id)
      }
    }
  }

  /**
   * Returns the row id SQLite assigned to the inserted or replacing row. For an entity with id 0,
   * this is the only way the caller learns the id that was chosen. The arguments false and true
   * ask for a writable connection inside a transaction.
   */
  public override suspend fun insert(table: VideoKnowledgePointsTable): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfVideoKnowledgePointsTable.insertAndReturnId(_connection, table)
    return@performSuspending _result
  }

  /**
   * Runs in a write transaction like insert. The count of deleted rows that handle produces is
   * dropped, so the caller cannot tell whether any row matched.
   */
  public override suspend fun delete(table: VideoKnowledgePointsTable): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfVideoKnowledgePointsTable.handle(_connection, table)
  }

  /**
   * Runs in a write transaction. As with delete, the caller does not learn whether a row with the
   * entity's id existed.
   */
  public override suspend fun update(table: VideoKnowledgePointsTable): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfVideoKnowledgePointsTable.handle(_connection, table)
  }

  /**
   * Returns every row for one videoId, in whatever order SQLite yields them, because the query has
   * no ORDER BY. An unknown videoId gives an empty list, not null.
   */
  public override suspend fun getByVideoId(videoId: String): List<VideoKnowledgePointsTable> {
    val _sql: String = "SELECT * FROM video_knowledge_points_table WHERE video_id = ?"
    // The arguments true and false request a read-only connection and no transaction. The block's
    // return value becomes the method's result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the statement on every path, including when a column lookup or the
      // converter throws partway through.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        // Column positions are resolved once by name, before the loop, and reused for every row. A
        // name missing from the result set throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<VideoKnowledgePointsTable> = mutableListOf()
        // Each step moves to the next row until none are left. Each row becomes a new entity
        // appended in step order.
        while (_stmt.step()) {
          val _item: VideoKnowledgePointsTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          // Parses the stored text back into the pair list. Whatever the converter throws on bad
          // text escapes the method after the finally block closes the statement.
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          // The 64-bit column value is narrowed with toInt, which keeps only the low 32 bits. For
          // example, 4294967297 becomes 1, so only values in Int range survive unchanged.
          // colorIndex is read the same way below.
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          // The arguments are passed by position in column order. If the entity's constructor
          // parameters are reordered, this call must be changed to match, or fields of the same
          // type get swapped without any error.
          _item =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters rows on an exact match of both videoId and point text. It returns a possibly empty
   * list in no fixed order.
   */
  public override suspend fun getByVideoIdAndPoint(videoId: String, point: String):
      List<VideoKnowledgePointsTable> {
    val _sql: String =
        "SELECT * FROM video_knowledge_points_table WHERE video_id = ? AND point = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The binding order must follow the `?` order in the SQL: videoId goes to slot 1 and point
        // to slot 2.
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindText(_argIndex, point)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<VideoKnowledgePointsTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: VideoKnowledgePointsTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row of one video that has the given subIndex. It returns an empty list when
   * there is none.
   */
  public override suspend fun getByVideoIdAndSubIndex(videoId: String, subIndex: Int):
      List<VideoKnowledgePointsTable> {
    val _sql: String =
        "SELECT * FROM video_knowledge_points_table WHERE video_id = ? AND sub_index = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        // subIndex is widened to Long for binding, mirroring the toInt narrowing on read.
        _stmt.bindLong(_argIndex, subIndex.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<VideoKnowledgePointsTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: VideoKnowledgePointsTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up at most one row by videoId, subIndex and point. Note that the SQL puts sub_index
   * before point, unlike the parameter list. If several rows match, only the first one SQLite
   * returns is used, and which one that is has no set rule.
   */
  public override suspend fun getByVideoIdAndPointAndSubIndex(
    videoId: String,
    point: String,
    subIndex: Int,
  ): VideoKnowledgePointsTable? {
    val _sql: String =
        "SELECT * FROM video_knowledge_points_table WHERE video_id = ? AND sub_index = ? AND point = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        // Slot 2 gets subIndex and slot 3 gets point, following the WHERE clause rather than the
        // method's parameter order. Swapping them would compare point text against sub_index.
        _stmt.bindLong(_argIndex, subIndex.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, point)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: VideoKnowledgePointsTable?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
        } else {
          // No matching row gives null instead of an exception.
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fetches the single row with this id, or null if there is none. Since insert replaces on
   * conflict, at most one row per id is expected.
   */
  public override suspend fun getById(id: Long): VideoKnowledgePointsTable? {
    val _sql: String = "SELECT * FROM video_knowledge_points_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: VideoKnowledgePointsTable?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows of one video whose video_time lies in the closed range from minTime to
   * maxTime. For example, with minTime 1000 and maxTime 2000, times 1000 and 2000 match but 2001
   * does not. If minTime is greater than maxTime, no row can match and the list is empty.
   */
  public override suspend fun getByVideoIdAndVideoTimeRange(
    videoId: String,
    minTime: Long,
    maxTime: Long,
  ): List<VideoKnowledgePointsTable> {
    val _sql: String =
        "SELECT * FROM video_knowledge_points_table WHERE video_id = ? AND video_time >= ? AND video_time <= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        // minTime is bound to the `>=` slot and maxTime to the `<=` slot, so swapping the
        // arguments yields an empty result rather than an error.
        _stmt.bindLong(_argIndex, minTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, maxTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfSentence: Int = getColumnIndexOrThrow(_stmt, "sentence")
        val _columnIndexOfPoint: Int = getColumnIndexOrThrow(_stmt, "point")
        val _columnIndexOfPointType: Int = getColumnIndexOrThrow(_stmt, "point_type")
        val _columnIndexOfHitRange: Int = getColumnIndexOrThrow(_stmt, "hit_range")
        val _columnIndexOfSubIndex: Int = getColumnIndexOrThrow(_stmt, "sub_index")
        val _columnIndexOfQueryCount: Int = getColumnIndexOrThrow(_stmt, "query_count")
        val _columnIndexOfVideoTime: Int = getColumnIndexOrThrow(_stmt, "video_time")
        val _columnIndexOfExplain: Int = getColumnIndexOrThrow(_stmt, "explain")
        val _columnIndexOfColorIndex: Int = getColumnIndexOrThrow(_stmt, "color_index")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<VideoKnowledgePointsTable> = mutableListOf()
        while (_stmt.step()) {
          val _item: VideoKnowledgePointsTable
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpSentence: String
          _tmpSentence = _stmt.getText(_columnIndexOfSentence)
          val _tmpPoint: String
          _tmpPoint = _stmt.getText(_columnIndexOfPoint)
          val _tmpPointType: String
          _tmpPointType = _stmt.getText(_columnIndexOfPointType)
          val _tmpHitRange: List<Pair<Int, Int>>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfHitRange)
          _tmpHitRange = __converters.toList(_tmp)
          val _tmpSubIndex: Int
          _tmpSubIndex = _stmt.getLong(_columnIndexOfSubIndex).toInt()
          val _tmpQueryCount: Long
          _tmpQueryCount = _stmt.getLong(_columnIndexOfQueryCount)
          val _tmpVideoTime: Long
          _tmpVideoTime = _stmt.getLong(_columnIndexOfVideoTime)
          val _tmpExplain: String
          _tmpExplain = _stmt.getText(_columnIndexOfExplain)
          val _tmpColorIndex: Int
          _tmpColorIndex = _stmt.getLong(_columnIndexOfColorIndex).toInt()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item =
              VideoKnowledgePointsTable(_tmpId,_tmpVideoId,_tmpSentence,_tmpPoint,_tmpPointType,_tmpHitRange,_tmpSubIndex,_tmpQueryCount,_tmpVideoTime,_tmpExplain,_tmpColorIndex,_tmpCreateTime,_tmpUpdateTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the rows that getByVideoIdAndVideoTimeRange would return for the same arguments, with
   * the same closed bounds, without building any entities.
   */
  public override suspend fun getCountByVideoIdAndVideoTimeRange(
    videoId: String,
    minTime: Long,
    maxTime: Long,
  ): Int {
    val _sql: String =
        "SELECT COUNT(*) FROM video_knowledge_points_table WHERE video_id = ? AND video_time >= ? AND video_time <= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, minTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, maxTime)
        val _result: Int
        // COUNT(*) produces exactly one row even when nothing matches, so this step normally
        // succeeds and reads 0 for an empty range.
        if (_stmt.step()) {
          val _tmp: Int
          // The single result column is at position 0. The count is narrowed from Long to Int with
          // toInt.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // A fallback for a statement that yields no row at all, so the method returns 0 and
          // never null.
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for one videoId in a single statement, inside a write transaction, so the
   * rows are either all removed or none are. An unknown videoId removes nothing and raises no
   * error.
   */
  public override suspend fun deleteByVideoId(videoId: String): Unit {
    val _sql: String = "DELETE FROM video_knowledge_points_table WHERE video_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        // One step runs the DELETE to completion. Its return value is ignored because a DELETE
        // produces no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room calls this to learn which type converters the database must supply to this DAO.
   */
  public companion object {
    /**
     * The list is empty because the only converter used here, StringListConverter, is created
     * directly in __converters and not taken from the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.VideoEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class BaiduCloudFileDownDao_Impl(
  __db: RoomDatabase,
) : BaiduCloudFileDownDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfVideoEntity: EntityInsertAdapter<VideoEntity>

  private val __deleteAdapterOfVideoEntity: EntityDeleteOrUpdateAdapter<VideoEntity>

  private val __updateAdapterOfVideoEntity: EntityDeleteOrUpdateAdapter<VideoEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfVideoEntity = object : EntityInsertAdapter<VideoEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `baidu_cloud_file_down_table` (`fsid`,`taskId`,`name`,`localFilePath`,`size`,`done`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
        statement.bindText(index = 1, value = entity.fsid)
        statement.bindText(index = 2, value = entity.taskId)
        statement.bindText(index = 3, value = entity.name)
        statement.bindText(index = 4, value = entity.localFilePath)
        statement.bindLong(index = 5, value = entity.size)
        statement.bindLong(index = 6, value = entity.done.toLong())
      }
    }
    this.__deleteAdapterOfVideoEntity = object : EntityDeleteOrUpdateAdapter<VideoEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `baidu_cloud_file_down_table` WHERE `fsid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
        statement.bindText(index = 1, value = entity.fsid)
      }
    }
    this.__updateAdapterOfVideoEntity = object : EntityDeleteOrUpdateAdapter<VideoEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `baidu_cloud_file_down_table` SET `fsid` = ?,`taskId` = ?,`name` = ?,`localFilePath` = ?,`size` = ?,`done` = ? WHERE `fsid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
        statement.bindText(index = 1, value = entity.fsid)
        statement.bindText(index = 2, value = entity.taskId)
        statement.bindText(index = 3, value = entity.name)
        statement.bindText(index = 4, value = entity.localFilePath)
        statement.bindLong(index = 5, value = entity.size)
        statement.bindLong(index = 6, value = entity.done.toLong())
        statement.bindText(index = 7, value = entity.fsid)
      }
    }
  }

  public override suspend fun insert(table: VideoEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfVideoEntity.insert(_connection, table)
  }

  public override suspend fun delete(table: VideoEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfVideoEntity.handle(_connection, table)
  }

  public override suspend fun update(table: VideoEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfVideoEntity.handle(_connection, table)
  }

  public override suspend fun getVideoByFsid(fsid: String): VideoEntity? {
    val _sql: String = "SELECT * FROM baidu_cloud_file_down_table WHERE fsid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fsid)
        val _columnIndexOfFsid: Int = getColumnIndexOrThrow(_stmt, "fsid")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "taskId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLocalFilePath: Int = getColumnIndexOrThrow(_stmt, "localFilePath")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDone: Int = getColumnIndexOrThrow(_stmt, "done")
        val _result: VideoEntity?
        if (_stmt.step()) {
          val _tmpFsid: String
          _tmpFsid = _stmt.getText(_columnIndexOfFsid)
          val _tmpTaskId: String
          _tmpTaskId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLocalFilePath: String
          _tmpLocalFilePath = _stmt.getText(_columnIndexOfLocalFilePath)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDone: Int
          _tmpDone = _stmt.getLong(_columnIndexOfDone).toInt()
          _result = VideoEntity(_tmpFsid, _tmpTaskId, _tmpName, _tmpLocalFilePath, _tmpSize,
              _tmpDone)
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

/*
 * Maps VideoTable objects to and from rows of the video_table SQLite table through Room's
 * connection API. Each overridden method wraps its work in performSuspending, which hands it a
 * connection. Writes ask for a writable connection inside a transaction, and reads ask for a
 * read-only connection without one. Entity-level insert, update and delete go through three
 * private adapters, which hold the SQL and bind the entity's fields by position. The lookups and
 * bulk deletes prepare their own statements, bind any argument, step through the results and close
 * the statement with use. Reading a row resolves each column by name once, then copies every
 * column into a new VideoTable.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvelin.database.tables.VideoTable
import kotlin.reflect.KClass

/**
 * Implements VideoTableDao over the given RoomDatabase. Apart from the three adapters it keeps no
 * state between calls, so each method runs as its own database operation and the methods can be
 * called in any order.
 */
class VideoTableDao_Impl(private val database: RoomDatabase) : VideoTableDao {
    /**
     * Built once and reused for every insert. It holds the INSERT OR REPLACE text and binds all
     * fourteen columns by position.
     */
    private val insertAdapter = VideoTableInsertAdapter()

    /**
     * Reused for every entity delete. It matches rows by id alone, so the other fields of the
     * passed VideoTable have no effect.
     */
    private val deleteAdapter = VideoTableDeleteAdapter()

    /**
     * Reused for every entity update. It rewrites every column of the row whose id equals the
     * entity's id.
     */
    private val updateAdapter = VideoTableUpdateAdapter()

    /**
     * Returns the row id the adapter reports for the inserted row. When the entity's id is 0, the
     * key is left to the database, and nothing here writes the new value back into the entity. A
     * caller that needs the stored id must take it from this return value.
     */
    override suspend fun insert(table: VideoTable): Long =
        performSuspending(database, false, true) { _connection ->
            insertAdapter.insertAndReturnId(_connection, table)
        }

    /**
     * Deletes by the entity's id in a write transaction. The affected-row count from handle is
     * discarded, so deleting a row that does not exist completes without error.
     */
    override suspend fun delete(table: VideoTable): Unit =
        performSuspending(database, false, true) { _connection ->
            deleteAdapter.handle(_connection, table)
        }

    /**
     * Runs the UPDATE in a write transaction and drops its changed-row count. Updating an entity
     * whose id has no row therefore does nothing and raises no error.
     */
    override suspend fun update(table: VideoTable): Unit =
        performSuspending(database, false, true) { _connection ->
            updateAdapter.handle(_connection, table)
        }

    /**
     * Looks up one video by its video_id text and yields null when no row matches.
     */
    override suspend fun getByVideoId(videoId: String): VideoTable? {
        val _sql = "SELECT * FROM video_table WHERE video_id = ?"
        // The flags true, false ask for a read-only connection without a transaction. The write
        // methods pass false, true instead.
        return performSuspending(database, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex = 1
                // SQLite parameters are numbered from 1, and videoId fills the single ? in the
                // WHERE clause.
                _stmt.bindText(_argIndex, videoId)
                // Columns are found by name once, before stepping, so the order in which SELECT *
                // returns them does not matter. A missing column throws here rather than letting a
                // wrong field be read.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVideoID = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfVideoName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCoverPath = getColumnIndexOrThrow(_stmt, "cover_path")
                val _columnIndexOfFilePath = getColumnIndexOrThrow(_stmt, "file_path")
                val _columnIndexOfSrtFilePath = getColumnIndexOrThrow(_stmt, "srt_file_path")
                val _columnIndexOfSrtType = getColumnIndexOrThrow(_stmt, "srt_type")
                val _columnIndexOfFileMd5 = getColumnIndexOrThrow(_stmt, "file_md5")
                val _columnIndexOfFromType = getColumnIndexOrThrow(_stmt, "from_type")
                val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfPlayDuration = getColumnIndexOrThrow(_stmt, "play_duration")
                val _columnIndexOfOffSetTime = getColumnIndexOrThrow(_stmt, "offset_time")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                // Only the first row that step produces is read. The query has no ORDER BY, so
                // when several rows share a video_id, which one comes back is not fixed.
                val _result: VideoTable?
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
                    val _tmpFromType: String
                    _tmpFromType = _stmt.getText(_columnIndexOfFromType)
                    val _tmpDuration: Long
                    _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                    val _tmpPlayDuration: Long
                    _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
                    val _tmpOffSetTime: Int
                    // offset_time is read as a 64-bit value and narrowed with toInt, which keeps
                    // only the low 32 bits: a stored 4294967297 reads back as 1. Values written by
                    // this class start as an Int, so they round-trip unchanged.
                    _tmpOffSetTime = _stmt.getLong(_columnIndexOfOffSetTime).toInt()
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                    _result =
                        VideoTable(
                            id = _tmpId,
                            videoID = _tmpVideoID,
                            videoName = _tmpVideoName,
                            coverPath = _tmpCoverPath,
                            filePath = _tmpFilePath,
                            srtFilePath = _tmpSrtFilePath,
                            srtType = _tmpSrtType,
                            fileMd5 = _tmpFileMd5,
                            fromType = _tmpFromType,
                            duration = _tmpDuration,
                            playDuration = _tmpPlayDuration,
                            offSetTime = _tmpOffSetTime,
                            createTime = _tmpCreateTime,
                            updateTime = _tmpUpdateTime,
                        )
                } else {
                    // Here step returned false on its first call, so the lookup yields null rather
                    // than throwing.
                    _result = null
                }
                // The last expression of the use block becomes the result of performSuspending.
                // use closes the statement when the block exits, including when an exception is
                // thrown.
                _result
            }
        }
    }

    /**
     * Returns every row, newest create_time first. Rows with the same create_time have no fixed
     * order relative to each other. An empty table gives an empty list, never null.
     */
    override suspend fun getAllDesc(): List<VideoTable> {
        val _sql = "SELECT * FROM video_table ORDER BY create_time DESC"
        return performSuspending(database, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVideoID = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfVideoName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCoverPath = getColumnIndexOrThrow(_stmt, "cover_path")
                val _columnIndexOfFilePath = getColumnIndexOrThrow(_stmt, "file_path")
                val _columnIndexOfSrtFilePath = getColumnIndexOrThrow(_stmt, "srt_file_path")
                val _columnIndexOfSrtType = getColumnIndexOrThrow(_stmt, "srt_type")
                val _columnIndexOfFileMd5 = getColumnIndexOrThrow(_stmt, "file_md5")
                val _columnIndexOfFromType = getColumnIndexOrThrow(_stmt, "from_type")
                val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfPlayDuration = getColumnIndexOrThrow(_stmt, "play_duration")
                val _columnIndexOfOffSetTime = getColumnIndexOrThrow(_stmt, "offset_time")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                // The column indexes found above are reused for every row, so the work per row is
                // only the typed reads.
                val _result = mutableListOf<VideoTable>()
                // Each call to step advances one row and returns false after the last one, which
                // ends the loop.
                while (_stmt.step()) {
                    val _item: VideoTable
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
                    val _tmpFromType: String
                    _tmpFromType = _stmt.getText(_columnIndexOfFromType)
                    val _tmpDuration: Long
                    _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                    val _tmpPlayDuration: Long
                    _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
                    val _tmpOffSetTime: Int
                    // Same 32-bit narrowing as in getByVideoId.
                    _tmpOffSetTime = _stmt.getLong(_columnIndexOfOffSetTime).toInt()
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                    _item =
                        VideoTable(
                            id = _tmpId,
                            videoID = _tmpVideoID,
                            videoName = _tmpVideoName,
                            coverPath = _tmpCoverPath,
                            filePath = _tmpFilePath,
                            srtFilePath = _tmpSrtFilePath,
                            srtType = _tmpSrtType,
                            fileMd5 = _tmpFileMd5,
                            fromType = _tmpFromType,
                            duration = _tmpDuration,
                            playDuration = _tmpPlayDuration,
                            offSetTime = _tmpOffSetTime,
                            createTime = _tmpCreateTime,
                            updateTime = _tmpUpdateTime,
                        )
                    // Rows are appended in the order the query returns them, so the list keeps the
                    // create_time DESC ordering.
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Uses the same read path as getByVideoId but is keyed on the numeric id column. It yields the
     * first matching row, or null when no row matches.
     */
    override suspend fun getById(id: Long): VideoTable? {
        val _sql = "SELECT * FROM video_table WHERE id = ?"
        return performSuspending(database, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex = 1
                // The id is bound as an integer, so it is compared as a number against the id
                // column.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVideoID = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfVideoName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCoverPath = getColumnIndexOrThrow(_stmt, "cover_path")
                val _columnIndexOfFilePath = getColumnIndexOrThrow(_stmt, "file_path")
                val _columnIndexOfSrtFilePath = getColumnIndexOrThrow(_stmt, "srt_file_path")
                val _columnIndexOfSrtType = getColumnIndexOrThrow(_stmt, "srt_type")
                val _columnIndexOfFileMd5 = getColumnIndexOrThrow(_stmt, "file_md5")
                val _columnIndexOfFromType = getColumnIndexOrThrow(_stmt, "from_type")
                val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfPlayDuration = getColumnIndexOrThrow(_stmt, "play_duration")
                val _columnIndexOfOffSetTime = getColumnIndexOrThrow(_stmt, "offset_time")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                val _result: VideoTable?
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
                    val _tmpFromType: String
                    _tmpFromType = _stmt.getText(_columnIndexOfFromType)
                    val _tmpDuration: Long
                    _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                    val _tmpPlayDuration: Long
                    _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
                    val _tmpOffSetTime: Int
                    _tmpOffSetTime = _stmt.getLong(_columnIndexOfOffSetTime).toInt()
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                    _result =
                        VideoTable(
                            id = _tmpId,
                            videoID = _tmpVideoID,
                            videoName = _tmpVideoName,
                            coverPath = _tmpCoverPath,
                            filePath = _tmpFilePath,
                            srtFilePath = _tmpSrtFilePath,
                            srtType = _tmpSrtType,
                            fileMd5 = _tmpFileMd5,
                            fromType = _tmpFromType,
                            duration = _tmpDuration,
                            playDuration = _tmpPlayDuration,
                            offSetTime = _tmpOffSetTime,
                            createTime = _tmpCreateTime,
                            updateTime = _tmpUpdateTime,
                        )
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Same as getAllDesc but with the oldest create_time first. Ties are still unordered, and an
     * empty table gives an empty list.
     */
    override suspend fun getAllAsc(): List<VideoTable> {
        val _sql = "SELECT * FROM video_table ORDER BY create_time ASC"
        return performSuspending(database, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVideoID = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfVideoName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCoverPath = getColumnIndexOrThrow(_stmt, "cover_path")
                val _columnIndexOfFilePath = getColumnIndexOrThrow(_stmt, "file_path")
                val _columnIndexOfSrtFilePath = getColumnIndexOrThrow(_stmt, "srt_file_path")
                val _columnIndexOfSrtType = getColumnIndexOrThrow(_stmt, "srt_type")
                val _columnIndexOfFileMd5 = getColumnIndexOrThrow(_stmt, "file_md5")
                val _columnIndexOfFromType = getColumnIndexOrThrow(_stmt, "from_type")
                val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfPlayDuration = getColumnIndexOrThrow(_stmt, "play_duration")
                val _columnIndexOfOffSetTime = getColumnIndexOrThrow(_stmt, "offset_time")
                val _columnIndexOfCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                val _result = mutableListOf<VideoTable>()
                // One VideoTable is built per row and appended before step moves on. No row object
                // is shared between iterations.
                while (_stmt.step()) {
                    val _item: VideoTable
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
                    val _tmpFromType: String
                    _tmpFromType = _stmt.getText(_columnIndexOfFromType)
                    val _tmpDuration: Long
                    _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                    val _tmpPlayDuration: Long
                    _tmpPlayDuration = _stmt.getLong(_columnIndexOfPlayDuration)
                    val _tmpOffSetTime: Int
                    _tmpOffSetTime = _stmt.getLong(_columnIndexOfOffSetTime).toInt()
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                    _item =
                        VideoTable(
                            id = _tmpId,
                            videoID = _tmpVideoID,
                            videoName = _tmpVideoName,
                            coverPath = _tmpCoverPath,
                            filePath = _tmpFilePath,
                            srtFilePath = _tmpSrtFilePath,
                            srtType = _tmpSrtType,
                            fileMd5 = _tmpFileMd5,
                            fromType = _tmpFromType,
                            duration = _tmpDuration,
                            playDuration = _tmpPlayDuration,
                            offSetTime = _tmpOffSetTime,
                            createTime = _tmpCreateTime,
                            updateTime = _tmpUpdateTime,
                        )
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Deletes every row whose video_id equals the argument, not just the first one. With no match
     * it changes nothing. The delete runs in a write transaction and reports no count.
     */
    override suspend fun deleteByVideoId(videoId: String) {
        val _sql = "DELETE FROM video_table WHERE video_id = ?"
        return performSuspending(database, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex = 1
                _stmt.bindText(_argIndex, videoId)
                // A single step executes the DELETE. The statement yields no rows, so step's
                // return value is not needed.
                _stmt.step()
            }
        }
    }

    /**
     * Removes every row but keeps the table itself. It runs in one write transaction, so a failure
     * part way leaves the rows in place rather than deleting only some of them.
     */
    override suspend fun deleteAll() {
        val _sql = "DELETE FROM video_table"
        return performSuspending(database, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    /**
     * Removes rows whose id equals the argument. This has the same effect as delete(table) but
     * needs only the id, not a whole VideoTable.
     */
    override suspend fun deleteByTableId(id: Long) {
        val _sql = "DELETE FROM video_table WHERE id = ?"
        return performSuspending(database, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
            }
        }
    }

    /**
     * Supplies the insert SQL and binds a VideoTable into it. insertAndReturnId prepares
     * createQuery, calls bind and runs the statement.
     */
    private class VideoTableInsertAdapter : EntityInsertAdapter<VideoTable>() {
        /**
         * nullif(?, 0) sends NULL instead of an id of 0, leaving the key to the database. Example:
         * inserting with id = 0 stores the row under a new id, say 12, and insert returns 12.
         * Inserting with id = 7 writes row 7, and OR REPLACE first removes any existing row that
         * conflicts with it on a unique column.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `video_table` (`id`,`video_id`,`name`,`cover_path`,`file_path`,`srt_file_path`,`srt_type`,`file_md5`,`from_type`,`duration`,`play_duration`,`offset_time`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: VideoTable,
        ) {
            // Positions 1 to 14 must follow the column list in createQuery exactly. Swapping two
            // bindText calls would store text in the wrong column without any error. The id is
            // bound even when it is 0, because nullif handles that case in SQL.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.videoID)
            statement.bindText(3, entity.videoName)
            statement.bindText(4, entity.coverPath)
            statement.bindText(5, entity.filePath)
            statement.bindText(6, entity.srtFilePath)
            statement.bindText(7, entity.srtType)
            statement.bindText(8, entity.fileMd5)
            statement.bindText(9, entity.fromType)
            statement.bindLong(10, entity.duration)
            statement.bindLong(11, entity.playDuration)
            // toLong widens the Int exactly, so any Int offset is stored and read back unchanged.
            statement.bindLong(12, entity.offSetTime.toLong())
            statement.bindLong(13, entity.createTime)
            statement.bindLong(14, entity.updateTime)
        }
    }

    /**
     * Binds only the id. handle prepares this DELETE, runs it for the entity and returns the
     * number of rows removed.
     */
    private class VideoTableDeleteAdapter : EntityDeleteOrUpdateAdapter<VideoTable>() {
        override fun createQuery(): String = "DELETE FROM `video_table` WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: VideoTable,
        ) {
            statement.bindLong(1, entity.id)
        }
    }

    private class VideoTableUpdateAdapter : EntityDeleteOrUpdateAdapter<VideoTable>() {
        /**
         * OR ABORT means a constraint failure, such as a clash on a unique column, stops this
         * statement, undoes its changes and throws, leaving the rows as they were.
         */
        override fun createQuery(): String =
            "UPDATE OR ABORT `video_table` SET `id` = ?,`video_id` = ?,`name` = ?,`cover_path` = ?,`file_path` = ?,`srt_file_path` = ?,`srt_type` = ?,`file_md5` = ?,`from_type` = ?,`duration` = ?,`play_duration` = ?,`offset_time` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: VideoTable,
        ) {
            // Position 1 sets id and position 15 feeds the WHERE clause. Both take entity.id, so
            // an update targets exactly the row with that id and never moves it to another id.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.videoID)
            statement.bindText(3, entity.videoName)
            statement.bindText(4, entity.coverPath)
            statement.bindText(5, entity.filePath)
            statement.bindText(6, entity.srtFilePath)
            statement.bindText(7, entity.srtType)
            statement.bindText(8, entity.fileMd5)
            statement.bindText(9, entity.fromType)
            statement.bindLong(10, entity.duration)
            statement.bindLong(11, entity.playDuration)
            statement.bindLong(12, entity.offSetTime.toLong())
            statement.bindLong(13, entity.createTime)
            statement.bindLong(14, entity.updateTime)
            // The WHERE argument comes last, after the fourteen SET values, matching the order of
            // the ? markers in createQuery.
            statement.bindLong(15, entity.id)
        }
    }

    companion object {
        /**
         * Reports no converter classes, because every VideoTable field maps directly to a Long,
         * Int or String column.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

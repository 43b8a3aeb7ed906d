/*
 * Stores and queries per-video, per-date study records in the video_study_record_table SQLite
 * table through Room, implementing VideoStudyRecordTableDao. Two adapters are built once in the
 * constructor and reused: one holds the insert statement and one the update statement, and each
 * binds a StudyRecord's eight fields in column order. The delete and every query prepare their own
 * SQL on each call. All reads and writes suspend through performSuspending on the shared
 * RoomDatabase: writes run in a read-write transaction, and reads run read-only without one. The
 * aggregate queries sum watch and listen durations or count distinct dates, with IFNULL turning an
 * empty match into 0, and three day-count queries sort each date's total into bands split at one
 * and two hours.
 */
package com.calvorix.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import entity.StudyRecord

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION_USE")
class VideoStudyRecordTableDao_Impl(
    __db: RoomDatabase,
) : VideoStudyRecordTableDao {
    /**
     * Database from which every call below borrows a connection through performSuspending; it is
     * set once in init and never reassigned.
     */
    private val __db: RoomDatabase

    /**
     * Built once and reused by every insert call. Its statement replaces any existing row whose
     * key conflicts with the new one instead of failing.
     */
    private val __insertAdapterOfVideoStudyRecord: EntityInsertAdapter<StudyRecord>

    /**
     * Built once and reused by every update call; it matches rows by id only.
     */
    private val __updateAdapterOfVideoStudyRecord: EntityDeleteOrUpdateAdapter<StudyRecord>

    init {
        this.__db = __db
        this.__insertAdapterOfVideoStudyRecord =
            object : EntityInsertAdapter<StudyRecord>() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id.
                override fun createQuery(): String = "INSERT OR REPLACE INTO `video_study_record_table` (`id`,`video_id`,`study_date`,`watch_duration`,`listen_duration`,`play_count`,`first_start_time`,`last_end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

                // Positions 1 to 8 follow the INSERT column list exactly, so adding or reordering
                // a column means changing the SQL and these binds together. An id of 0 gets a
                // fresh key. Any other id, for example 5, replaces stored row 5 whole through OR
                // REPLACE.
                override fun bind(
                    statement: SQLiteStatement,
                    entity: StudyRecord,
                ) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.videoId)
                    statement.bindText(3, entity.studyDate)
                    statement.bindLong(4, entity.watchDuration)
                    statement.bindLong(5, entity.listenDuration)
                    statement.bindLong(6, entity.playCount)
                    statement.bindLong(7, entity.firstStartTime)
                    statement.bindLong(8, entity.lastEndTime)
                }
            }
        this.__updateAdapterOfVideoStudyRecord =
            object : EntityDeleteOrUpdateAdapter<StudyRecord>() {
                // OR ABORT stops the statement and undoes its changes on a constraint violation. A
                // record whose id matches no row changes nothing and raises no error.
                override fun createQuery(): String =
                    "UPDATE OR ABORT `video_study_record_table` SET `id` = ?,`video_id` = ?,`study_date` = ?,`watch_duration` = ?,`listen_duration` = ?,`play_count` = ?,`first_start_time` = ?,`last_end_time` = ? WHERE `id` = ?"

                // Positions 1 to 8 set every column, and position 9 binds the id again for the
                // WHERE clause. Because SET id writes the same value it matched on, the key never
                // changes.
                override fun bind(
                    statement: SQLiteStatement,
                    entity: StudyRecord,
                ) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.videoId)
                    statement.bindText(3, entity.studyDate)
                    statement.bindLong(4, entity.watchDuration)
                    statement.bindLong(5, entity.listenDuration)
                    statement.bindLong(6, entity.playCount)
                    statement.bindLong(7, entity.firstStartTime)
                    statement.bindLong(8, entity.lastEndTime)
                    statement.bindLong(9, entity.id)
                }
            }
    }

    /**
     * Runs inside a write transaction (read-only false, transaction true), so a failed insert
     * leaves the table unchanged.
     */
    override suspend fun insert(record: StudyRecord) {
        performSuspending(
            __db, false, true,
            { _connection ->
                __insertAdapterOfVideoStudyRecord.insert(_connection, record)
            },
        )
    }

    /**
     * Every field of the matched row is overwritten from record. The affected-row count that
     * handle returns is not passed on, so a caller cannot tell whether any row existed.
     */
    override suspend fun update(record: StudyRecord) {
        performSuspending(
            __db, false, true,
            { _connection ->
                __updateAdapterOfVideoStudyRecord.handle(_connection, record)
            },
        )
    }

    /**
     * Removes every row for videoId across all dates in one statement; a video with no rows
     * deletes nothing.
     */
    override suspend fun deleteByVideoId(videoId: String) {
        val _sql: String = "DELETE FROM video_study_record_table WHERE video_id = ?"
        performSuspending(
            __db, false, true,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    // A single step runs the DELETE, which produces no result rows.
                    _stmt.step()
                }
            },
        )
    }

    /**
     * Sums instead of reading one row, so several rows for the same video and date add up: watch
     * values of 600 and 900 give 1500. With no match SUM is NULL, and IFNULL turns that into 0.
     */
    override suspend fun getVideoWatchDuration(
        videoId: String,
        studyDate: String,
    ): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(watch_duration), 0) FROM video_study_record_table WHERE video_id = ? AND study_date = ?"
        // Read-only and outside a transaction (true, false), as are all the queries below.
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    // Placeholders bind in SQL order: 1 is video_id and 2 is study_date. Swapping
                    // them would quietly match nothing.
                    _stmt.bindText(_argIndex, videoId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, studyDate)
                    // An aggregate without GROUP BY returns one row even when nothing matches, so
                    // this step normally succeeds; 0L covers a step that returns false.
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Same pattern as the watch sum above, but over listen_duration only.
     */
    override suspend fun getVideoListenDuration(
        videoId: String,
        studyDate: String,
    ): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration), 0) FROM video_study_record_table WHERE video_id = ? AND study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Adds both durations in each row before summing: rows with watch 600 and listen 300, and with
     * watch 1200 and listen 0, give 2100.
     */
    override suspend fun getVideoStudyDuration(
        videoId: String,
        studyDate: String,
    ): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE video_id = ? AND study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Totals every video on studyDate. study_date is compared as text, so the same day written in
     * another format counts as a different date.
     */
    override suspend fun getVideoStudyDurationByDate(studyDate: String): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Returns every row for videoId. The SQL has no ORDER BY, so it fixes no order. An unknown
     * video yields an empty list.
     */
    override suspend fun getVideoDailyRecords(videoId: String): List<StudyRecord> {
        val _sql: String = "SELECT * FROM video_study_record_table WHERE video_id = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    // Column indexes are looked up by name once, before any step, and throw if the
                    // result lacks a column; the loop then reads each row by index.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                    val _columnIndexOfStudyDate: Int = getColumnIndexOrThrow(_stmt, "study_date")
                    val _columnIndexOfWatchDuration: Int = getColumnIndexOrThrow(_stmt, "watch_duration")
                    val _columnIndexOfListenDuration: Int = getColumnIndexOrThrow(_stmt, "listen_duration")
                    val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "play_count")
                    val _columnIndexOfFirstStartTime: Int = getColumnIndexOrThrow(_stmt, "first_start_time")
                    val _columnIndexOfLastEndTime: Int = getColumnIndexOrThrow(_stmt, "last_end_time")
                    val _result: MutableList<StudyRecord> = mutableListOf()
                    // Each successful step is one row and becomes one StudyRecord; the loop ends
                    // when step returns false.
                    while (_stmt.step()) {
                        val _item: StudyRecord
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpVideoId: String
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                        val _tmpStudyDate: String
                        _tmpStudyDate = _stmt.getText(_columnIndexOfStudyDate)
                        val _tmpWatchDuration: Long
                        _tmpWatchDuration = _stmt.getLong(_columnIndexOfWatchDuration)
                        val _tmpListenDuration: Long
                        _tmpListenDuration = _stmt.getLong(_columnIndexOfListenDuration)
                        val _tmpPlayCount: Long
                        _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
                        val _tmpFirstStartTime: Long
                        _tmpFirstStartTime = _stmt.getLong(_columnIndexOfFirstStartTime)
                        val _tmpLastEndTime: Long
                        _tmpLastEndTime = _stmt.getLong(_columnIndexOfLastEndTime)
                        // The constructor arguments are positional and follow the table's column
                        // order.
                        _item =
                            StudyRecord(
                                _tmpId,
                                _tmpVideoId,
                                _tmpStudyDate,
                                _tmpWatchDuration,
                                _tmpListenDuration,
                                _tmpPlayCount,
                                _tmpFirstStartTime,
                                _tmpLastEndTime,
                            )
                        _result.add(_item)
                    }
                    _result
                }
            },
        )
    }

    /**
     * limit 1 returns at most one row. If several rows share the video and date, the SQL does not
     * fix which one comes back. Null means no row matched.
     */
    override suspend fun getVideoDailyRecord(
        videoId: String,
        studyDate: String,
    ): StudyRecord? {
        val _sql: String =
            "SELECT * FROM video_study_record_table WHERE video_id = ? AND study_date = ? limit 1"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, studyDate)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                    val _columnIndexOfStudyDate: Int = getColumnIndexOrThrow(_stmt, "study_date")
                    val _columnIndexOfWatchDuration: Int = getColumnIndexOrThrow(_stmt, "watch_duration")
                    val _columnIndexOfListenDuration: Int = getColumnIndexOrThrow(_stmt, "listen_duration")
                    val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "play_count")
                    val _columnIndexOfFirstStartTime: Int = getColumnIndexOrThrow(_stmt, "first_start_time")
                    val _columnIndexOfLastEndTime: Int = getColumnIndexOrThrow(_stmt, "last_end_time")
                    val _result: StudyRecord?
                    if (_stmt.step()) {
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpVideoId: String
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                        val _tmpStudyDate: String
                        _tmpStudyDate = _stmt.getText(_columnIndexOfStudyDate)
                        val _tmpWatchDuration: Long
                        _tmpWatchDuration = _stmt.getLong(_columnIndexOfWatchDuration)
                        val _tmpListenDuration: Long
                        _tmpListenDuration = _stmt.getLong(_columnIndexOfListenDuration)
                        val _tmpPlayCount: Long
                        _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
                        val _tmpFirstStartTime: Long
                        _tmpFirstStartTime = _stmt.getLong(_columnIndexOfFirstStartTime)
                        val _tmpLastEndTime: Long
                        _tmpLastEndTime = _stmt.getLong(_columnIndexOfLastEndTime)
                        _result =
                            StudyRecord(
                                _tmpId,
                                _tmpVideoId,
                                _tmpStudyDate,
                                _tmpWatchDuration,
                                _tmpListenDuration,
                                _tmpPlayCount,
                                _tmpFirstStartTime,
                                _tmpLastEndTime,
                            )
                    } else {
                        _result = null
                    }
                    _result
                }
            },
        )
    }

    /**
     * Grand total over every row of the table, for all videos and dates; an empty table gives 0.
     */
    override suspend fun getAllVideoStudyDuration(): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table;"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Runs the same SQL as getVideoStudyDurationByDate, so both return equal totals for the same
     * date.
     */
    override suspend fun getAllVideoStudyDuration(studyDate: String): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Watch-only total for one date over all videos; an unmatched date gives 0.
     */
    override suspend fun getVideoWatchDuration(studyDate: String): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(watch_duration), 0) FROM video_study_record_table WHERE study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Listen-only total for one date over all videos.
     */
    override suspend fun getVideoListenDuration(studyDate: String): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration), 0) FROM video_study_record_table WHERE study_date = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, studyDate)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Total of both durations for one video over all of its dates.
     */
    override suspend fun getVideoStudyDuration(videoId: String): Long {
        val _sql: String =
            "SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE video_id = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Counts distinct study_date strings across the whole table: dates A, A and B give 2, and an
     * empty table gives 0.
     */
    override suspend fun getMissionDay(): Long {
        val _sql: String = "SELECT COUNT(DISTINCT study_date) FROM video_study_record_table"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * Same count limited to one video. A day studied on two videos counts once in each per-video
     * count but only once in getMissionDay().
     */
    override suspend fun getMissionDay(videoId: String): Long {
        val _sql: String = "SELECT COUNT(DISTINCT study_date) FROM video_study_record_table WHERE video_id = ?"
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, videoId)
                    if (_stmt.step()) {
                        _stmt.getLong(0)
                    } else {
                        0L
                    }
                }
            },
        )
    }

    /**
     * The inner query sums each date's time across all videos, and the outer COUNT(*) counts the
     * groups whose total is at least 7200 seconds, per the total_daily_seconds alias. A date with
     * exactly 7200 counts here, not in the one-to-two-hour band.
     */
    override suspend fun getOver2HoursDayCount(): Int {
        // Each fragment ends in a newline, which also ends the -- SQL comment. Without it, the
        // comment would swallow the closing parenthesis and break the query.
        val _sql: String =
            "\n" +
                "        SELECT IFNULL(COUNT(*), 0) AS study_days\n" +
                "        FROM (\n" +
                "            SELECT study_date, SUM(listen_duration + watch_duration) AS total_daily_seconds\n" +
                "            FROM video_study_record_table \n" +
                "            GROUP BY study_date\n" +
                "            HAVING SUM(listen_duration + watch_duration) >= 7200 -- 2小时 = 7200秒\n" +
                "        ) AS temp_table;\n" +
                "    "
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    if (_stmt.step()) {
                        // The count is read as Long and narrowed to Int.
                        _stmt.getLong(0).toInt()
                    } else {
                        0
                    }
                }
            },
        )
    }

    /**
     * Counts dates whose total falls in [3600, 7200): a total of 3600 counts here and 7200 does
     * not. The HAVING clause refers to the alias defined in the inner SELECT.
     */
    override suspend fun get1To2HoursDayCount(): Int {
        val _sql: String =
            "\n" +
                "        SELECT IFNULL(COUNT(*), 0) AS study_days\n" +
                "        FROM (\n" +
                "            SELECT study_date, SUM(listen_duration + watch_duration) AS total_daily_seconds\n" +
                "            FROM video_study_record_table \n" +
                "            GROUP BY study_date\n" +
                "            HAVING total_daily_seconds >= 3600 AND total_daily_seconds < 7200\n" +
                "        ) AS temp_table;\n" +
                "    "
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    if (_stmt.step()) {
                        _stmt.getLong(0).toInt()
                    } else {
                        0
                    }
                }
            },
        )
    }

    /**
     * Counts dates whose total is under 3600. These three ranges do not overlap and cover every
     * non-null daily total, so with non-null durations the three counts add up to getMissionDay().
     */
    override suspend fun getBelow1HourDayCount(): Int {
        val _sql: String =
            "\n" +
                "        SELECT IFNULL(COUNT(*), 0) AS study_days\n" +
                "        FROM (\n" +
                "            SELECT study_date, SUM(listen_duration + watch_duration) AS total_daily_seconds\n" +
                "            FROM video_study_record_table \n" +
                "            GROUP BY study_date\n" +
                "            HAVING SUM(listen_duration + watch_duration) < 3600 -- 低于1小时（3600秒）\n" +
                "        ) AS temp_table;\n" +
                "    "
        return performSuspending(
            __db, true, false,
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    if (_stmt.step()) {
                        _stmt.getLong(0).toInt()
                    } else {
                        0
                    }
                }
            },
        )
    }

    companion object {
        /**
         * Empty, because every column binds directly as a Long or a String and needs no type
         * converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

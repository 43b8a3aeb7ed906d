/*
 * Stores and reads per-video, per-caption-index play counts in the video_caption_display_count
 * table through a Room database. Writes run on a writable connection inside a transaction via
 * performSuspending(database, false, true), and reads run read-only without a transaction via
 * (true, false). Each SQL helper prepares its own statement, binds the arguments, steps it and
 * closes it in a finally block. incrementCount only changes existing rows, so a row has to be
 * inserted first before counting can start.
 */
package com.calvorix.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entity.VideoCaptionDisplayCount
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class VideoCaptionStatsDao_Impl(
    private val database: RoomDatabase
) : VideoCaptionStatsDao {

    /**
     * Binds the entity to the four placeholders in column order; INSERT OR REPLACE makes a row
     * that conflicts on a key constraint replace the stored one.
     */
    private val insertionAdapter = object : EntityInsertAdapter<VideoCaptionDisplayCount>() {
        override fun createQuery(): String {
            // id 0 is stored as NULL so SQLite assigns a new row id
            return "INSERT OR REPLACE INTO `video_caption_display_count` (`id`,`video_id`,`index`,`play_num`) VALUES (nullif(?, 0),?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: VideoCaptionDisplayCount) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.videoId)
            statement.bindText(3, entity.index)
            // playNum is widened to Long for binding and narrowed back with toInt when read.
            statement.bindLong(4, entity.playNum.toLong())
        }
    }

    override suspend fun insert(record: VideoCaptionDisplayCount) = performSuspending(
        database,
        false,
        true
    ) { _connection -> insertEntity(record, _connection) }

    /**
     * Delegates to the interface's default body and adds no SQL of its own.
     */
    override suspend fun upsertCount(videoId: String, index: String) =
        super.upsertCount(videoId, index)

    /**
     * Returns an empty list when the video has no rows.
     */
    override suspend fun getStatsForVideo(videoId: String): List<VideoCaptionDisplayCount> =
        performSuspending(
            database,
            true,
            false
        ) { _connection -> queryStats(videoId, _connection) }

    override suspend fun getCount(videoId: String, index: String): Int? =
        performSuspending(
            database,
            true,
            false
        ) { _connection -> queryPlayNum(videoId, index, _connection) }

    /**
     * If no row matches videoId and index, the UPDATE changes nothing and no row is created.
     */
    override suspend fun incrementCount(videoId: String, index: String) {
        performSuspending(
            database,
            false,
            true
        ) { _connection -> updatePlayNum(videoId, index, _connection) }
    }

    private fun queryPlayNum(
        videoId: String,
        index: String,
        _connection: SQLiteConnection
    ): Int? {
        val sql =
            "SELECT play_num FROM video_caption_display_count WHERE video_id = ? AND `index` = ?"
        val stmt = _connection.prepare(sql)
        try {
            stmt.bindText(1, videoId)
            stmt.bindText(2, index)
            // Returns null both when no row matches and when play_num is NULL; only the first
            // matching row is read.
            return if (stmt.step() && !stmt.isNull(0)) {
                stmt.getLong(0).toInt()
            } else null
        } finally {
            stmt.close()
        }
    }

    private fun queryStats(videoId: String, _connection: SQLiteConnection): List<VideoCaptionDisplayCount> {
        val stmt = _connection.prepare("SELECT * FROM video_caption_display_count WHERE video_id = ?")
        try {
            stmt.bindText(1, videoId)
            // Column positions are looked up by name once, before stepping, and this throws if a
            // column is missing from the result.
            val idIdx = getColumnIndexOrThrow(stmt, "id")
            val videoIdIdx = getColumnIndexOrThrow(stmt, "video_id")
            val indexIdx = getColumnIndexOrThrow(stmt, "index")
            val playNumIdx = getColumnIndexOrThrow(stmt, "play_num")
            val out = mutableListOf<VideoCaptionDisplayCount>()
            // Each successful step yields one row; the loop ends when step returns false.
            while (stmt.step()) {
                out.add(
                    VideoCaptionDisplayCount(
                        id = stmt.getLong(idIdx),
                        videoId = stmt.getText(videoIdIdx),
                        index = stmt.getText(indexIdx),
                        playNum = stmt.getLong(playNumIdx).toInt()
                    )
                )
            }
            return out
        } finally { stmt.close() }
    }

    private fun insertEntity(record: VideoCaptionDisplayCount, _connection: SQLiteConnection) {
        insertionAdapter.insert(_connection, record)
    }

    private fun updatePlayNum(videoId: String, index: String, _connection: SQLiteConnection) {
        // The increment happens inside SQLite in a single statement, so play_num 3 becomes 4
        // without reading the value into Kotlin first.
        val sql = "UPDATE video_caption_display_count SET play_num = play_num + 1 WHERE video_id = ? AND `index` = ?"
        val stmt = _connection.prepare(sql)
        try {
            stmt.bindText(1, videoId)
            stmt.bindText(2, index)
            // The step result is ignored; an update that touches no rows raises no error.
            stmt.step()
        } finally { stmt.close() }
    }

    companion object {
        /**
         * Returns no converter classes, since every bound field is a plain String, Long or Int.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

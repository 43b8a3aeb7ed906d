/*
 * Gives the player one read-only view over two kinds of table rows: each subclass wraps a row and
 * forwards every property getter to it, so values are read from the row at access time rather than
 * copied. Being a sealed Serializable class, callers can switch exhaustively over the two cases
 * and pass an item wherever Serializable is accepted.
 */
package com.zalvelin.details

import com.zalvelin.database.tables.InVideoTable
import com.zalvelin.database.tables.VideoTable
import java.io.Serializable

sealed class PlayerItem : Serializable {
    abstract val videoID: String
    abstract val filePath: String
    abstract val srtFilePath: String
    abstract val coverPath: String
    abstract val srtType: String
    abstract val playDuration: Long
    abstract val videoDuration: Long
    abstract val fileMd5: String
    /**
     * Defaults to 0; only VideoTableItem overrides it, taking the value from its row.
     */
    open val offSetTime: Int get() = 0

    data class InVideoTableItem(
        val table: InVideoTable,
        val knowledge: String
    ) : PlayerItem() {
        override val videoID: String get() = table.videoID
        override val filePath: String get() = table.filePath
        override val srtFilePath: String get() = table.srtFilePath
        override val coverPath: String get() = table.coverPath
        override val srtType: String get() = table.srtType
        override val playDuration: Long get() = table.playDuration
        override val videoDuration: Long get() = table.duration
        override val fileMd5: String get() = table.fileMd5
    }

    /**
     * Because table is a var, reassigning it changes what every property returns afterward.
     */
    data class VideoTableItem(var table: VideoTable) : PlayerItem() {
        override val videoID: String get() = table.videoID
        override val filePath: String get() = table.filePath
        override val srtFilePath: String get() = table.srtFilePath
        override val coverPath: String get() = table.coverPath
        override val srtType: String get() = table.srtType
        override val playDuration: Long get() = table.playDuration
        override val videoDuration: Long get() = table.duration
        override val offSetTime: Int get() = table.offSetTime
        override val fileMd5: String get() = table.fileMd5
    }
}

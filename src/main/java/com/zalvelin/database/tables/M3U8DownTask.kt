/*
 * Room row for one M3U8 download task: the source url, target directory, size, a done counter, a
 * status, and segment groups that each hold segment URLs with an optional encryption entry. It is
 * not a data class, so equality, hashing and the text form are written by hand over all eight
 * properties.
 */
package com.zalvelin.database.tables

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "m3u8_down_task")
class M3U8DownTask(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,//文件id
    val name: String = "",//文件名
    val url: String,
    //每个分组定义及其密钥
    @ColumnInfo(name = "segment_groups")
    val segmentGroups: List<SegmentGroup>,
    @ColumnInfo(name = "file_dir")
    var fileDir: String,
    var size: Long,
    var done: Int = 0,
    var status: Int = 0,
) {
    companion object

    @Keep
    data class SegmentGroup(
        val urls: List<String>,
        val encryption: Encryption?,
    ) : Serializable {
        @Keep
        data class Encryption(
            val method: String,
            val keyUrl: String,
            val iv: String,
        ) : Serializable
    }


    /**
     * Equality includes id and the mutable done and status, so a copy stops being equal once
     * progress changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is M3U8DownTask) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (segmentGroups != other.segmentGroups) return false
        if (fileDir != other.fileDir) return false
        if (size != other.size) return false
        if (done != other.done) return false
        if (status != other.status) return false

        return true
    }

    /**
     * The hash uses the same properties as equals; changing done or status changes the hash, so
     * the task is lost inside hash sets or as a map key.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + segmentGroups.hashCode()
        result = 31 * result + fileDir.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + done.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "M3U8DownTask(id=$id, name=$name, url=$url, segmentGroups=$segmentGroups, fileDir=$fileDir, size=$size, done=$done, status=$status)"
    }
}

/*
 * Room row linking one point to a video by video_id: the source sentence, point text and type, hit
 * ranges as integer pairs, subtitle index, playback time, explanation and color index. Room
 * indexes video_id and sub_index.
 */
package com.zalvelin.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "video_knowledge_points_table",
)
/**
 * With id left at 0, Room assigns the key on insert. queryCount starts at 0, and both timestamps
 * take the construction time.
 */
data class VideoKnowledgePointsTable(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    @ColumnInfo(name = "video_id", index = true)
    val videoId: String,
    @ColumnInfo(name = "sentence")
    val sentence: String,
    @ColumnInfo(name = "point")
    val point: String,
    @ColumnInfo(name = "point_type")
    val pointType: String,
    @ColumnInfo(name = "hit_range")
    val hitRange: List<Pair<Int,Int>>,
    @ColumnInfo(name = "sub_index", index = true)
    val subIndex: Int,
    @ColumnInfo(name = "query_count")
    val queryCount: Long = 0L,
    @ColumnInfo(name = "video_time")
    val videoTime: Long,
    @ColumnInfo(name = "explain")
    val explain: String,
    @ColumnInfo(name = "color_index")
    val colorIndex: Int,
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    val updateTime: Long = System.currentTimeMillis(),
):Serializable

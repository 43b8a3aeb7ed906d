/*
 * Defines the Room entity for video_words_table. Each row ties a word to a video ID and to a
 * subtitle index and offset within that video, and stores a lookup count, a video time, two
 * pronunciations and a translation. The video_id and sub_index columns each get their own index.
 */
package com.zalvelin.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(
    tableName = "video_words_table"
)
data class CalvoRixTable(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,

    // 所属视频 ID
    @ColumnInfo(index = true, name = "video_id")
    val videoId: String,

    // 单词本身
    @ColumnInfo(name = "word")
    val word: String,

    // 字幕索引位置
    @ColumnInfo(index = true, name = "sub_index")
    val subIndex: Int,

    // 单词在该字幕中的偏移
    @ColumnInfo(name = "sub_offset")
    val subOffset: Int,

    // 在该视频中的查询次数
    @ColumnInfo(name = "query_count")
    val queryCount: Long = 0,

    // 视频时间
    @ColumnInfo(name = "video_time")
    val videoTime: Long,

    // 单词发音（美式）
    @ColumnInfo(name = "us")
    val us: String,

    // 单词发音（英式）
    @ColumnInfo(name = "uk")
    val uk: String,

    //单词翻译
    @ColumnInfo(name = "trs")
    val trs: String,


    // 创建时间与修改时间（ms）
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time")
    val updateTime: Long = System.currentTimeMillis()
) : Serializable

/*
 * Gson decodes a page of recommended videos into this model: the outer object holds the Item list
 * and the next, page and size integers, and each Item maps snake_case keys such as mp4_url to
 * camelCase properties.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class RecommendVideoResponse(
    @SerializedName("list")
    val list: List<Item>,
    @SerializedName("next")
    val next: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("size")
    val size: Int
){
    /**
     * Only Item implements Serializable, and all its fields are strings or numbers, so one video
     * can be serialized without its enclosing page.
     */
    @Keep
    data class Item(
        @SerializedName("category")
        val category: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("id")
        val id: Long,
        @SerializedName("jpg_url")
        val jpgUrl: String,
        @SerializedName("level")
        val level: String,
        @SerializedName("mp4_url")
        val mp4Url: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("knowledge")
        val knowledge: String,
        @SerializedName("srt_type")
        val srtType: String,
        @SerializedName("srt_url")
        val srtUrl: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("view_count")
        val viewCount: Int,
        @SerializedName("weight")
        val weight: Int
    ): Serializable
}

/*
 * Turns a per-video JSON list of sentences and their knowledge points into VideoPointsData,
 * caching the raw JSON on disk. A successful parseJson replaces the points list that findSentence
 * searches; a failed parse leaves that list unchanged.
 */
package com.zalvelin.details.parser

import android.content.Context
import com.zalvelin.amei.vimport.VideoPaths
import com.zalvelin.http.download.Downloader
import org.json.JSONArray
import java.io.File

class VideoPointsParser {
  var points = mutableListOf<VideoPointsData>()

  suspend fun loadAndParse(context: Context, key: String, url: String): List<VideoPointsData>? {
    // An empty url, or one ending in .png, yields null before any file access.
    if (url.isEmpty()) {
      return null
    }
    if (url.endsWith(".png")){
      return null
    }
    val path: String = VideoPaths.getKnowledgePointsPath(context, key)
    val file = File(path)
    var json = readFileText(file)

    if (json.isBlank()){
      val res= Downloader.downloadFile(url,path)
      if (res.isSuccess){
        json = readFileText(file)
      }
    }

    // If the download failed, json is still blank: empty text gives null, and whitespace makes
    // JSONArray throw, which also gives null.
    return parseJson(context, json)
  }

  fun parseJson(context: Context, json: String): List<VideoPointsData>? {
    if (json.isEmpty()) {
      return null
    }
    try {

      val jsonArray = JSONArray(json)
      val result = mutableListOf<VideoPointsData>()
      for (i in 0 until jsonArray.length()) {
        val obj = jsonArray.getJSONObject(i)
        val index = obj.getInt("index")
        val sentence = obj.getString("sentence")
        val pointsArr = obj.getJSONArray("points")
        val pointsList = mutableListOf<VideoPointsData.PointData>()
        // Shared by all points of one sentence, so a range already claimed by an earlier point
        // removes any overlapping range from later points.
        val setResult = mutableSetOf<Pair<Int, Int>>()
        for (j in 0 until pointsArr.length()) {
          val p = pointsArr.getJSONObject(j)
          val extractContent = p.getString("extract_content")
          val hitRange = p.getString("hit_range")
          val pointType = p.getString("point_type")
          val explain = p.getString("explain")
          // 处理 hit_range

          if (hitRange.isNotEmpty()) {

              val hitRangeList = mutableListOf<Pair<Int, Int>>()
            hitRange.split(",").forEach { rangeStr ->
              val rangeList = mutableListOf<Int>()
              // A non-numeric bound throws here and makes the whole parse return null; parts
              // without exactly one dash are skipped.
              rangeStr.split("-").forEach { rangeList.add(it.trim().toInt()) }
              if (rangeList.size == 2) {
                val range = rangeList[0] to rangeList[1]
                // 跳过与已收录区间重叠的范围
                var flag = false
                // Ranges are inclusive: with 0-18 stored, both 18-20 and 10-12 overlap and are
                // dropped, while 19-25 is kept. return@forEach leaves only this element's lambda,
                // so iteration continues while flag stays true.
                setResult.forEach() { cur ->
                  if (range.first>cur.second || range.second<cur.first){

                  }else{
                    flag = true
                    return@forEach
                  }
                }
                if(!flag){
                  hitRangeList.add(range)
                  setResult.add(range)
                }
              }
            }
            // A point whose ranges were all dropped, or whose hit_range is empty, is left out.
            if (hitRangeList.isNotEmpty()) {
              pointsList.add(
                VideoPointsData.PointData(
                  extract_content = extractContent,
                  hit_range = hitRangeList,
                  point_type = pointType,
                  explain = explain,
                )
              )

            }
          }
        }
        result.add(VideoPointsData(index, sentence, pointsList))
      }
      points.clear()
      points.addAll(result)
      return result
    } catch (e: Exception) {
    }
    return null
  }
  /**
   * Matches on index alone, against the list from the last successful parse.
   */
  fun findSentence(index: Int, sentence: String): VideoPointsData? {
    return points.firstOrNull { it.index == index }
  }

  private fun readFileText(file: File): String {
    return if (file.exists()) {
      try {
        file.readText()
      } catch (e: Exception) {
        ""
      }
    } else {
      ""
    }
  }
}

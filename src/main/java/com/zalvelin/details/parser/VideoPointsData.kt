package com.zalvelin.details.parser

/**
 *      "index": 1,
 *      "sentence": "Je ne me lèverai pas tard, je me levais tard et je vais avenir tard" ,
 *     "points": [
 *       "extract_content": "Je ne me lèverai pas",
 *       "hit_range": "0-18,25-36,37-43,49-54",
 *       "point_type": "grammar",
 *       "explain": "这句话是法语未来时的否定句，其中‘je ne me lèverai pas’表示我不会在未来起床/起身。

 *          ]
 */
data class VideoPointsData(
  val index: Int,
  val sentence: String,
  val points: List<PointData>,

  ) {
  /**
   * hit_range is parsed from text like "0-18,25-36" into (0,18),(25,36); colorIndex starts at 0
   * and is mutable.
   */
  data class PointData(
    val extract_content: String,
    val hit_range: List<Pair<Int, Int>>,
    val point_type: String,
    val explain: String,
    var colorIndex: Int= 0,
  )
}

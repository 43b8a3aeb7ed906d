/*
 * Holds the display values for the video study data card: check-in day count, four study times as
 * text plus unit, view and watch counts, and the bottom area's day counts per level.
 */
package com.zalvelin.details.repo

/**
 * 视频学习数据卡片信息。
 */
data class VideoStudyData(
    val missionDay: String,              // 学习打卡天数
    val today: StudyTextUnit,                  // 今日学习：文本+单位
    val watch: StudyTextUnit,                  // 观看时长：文本+单位
    val listen: StudyTextUnit,                 // 听力时间：文本+单位
    val total: StudyTextUnit,                  // 累计已学时间：文本+单位
    val viewsCount: String,             // 浏览视频次数
    val watchTimeCount: String,         // 观看视频时长
    val userDateBottomView: UserDateBottomViewData // 底部学习数据区域
) {
    /**
     * Keeps a number's text and its unit apart so each can be shown on its own.
     */
    data class StudyTextUnit(val text: String, val unit: String)
    data class UserDateBottomViewData(
        val highDayCount: Int,              // 高档天数
        val middleDayCount: Int,            // 中档天数
        val lowDayCount: Int                // 低档天数
    )
}

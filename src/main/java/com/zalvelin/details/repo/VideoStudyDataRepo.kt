/*
 * Builds the study statistics shown for a player item: total and per-video learning time, today's
 * watch and listen split, mission days and day counts per hour band. getData asks the server
 * first, and getByServer turns any failure into null, so the local database path runs only then.
 * Both paths format hours with two decimals and a completion rate floored to one decimal, in the
 * same positional order. The DAO is opened lazily on the first local read.
 */
package com.zalvelin.details.repo

import android.content.Context
import com.zalvelin.database.AppDataBase
import com.calvorix.database.dao.VideoStudyRecordTableDao
import com.zalvelin.details.PlayerItem
import com.zalvelin.http.api.VideoApiService
import kotlin.math.floor
import app.prefs.Logger
import app.data.DateUtils

class VideoStudyDataRepo(
    private val context: Context
) {
    /**
     * Default lazy is synchronized, so the DAO is fetched once even if several coroutines read it
     * at the same time.
     */
    private val daoLazy = lazy { createDao() }

    private fun createDao(): VideoStudyRecordTableDao {
        val appContext = context.applicationContext
        return AppDataBase.getInstance(appContext).getVideoStudyRecordTableDao()
    }

    private fun getDao() = daoLazy.value

    private suspend fun getByLocalDataBase(data: PlayerItem): VideoStudyData {
        val videoId = data.videoID
        val videoTotalDuration = data.videoDuration
        // Computed once so all three of today's queries use the same date key, even near midnight.
        val todayDateString = DateUtils.todayString()

        val videoWatchRecordTableDao = getDao()

        val missionDay = videoWatchRecordTableDao.getMissionDay()
        val todyWatchDuration = videoWatchRecordTableDao
            .getVideoStudyDurationByDate(todayDateString)
        val todyWatchDurationWatchPart = videoWatchRecordTableDao
            .getVideoWatchDuration(todayDateString)
        val todyWatchDurationListenPart = videoWatchRecordTableDao
            .getVideoListenDuration(todayDateString)
        val totalDuration = videoWatchRecordTableDao.getAllVideoStudyDuration()

        val todyWatchDurationHours = VideoStudyData.StudyTextUnit(
            String.format("%.2f", TimeConversions.toHours(todyWatchDuration)), "h"
        )

        val todyWatchDurationWatchPartHours = VideoStudyData.StudyTextUnit(
            String.format("%.2f", TimeConversions.toHours(todyWatchDurationWatchPart)), "h"
        )

        val todyWatchDurationListenPartHours = VideoStudyData.StudyTextUnit(
            String.format("%.2f", TimeConversions.toHours(todyWatchDurationListenPart)), "h"
        )

        val totalDurationHours = VideoStudyData.StudyTextUnit(
            String.format("%.2f", TimeConversions.toHours(totalDuration)), "h"
        )

        // Passed in this order, over two hours, one to two hours, then below one hour; the server
        // path fills the same slots with lv3, lv2 and lv1.
        val over2H = videoWatchRecordTableDao.getOver2HoursDayCount()
        val between1h2H = videoWatchRecordTableDao.get1To2HoursDayCount()
        val below1H = videoWatchRecordTableDao.getBelow1HourDayCount()

        val userDateBottomViewData = VideoStudyData.UserDateBottomViewData(
            over2H,
            between1h2H,
            below1H
        )

        val videoWatchDuration = videoWatchRecordTableDao.getVideoStudyDuration(videoId)
        // videoDuration is divided by 1000 to compare with the watched seconds, truncating: 90500
        // gives 90, and 45 watched seconds gives a rate of 0.5.
        val vt = videoTotalDuration / 1000
        // A total under 1000 truncates to 0, so this guard returns rate 0 instead of dividing by
        // zero.
        val rate = if (vt > 0L) videoWatchDuration.toFloat() / vt else 0f

        // Keep one decimal place, rounded down
        val roundedRate = floor((rate * 10.0)) / 10.0
        // Positional order is mission day, today total, watch part, listen part, all-time total,
        // rate, this video's hours, then day counts, and getByServer must match it.
        return VideoStudyData(
            missionDay.toString(),
            todyWatchDurationHours,
            todyWatchDurationWatchPartHours,
            todyWatchDurationListenPartHours,
            totalDurationHours,
            String.format("%.1f", roundedRate),
            String.format("%.2f", TimeConversions.toHours(videoWatchDuration)),
            userDateBottomViewData
        )
    }

    private suspend fun getByServer(data: PlayerItem): VideoStudyData? {
        try {
            // Keyed by the file hash rather than videoID, unlike the local queries.
            val response = VideoApiService.getInstance().videoLearnStats(data.fileMd5)
            // A null response or null data throws here and is caught below, so it yields null just
            // like a network error.
            val videoStudyNetBean = response!!.data
            val watchDuration = videoStudyNetBean!!.video.learningSeconds
            val vt = data.videoDuration / 1000
            val rate = if (vt > 0L) watchDuration.toFloat() / vt else 0f
            //保持小数点后一位
            val roundedRate = floor((rate * 10.0)) / 10.0
            return VideoStudyData(
                videoStudyNetBean.missionDays.toString(),
                VideoStudyData.StudyTextUnit(
                    String.format(
                        "%.2f",
                        TimeConversions.toHours(videoStudyNetBean.today.learningSeconds)
                    ), "h"
                ),
                VideoStudyData.StudyTextUnit(
                    String.format(
                        "%.2f",
                        TimeConversions.toHours(videoStudyNetBean.today.watchSeconds)
                    ), "h"
                ),
                VideoStudyData.StudyTextUnit(
                    String.format(
                        "%.2f",
                        TimeConversions.toHours(videoStudyNetBean.today.listenSeconds)
                    ), "h"
                ),
                VideoStudyData.StudyTextUnit(
                    String.format(
                        "%.2f", TimeConversions.toHours(videoStudyNetBean.totalLearningSeconds)
                    ), "h"
                ),
                String.format("%.1f", roundedRate),
                String.format("%.2f", TimeConversions.toHours(watchDuration)),
                VideoStudyData.UserDateBottomViewData(
                    videoStudyNetBean.display.lv3,
                    videoStudyNetBean.display.lv2,
                    videoStudyNetBean.display.lv1
                )
            )
        } catch (e: Exception) {
            Logger.d("getByServer: $e")
            // Returning null is the signal getData uses to fall back to the local database.
            return null
        }
    }

    // Prefers the server stats and falls back to the local database
    suspend fun getData(data: PlayerItem): VideoStudyData {
        // The server is queried on every call; local data is read only when that request fails.
        val byServer = getByServer(data)
        return byServer ?: getByLocalDataBase(data)
    }
}

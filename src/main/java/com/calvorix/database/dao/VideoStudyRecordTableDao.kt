/*
 * Declares the Room queries for video_study_record_table. Each row holds watch and listen seconds
 * for one video id and one study_date string. Writes replace a row on insert, update a row by its
 * key, or delete every row of a video. Reads sum seconds per video, per date or over the whole
 * table, and IFNULL turns a query that matches nothing into 0. Day counts treat each distinct
 * study_date as one day, and three queries sort those days by their total at 3600 and 7200
 * seconds.
 */
package com.calvorix.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.StudyRecord

/**
 * Per-video, per-date study time (seconds); a day's total is watch plus listen time.
 */
@Dao
interface VideoStudyRecordTableDao {
    /**
     * With REPLACE, a conflicting row is deleted and the new one written whole, so the values are
     * not merged with the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: StudyRecord)

    /**
     * The row is matched by its primary key, so a record whose key is absent changes nothing.
     */
    @Update
    suspend fun update(record: StudyRecord)

    @Query("DELETE FROM video_study_record_table WHERE video_id = :videoId")
    suspend fun deleteByVideoId(videoId: String)

    /**
     * Sums every row for this video and date, so two matching rows with 300 and 200 watch seconds
     * give 500.
     */
    @Query("SELECT IFNULL(SUM(watch_duration), 0) FROM video_study_record_table WHERE video_id = :videoId AND study_date = :studyDate")
    suspend fun getVideoWatchDuration(videoId: String, studyDate: String): Long

    @Query("SELECT IFNULL(SUM(listen_duration), 0) FROM video_study_record_table WHERE video_id = :videoId AND study_date = :studyDate")
    suspend fun getVideoListenDuration(videoId: String, studyDate: String): Long

    @Query("SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE video_id = :videoId AND study_date = :studyDate")
    suspend fun getVideoStudyDuration(videoId: String, studyDate: String): Long

    /**
     * Covers all videos on the date, so records of 1500 s and 900 s give 2400.
     */
    @Query("SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE study_date = :studyDate")
    suspend fun getVideoStudyDurationByDate(studyDate: String): Long

    @Query("SELECT * FROM video_study_record_table WHERE video_id = :videoId")
    suspend fun getVideoDailyRecords(videoId: String): List<StudyRecord>

    @Query("SELECT * FROM video_study_record_table WHERE video_id = :videoId AND study_date = :studyDate limit 1")
    suspend fun getVideoDailyRecord(videoId: String, studyDate: String): StudyRecord?

    @Query("SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table")
    suspend fun getAllVideoStudyDuration(): Long

    @Query("SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE study_date = :studyDate")
    suspend fun getAllVideoStudyDuration(studyDate: String): Long

    @Query("SELECT IFNULL(SUM(watch_duration), 0) FROM video_study_record_table WHERE study_date = :studyDate")
    suspend fun getVideoWatchDuration(studyDate: String): Long

    @Query("SELECT IFNULL(SUM(listen_duration), 0) FROM video_study_record_table WHERE study_date = :studyDate")
    suspend fun getVideoListenDuration(studyDate: String): Long

    /**
     * Covers all dates for the video, so 1500 s on one date and 2400 s on another give 3900.
     */
    @Query("SELECT IFNULL(SUM(listen_duration + watch_duration), 0) FROM video_study_record_table WHERE video_id = :videoId")
    suspend fun getVideoStudyDuration(videoId: String): Long

    @Query("SELECT COUNT(DISTINCT study_date) FROM video_study_record_table")
    suspend fun getMissionDay(): Long

    @Query("SELECT COUNT(DISTINCT study_date) FROM video_study_record_table WHERE video_id = :videoId")
    suspend fun getMissionDay(videoId: String): Long

    /** Days with two hours or more. */
    @Query("SELECT COUNT(*) FROM (SELECT study_date FROM video_study_record_table GROUP BY study_date HAVING SUM(listen_duration + watch_duration) >= 7200)")
    suspend fun getOver2HoursDayCount(): Int

    /**
     * A date totalling 3599 s goes to the below-one-hour count, and one totalling 7200 s goes to
     * the two-hour count.
     */
    @Query("SELECT COUNT(*) FROM (SELECT study_date FROM video_study_record_table GROUP BY study_date HAVING SUM(listen_duration + watch_duration) >= 3600 AND SUM(listen_duration + watch_duration) < 7200)")
    suspend fun get1To2HoursDayCount(): Int

    /**
     * Two 1800 s records on the same date sum to 3600, so that date is not counted here.
     */
    @Query("SELECT COUNT(*) FROM (SELECT study_date FROM video_study_record_table GROUP BY study_date HAVING SUM(listen_duration + watch_duration) < 3600)")
    suspend fun getBelow1HourDayCount(): Int
}

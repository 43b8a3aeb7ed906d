/*
 * Measures how long a video is watched versus listened to in the background, stores the seconds as
 * per-day totals in the local database and reports them to the server. Playback callbacks start a
 * once-per-second heartbeat coroutine that adds each second to one of two counters, chosen by a
 * paused flag that the lifecycle callbacks set. About every 30 seconds, and again on pause or
 * stop, the counters are drained and those seconds are added to today's record and uploaded. The
 * paused flag only changes if this ViewModel is registered as a lifecycle observer.
 */
package com.zalvelin.details.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zalvelin.database.AppDataBase
import com.zalvelin.details.PlayerItem
import com.zalvelin.http.api.VideoApiService
import com.zalvelin.http.base.BaseResponse
import com.zalvelin.videoplayer.VideoPlayerConfig
import app.data.DateUtils
import entity.StudyRecord
import app.prefs.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class VideoStudyRecordViewModel(private val application: Application) :
    AndroidViewModel(application), DefaultLifecycleObserver {

    // 私有DAO
    private val studyRecordDao by lazy { AppDataBase.getInstance(application).getVideoStudyRecordTableDao() }
    private val videoDao by lazy { AppDataBase.getInstance(application).getVideoTableDao() }
    private val inVideoDao by lazy { AppDataBase.getInstance(application).getInVideoTableDao() }


    /**
     * Volatile because the heartbeat coroutine reads it on Dispatchers.Default while playback
     * callbacks write it.
     */
    @Volatile
    private var playing = false
    private var heartbeatJob: Job? = null
    /**
     * Epoch seconds of the first start; it is set once and never reset, and is used as
     * firstStartTime only when today's record is first inserted.
     */
    private var startTime: Long = 0

    // 区分实际学习与暂停时长
    private val watchCounter = AtomicLong(0)
    /**
     * listenCounter gains a second on each tick while paused is true, and watchCounter gains it
     * otherwise.
     */
    private val listenCounter = AtomicLong(0)

    /**
     * Starts at 0, so the first heartbeat tick already passes the 30-second check and saves right
     * away.
     */
    private var lastSaveTime: Long = 0

    private var currentItem: PlayerItem? = null
    private var started = false
    /**
     * Reset on each start, so the first save after every start adds one to playCount.
     */
    private var playCounted = false

    // 生命周期状态追踪
    private var paused = false
    /**
     * onPause sets paused only when this returns true. Otherwise background ticks keep going to
     * watchCounter while playing.
     */
    var playbackChecker: () -> Boolean = { VideoPlayerConfig.isAudioMode }


    val currentPlayDuration: Long get() = listenCounter.get()
    val currentCoreTime: Long get() = watchCounter.get()


    fun onPlayStart(playerItem: PlayerItem) {
        if (!started) {
            submitStartPlay(playerItem)
            started = true
        }
        currentItem = playerItem
        Logger.d("onPlayStart: currentPlayDuration=$currentCoreTime $playing")
        // Repeated starts while playing only swap currentItem and leave the running timer alone.
        if (playing) {
            return
        }
        if (startTime == 0L) {
            startTime = System.currentTimeMillis() / 1000
        }
        playCounted = false
        playing = true
        startHeartbeatTimer()
    }

    private fun resetCounters() {
        watchCounter.set(0)
        listenCounter.set(0)
    }

    private fun startHeartbeatTimer() {
        Logger.d("startHeartbeatTimer: currentPlayDuration=${currentCoreTime} $playing")
        // Cancelling first keeps a single loop incrementing the counters.
        heartbeatJob?.cancel()
        heartbeatJob = viewModelScope.launch (Dispatchers.Default){
            if (!playing) return@launch
            // Waiting before the first increment means each tick stands for a full elapsed second.
            delay(HEARTBEAT_INTERVAL)
            while (true) {
                // 根据暂停状态递增不同计数器
                if (paused) {
                    listenCounter.incrementAndGet()
                } else {
                    watchCounter.incrementAndGet()
                }

                Logger.d("startHeartbeatTimer: currentListenDuration=${currentPlayDuration} " +
                        "currentWatchDuration=${currentCoreTime}")

                // For example, with lastSaveTime 30,000 ms behind, 12 watch and 18 listen seconds
                // are taken. The counters drop to 0 and those 30 seconds are saved.
                if (System.currentTimeMillis() - lastSaveTime >= SAVE_INTERVAL) {
                    currentItem?.let {
                        // Counters are taken and reset at every save, so each save and each upload
                        // carries only the seconds since the previous save. The DAO record adds them
                        // to its totals.
                        val watch = watchCounter.getAndSet(0)
                        val listen = listenCounter.getAndSet(0)
                        if (watch > 0 || listen > 0) {
                            lastSaveTime = System.currentTimeMillis()
                            viewModelScope.launch {
                                updateVideoStudyRecord(
                                    it.videoID,
                                    DateUtils.todayString(),
                                    watch,
                                    listen,
                                    startTime
                                )
                            }
                        }
                    }
                }
                // The loop also ends at delay when the job is cancelled.
                if (!playing) return@launch
                delay(HEARTBEAT_INTERVAL)
            }
        }
    }

    private fun submitStartPlay(
        playerItem: PlayerItem
    ) {
        viewModelScope.launch {
            // Failures are caught and dropped, so a failed play report is not retried.
            runCatching {
                VideoApiService.api.videoLearnPlay(playerItem.fileMd5)
            }
        }
    }

    /**
     * Each call sends a fresh random UUID alongside the durations, and any exception comes back as
     * a failed Result.
     */
    private suspend fun submitStudyDuration(
        fileMd5: String,
        watchDuration: Long,
        listenDuration: Long
    ): Result<BaseResponse<Any>?> = runCatching {
        Logger.d("submitStudyDuration: watchDuration=${watchDuration}, listenDuration=${listenDuration}")
        VideoApiService.api.videoStudyDuration(
            fileMd5, watchDuration, listenDuration,
            UUID.randomUUID().toString()
        )
    }

    private suspend fun updateVideoStudyRecord(
        videoId: String,
        studyDate: String,
        currentWatchDuration: Long,
        currentListenDuration: Long,
        firstStartTime: Long
    ) {
        // 1. 更新本地记录
        val countPlay = !playCounted
        playCounted = true
        val record = studyRecordDao.getVideoDailyRecord(videoId, studyDate)
        if (record != null) {
            val updateRecord = record.copy(
                watchDuration = record.watchDuration + currentWatchDuration,
                listenDuration = record.listenDuration + currentListenDuration,
                playCount = record.playCount + if (countPlay) 1 else 0,
                lastEndTime = System.currentTimeMillis() / 1000
            )
            Logger.d("totalDuration=${updateRecord.totalDuration}")
            studyRecordDao.update(updateRecord) // 使用DAO更新
        } else {
            // A new daily record always starts with playCount 1, whatever countPlay is.
            val newRecord = StudyRecord(
                videoId = videoId,
                studyDate = studyDate,
                watchDuration = currentWatchDuration,
                listenDuration = currentListenDuration,
                playCount = 1,
                firstStartTime = firstStartTime,
                lastEndTime = System.currentTimeMillis() / 1000
            )
            Logger.d("totalDuration=${newRecord.totalDuration}")
            studyRecordDao.insert(newRecord)
        }

        // Updating it here also covers saves triggered by stop, which pushes back the heartbeat's
        // next periodic save.
        lastSaveTime = System.currentTimeMillis()
        // 2、提交到服务器
        currentItem?.let {
            submitStudyDuration(
                it.fileMd5,
                currentWatchDuration,
                currentListenDuration
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        heartbeatJob?.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resuming always counts later ticks as watching again.
        paused = false
        Logger.d("onResume: $paused ${playbackChecker.invoke()}")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (playbackChecker.invoke()) {
            paused = true
        }
        Logger.d("onPause: $paused ${playbackChecker.invoke()}")
    }

    fun onPlayPauseOrStop(videoId: String) {
        Logger.d("onPlayPauseOrStop: currentWatchDuration=${currentCoreTime} currentListenDuration=${currentPlayDuration}")
        // Clearing playing before cancelling also stops a loop that is past its delay at its next
        // check.
        playing = false
        heartbeatJob?.cancel()

        // The remaining seconds since the last save are drained so they are not lost when the
        // timer stops.
        val watch = watchCounter.getAndSet(0)
        val listen = listenCounter.getAndSet(0)
        if (watch > 0 || listen > 0) {
            viewModelScope.launch {
                updateVideoStudyRecord(
                    videoId,
                    DateUtils.todayString(),
                    watch,
                    listen,
                    startTime
                )
            }
        } else {
            resetCounters()
        }
    }


    companion object {
        /**
         * The heartbeat compares this in milliseconds against the time since lastSaveTime.
         */
        private const val SAVE_INTERVAL = 30 * 1000L // 30秒保存一次
        private const val HEARTBEAT_INTERVAL = 1000L // 每秒心跳一次
    }
}

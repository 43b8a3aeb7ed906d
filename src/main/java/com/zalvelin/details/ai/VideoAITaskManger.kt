/*
 * Runs one background polling job per video that checks the server-side processing status of the
 * video's file MD5 every 10 seconds and reacts to each status by extracting, uploading and
 * submitting audio. startTask stores a VideoTaskInfo, launches polling on Dispatchers.Default and
 * starts VideoAITaskService when the first job is added. Each poll posts a VideoInfoEvent. Status
 * 0 or 3 launches a one-time upload guarded by processingKeys. Statuses 101, 102 and 999 post a
 * VideoAITaskEvent and call cancelTask, which clears jobs, taskInfos and processingKeys, and stops
 * the service once no jobs remain.
 */
package com.zalvelin.details.ai

import android.content.Context
import com.zalvelin.ffmpeg.VideoAudioUtils
import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.VideoApiService
import com.zalvelin.http.bean.VideoInfoBean
import com.zalvelin.http.upload.UploadUtil
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.prefs.Logger

object VideoAITaskManger {
    /**
     * Holds the polling job for each videoId; its size decides when the service is started and
     * when it is stopped.
     */
    private val jobs = ConcurrentHashMap<String, Job>()
    /**
     * Keeps each task's parameters by videoId so cancelTask can find the MD5 whose processing keys
     * it must clear.
     */
    private val taskInfos = ConcurrentHashMap<String, VideoTaskInfo>()
    /**
     * Holds "<md5>_5min" and "<md5>_full" entries so that each upload kind is launched once per
     * task, even though polling sees the same status on every cycle.
     */
    private val processingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    fun startTask(
        context: Context,
        videoName: String,
        videoId: String,
        videoFileMd5: String,
        videoFilePath: String,
        duration: Long
    ) {
        // Only an active job blocks a restart; a completed or cancelled job still in the map is
        // replaced.
        if (jobs[videoId]?.isActive == true) {
            return
        }

        val task = VideoTaskInfo(
            videoName = videoName,
            videoId = videoId,
            videoFileMd5 = videoFileMd5,
            videoFilePath = videoFilePath,
            duration = duration
        )
        taskInfos[videoId] = task
        val scope = CoroutineScope(Dispatchers.Default)
        val job = scope.launch {
            polling(context, task)
        }
        jobs[videoId] = job
        // The size is checked after the insertion, so it equals 1 only for the first running task;
        // later tasks only update the status text.
        if (jobs.size == 1) {
            VideoAITaskService.start(context)
        }
        VideoAITaskService.updateStatus(context, "正在智能处理视频...")
    }

    /**
     * Loops until a terminal status arrives or the job is cancelled, in which case delay throws
     * and ends the loop. Uploads are launched in the scope created here, so they are not children
     * of the task job.
     */
    private suspend fun polling(context: Context, taskInfo: VideoTaskInfo) {
        val scope = CoroutineScope(Dispatchers.Default)
        val videoId = taskInfo.videoId
        val videoFileMd5 = taskInfo.videoFileMd5
        val videoFilePath = taskInfo.videoFilePath
        val videoName = taskInfo.videoName
        val duration = taskInfo.duration
        if (!scope.isActive) {
            return
        }
        // The first query runs immediately; each later query follows a 10-second delay.
        var videoInfo = getVideoInfo(videoFileMd5)
        while (true) {
            if (videoInfo != null) {
                //发送视频信息广播
                EventBus.getDefault().post(VideoInfoEvent(videoId, videoInfo))
                when (videoInfo.status) {
                    0 -> {
                        val key5 = videoFileMd5 + "_5min"
                        if (!processingKeys.contains(key5)) {
                            processingKeys.add(key5)
                            scope.launch {
                                //8分钟以内的视频提交空音频
                                if (duration <= 8 * 60 * 1000) {
                                    uploadEmptyAudio(context, videoName, videoFileMd5)
                                } else {
                                    uploadAudio(context, videoName, videoFileMd5, videoFilePath, false)
                                }
                            }
                        }
                    }
                    3 -> {
                        val keyFull = videoFileMd5 + "_full"
                        if (!processingKeys.contains(keyFull)) {
                            processingKeys.add(keyFull)
                            //启动智能处理
                            scope.launch {
                                uploadAudio(context, videoName, videoFileMd5, videoFilePath, true)
                            }
                        }
                    }
                    // For terminal statuses, a VideoAITaskEvent carrying the status and info is
                    // posted, then cancelTask cancels this very job and the return leaves the loop
                    // at once.
                    101, 102, 999 -> {
                        if (videoInfo.status == 999) {
                            //广播
                            EventBus.getDefault().post(VideoAITaskEvent(videoId, 999, videoInfo))
                        } else {
                            //广播
                            EventBus.getDefault().post(
                                VideoAITaskEvent(videoId, videoInfo.status, videoInfo)
                            )
                        }
                        //取消任务
                        cancelTask(context, videoId)
                        return
                    }
                }
            }
            delay(10000)
            if (!scope.isActive) {
                break
            }
            videoInfo = getVideoInfo(videoFileMd5)
        }
    }

    /**
     * Receives the file MD5 and lowercases it. A thrown error, or a missing data or info field,
     * yields null, so the loop simply waits and asks again.
     */
    private suspend fun getVideoInfo(videoId: String): VideoInfoBean.Info? {
        return try {
            VideoApiService.getInstance().videoInfo(videoId.lowercase())?.data?.info
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Submits a fixed server path instead of extracted audio, tagged with a region-specific suffix
     * that embeds the video name. A failure is only logged, and the processing key stays set, so
     * nothing is resent for this task.
     */
    private suspend fun uploadEmptyAudio(context: Context, videoName: String, videoFileMd5: String) {
        val suffix = if (UserRegionUtils.isChina()) {
            "android_cn_empty_$videoName"
        } else {
            "android_overseas_empty_$videoName"
        }
        try {
            VideoApiService.getInstance().videoCapture(
                videoFileMd5.lowercase(),
                "static/none.mp3",
                suffix
            )
        } catch (e: Throwable) {
            Logger.log("VideoAITaskManger submit failed: $videoFileMd5 ${e.message}")
        }
    }

    private suspend fun uploadAudio(
        context: Context,
        videoName: String,
        videoFileMd5: String,
        videoFilePath: String,
        isFull: Boolean
    ) {
        // Returns without doing anything when external storage is unavailable.
        val outputDir = context.getExternalFilesDir("Audio") ?: return
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        val prefix = if (isFull) "_full" else "_5min"
        // For example, MD5 "ab12" with isFull false gives ab12_5min.mp3, so partial and full
        // extractions write to different files.
        val file = File(outputDir, "$videoFileMd5$prefix.mp3")
        showToast(
            if (isFull) {
                "提取完整音频: $videoFilePath -> ${file.absolutePath}"
            } else {
                "提取5分钟音频: $videoFilePath -> ${file.absolutePath}"
            }
        )
        // Full mode converts the whole track with videoToAudio; otherwise the extractAudio output
        // goes to the capture endpoint.
        val result = if (isFull) {
            VideoAudioUtils.videoToAudio(
                inputPath = videoFilePath,
                outputPath = file.absolutePath
            )
        } else {
            VideoAudioUtils.extractAudio(
                inputPath = videoFilePath,
                outputPath = file.absolutePath
            )
        }
        showToast("提取音频完成: $result")
        // When extraction or upload fails, the method returns without submitting, and the
        // processing key remains, so the step is not retried while the task lives.
        if (!result) {
            showToast("VideoAITaskManger extractAudio failed: $videoFileMd5 full=$isFull")
            return
        }

        showToast(
            "上传音频: $videoFileMd5 full=$isFull ${file.absolutePath}"
        )

        val response = UploadUtil.awaitUpload(
            file = file,
            resourceType = "mp3"
        )
        showToast("上传音频完成: $videoFileMd5 full=$isFull $response")
        if (response == null) {
            Logger.log("VideoAITaskManger upload failed: $videoFileMd5 full=$isFull")
            return
        }
        val suffix = if (com.zalvelin.http.UserRegionUtils.isChina()) {
            "android_cn_$videoName"
        } else {
            "android_overseas_$videoName"
        }
        try {
            // The uploaded ossPath goes to videoEntire for the full track and to videoCapture for
            // the partial one.
            if (isFull) {
                VideoApiService.getInstance().videoEntire(
                    videoFileMd5.lowercase(),
                    response.ossPath,
                    suffix
                )
            } else {
                VideoApiService.getInstance().videoCapture(
                    videoFileMd5.lowercase(),
                    response.ossPath,
                    suffix
                )
            }
        } catch (e: Throwable) {
            Logger.log("VideoAITaskManger submit failed: $videoFileMd5 full=$isFull ${e.message}")
        }
    }

    /**
     * With a null context the maps are still cleared, but the service is not stopped.
     */
    fun cancelTask(context: Context?, videoId: String) {
        jobs[videoId]?.cancel()
        jobs.remove(videoId)
        // Processing keys are found through taskInfos, so the entry must be read before it is
        // removed; otherwise keys for this MD5 would remain and block uploads for a restarted
        // task.
        taskInfos[videoId]?.let {
            processingKeys.remove(it.videoFileMd5 + "_5min")
            processingKeys.remove(it.videoFileMd5 + "_full")
        }
        taskInfos.remove(videoId)
        if (jobs.isEmpty() && context != null) {
            VideoAITaskService.stop(context)
        }
    }

    /**
     * Only logs the text, on the main dispatcher, and suspends until that finishes.
     */
    private suspend fun showToast(text: String) {
        withContext(Dispatchers.Main) {
            Logger.log(text)
        }
    }
}

/*
 * Splits a video into clips of about five minutes, and a clip does not end in the middle of a
 * subtitle. For each clip it makes one frame image into the video's clips folder. The list is
 * built once and then cached. Index 0 always stands for the whole video.
 */
package com.zalvelin.details.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.video.ClipItem
import com.zalvelin.amei.vimport.VideoPaths
import com.zalvelin.details.PlayerItem
import com.zalvelin.ffmpeg.VideoCoverUtils
import java.io.File
import subtitle.Subtitle

class VideoClipViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Once this cache is filled, loadData returns it and ignores its arguments.
     */
    private var clips: List<ClipItem> = ArrayList()

    var clipIndex = 0

    suspend fun loadData(
        playerItem: PlayerItem, duration: Long,
        subtitles: List<Subtitle>
    ): List<ClipItem> {
        if (clips.isNotEmpty()) return clips
        val allClips = ArrayList<ClipItem>()
        val video = playerItem.filePath
        val cover = playerItem.coverPath
        var startTime = 0L
        allClips.add(ClipItem(0, cover, startTime, duration))
        // Clips are about five minutes long
        val clipDuration = 300_000L
        var i = 1
        // With a duration of 700000 ms and no subtitles, this makes clips 1–3: 0–300000,
        // 300000–600000 and 600000–700000. If a subtitle runs from 295000 to 302000, the first
        // clip ends at 295000 instead.
        while (startTime < duration) {
            var endTime = minOf(startTime + clipDuration, duration)
            if (endTime < duration) {
                // Do not cut through a subtitle: end the clip where that subtitle starts
                val subtitle = subtitles.findLast { it.startTime < endTime }
                if (subtitle != null && subtitle.endTime > endTime) {
                    endTime = subtitle.startTime
                }
            }
            // The cover frame is taken at the clip's midpoint in whole seconds, so a clip from
            // 300000 to 600000 uses 450 s.
            val cutTime = (endTime - startTime) / 2
            val coverTime = startTime + cutTime
            val coverFile = getFrameFile(playerItem.videoID, i)
            val coverVideo = coverFile.absolutePath
            // A frame that already exists is reused and not extracted again.
            if (!coverFile.exists()) {
                VideoCoverUtils.getNotBlackVideoFrameCover(
                    video, coverVideo, retryCount = 10, timeSecond = coverTime / 1000
                )
            }
            allClips.add(ClipItem(i, coverVideo, startTime, endTime))
            startTime = endTime
            i++
        }
        clips = allClips
        return clips
    }

    /**
     * Creates the folder when it is missing and returns its absolute path.
     */
    fun createClipDir(videoId: String): String {
        val file = VideoPaths.getClipsDir(getApplication<Application>(), videoId)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }

    /**
     * Index 2 maps to "2.jpg" inside the clips folder.
     */
    fun getFrameFile(videoId: String, index: Int): File {
        val clipFileDir = createClipDir(videoId)
        return File(clipFileDir, "$index.jpg")
    }
}

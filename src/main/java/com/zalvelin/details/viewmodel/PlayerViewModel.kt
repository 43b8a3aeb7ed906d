/*
 * Keeps the player screen's playback state in memory and reaches the video tables through lazily
 * opened database accessors. The seek fields combine into one position, and the range, loop,
 * speed, level and index fields are held here so that they outlive the screen.
 * updateVideoTableData downloads a finished subtitle and an optional cover into the video's
 * folder, saves the updated row, announces the change on EventBus and replaces playerItem.
 * loadItemFromDataTable re-reads the current item's row so that playerItem reflects what is
 * stored.
 */
package com.zalvelin.details.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zalvelin.amei.vimport.VideoPaths
import com.zalvelin.database.AppDataBase
import com.zalvelin.details.PlayerItem
import com.zalvelin.http.bean.VideoInfoBean
import com.zalvelin.http.download.Downloader
import org.greenrobot.eventbus.EventBus
import events.VideoTableUpdateEvent

class PlayerViewModel(application: Application) : AndroidViewModel(application) {
    private val app: Application = application

    var baseSeek: Int = 0
    var seekDelta: Int = 0
    var playerItem: PlayerItem? = null

    /**
     * The position is the sum of the two parts, so baseSeek 5000 with seekDelta -1200 gives 3800.
     */
    val seekPosition: Int
        get() = baseSeek + seekDelta

    val videoDao by lazy {
        AppDataBase.getInstance(getApplication<Application>()).getVideoTableDao()
    }

    private val wordsDao by lazy {
        AppDataBase.getInstance(getApplication<Application>()).getCalvoRixTableDao()
    }

    val inVideoDao by lazy {
        AppDataBase.getInstance(getApplication<Application>()).getInVideoTableDao()
    }

    /**
     * Stays null until setRange is called, and it can only be changed through setRange.
     */
    var range: Pair<Long, Long>? = null
        private set

    fun setRange(start: Long, end: Long) {
        range = start to end
    }

    var loopCount = 1

    var playbackSpeed = 1.0f

    val channelLevels = intArrayOf(0, 0, 0)

    private var lastIndex = -1
    var currentIndex = -1

    /**
     * Returns null when status is not 999, the subtitle URL is blank, the download fails or gives
     * a blank path, or srtType is not recognized; otherwise it returns the new item and also
     * stores it in playerItem.
     */
    suspend fun updateVideoTableData(info: VideoInfoBean.Info, item: PlayerItem.VideoTableItem): PlayerItem.VideoTableItem? {
        val subFile = info.srtFile
        if (info.status != 999 || subFile.isBlank()) return null
        val hash = info.videoHash
        val file = VideoPaths.getVideoDir(app, item.videoID)
        val downloadDir = file.absolutePath
        val downloader = Downloader
        val languageType = info.srtType.ifBlank { "srt" }
        // The file is named after the raw type, so "cn-en" gives "cn-en.srt" and a blank type
        // gives "srt.srt".
        val fileName = languageType + ".srt"
        val result = downloader.downloadInDirectory(subFile, downloadDir, fileName)
        // A failed download (getOrNull gives null) and a blank path both end the update here.
        val subtitle = result.getOrNull()?.ifBlank { null } ?: return null
        val logo = info.logo.ifBlank { null }
        val cover = logo?.run {
            downloader.downloadInDirectory(logo, downloadDir, item.videoID + ".jpg")
                .getOrNull()
        }
        // When the logo is blank or its download fails, the existing cover path is kept.
        val coverFile = cover ?: item.table.coverPath
        // Map the server's subtitle type to the stored one; unknown types are not saved
        val language = when (info.srtType) {
            "cn-en" -> "cn_en"
            "en", "w-en" -> "en"
            else -> ""
        }
        if (language.isBlank()) return null
        val videoTableItem = item.table.copy(
            coverPath = coverFile,
            srtFilePath = subtitle,
            srtType = language
        )
        // The row is saved before the event is posted, so listeners that receive the videoID can
        // already read the new row.
        videoDao.update(videoTableItem)
        EventBus.getDefault().post(VideoTableUpdateEvent(videoTableItem.videoID))
        return PlayerItem.VideoTableItem(videoTableItem).also { playerItem = it }
    }

    /**
     * Looks up the row by the current item's videoID in the DAO that matches its kind; when no row
     * is found, the item stays unchanged. Returns null only when there is no playerItem.
     */
    suspend fun loadItemFromDataTable(): PlayerItem? {
        playerItem?.run {
            when (this) {
                is PlayerItem.InVideoTableItem -> {
                    val table = inVideoDao.getByVideoId(table.videoID)
                    if (table != null) {
                        playerItem = copy(table = table)
                    }
                }

                is PlayerItem.VideoTableItem -> {
                    val table = videoDao.getByVideoId(table.videoID)
                    if (table != null) {
                        playerItem = copy(table = table)
                    }
                }
            }
            return playerItem
        }
        return null
    }
}

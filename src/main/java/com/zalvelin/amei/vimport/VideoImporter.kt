/*
 * Imports video files into per-video app storage, records them in the database, and deletes them
 * again together with their related rows. importVideoUri copies from a content Uri and
 * importVideoPath copies from a file path, each into a fresh directory keyed by a random UUID.
 * Both reject unsupported names and anything under one minute, can optionally cut advertising
 * segments in place, and then hand off to doImport, which hashes the file, makes a cover if none
 * was given and inserts the VideoTable row. A successful import posts VideoSavedEvent and returns
 * the new id; a failure shows a toast and returns null.
 */
package com.zalvelin.amei.vimport

import android.content.Context
import android.net.Uri
import app.base2.VideoFileFilter
import app.dialog.LoadingDialog
import app.prefs.Hasher
import app.prefs.log
import app.prefs.ToastUtils
import com.calvorix.database.dao.InVideoTableDao
import com.calvorix.database.dao.VideoKnowledgePointsTableDao
import com.calvorix.database.dao.VideoStudyRecordTableDao
import com.calvorix.database.dao.VideoTableDao
import com.calvorix.database.dao.CalvoRixTableDao
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.InVideoTable
import com.zalvelin.database.tables.VideoTable
import com.zalvelin.ffmpeg.FFmpegFacade
import com.zalvelin.ffmpeg.VideoCoverUtils
import com.zalvelin.ffmpeg.ad.VideoADChecker
import com.zalvelin.ffmpeg.ad.VideoADCut
import video.VideoFileKey
import video.VideoSavedEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLDecoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoImporter(private val context: Context) {

    /**
     * Each DAO is fetched from the shared AppDataBase instance only when its getter is first
     * called, and the same object is reused after that.
     */
    private val inDao: Lazy<InVideoTableDao> = lazy { createInVideoDao() }
    private val videoDao: Lazy<VideoTableDao> = lazy { createVideoDao() }
    private val wordsDao: Lazy<CalvoRixTableDao> = lazy { createWordsDao() }
    private val knowledgePointsDao: Lazy<VideoKnowledgePointsTableDao> =
        lazy { createKnowledgePointsDao() }
    private val studyRecordDao: Lazy<VideoStudyRecordTableDao> = lazy { createStudyRecordDao() }

    private fun createInVideoDao(): InVideoTableDao = run {
        AppDataBase.getInstance(context).getInVideoTableDao()
    }

    private fun createVideoDao(): VideoTableDao = run {
        AppDataBase.getInstance(context).getVideoTableDao()
    }

    private fun createWordsDao(): CalvoRixTableDao = run {
        AppDataBase.getInstance(context).getCalvoRixTableDao()
    }

    private fun createKnowledgePointsDao(): VideoKnowledgePointsTableDao = run {
        AppDataBase.getInstance(context).getVideoKnowledgePointsTableDao()
    }

    private fun createStudyRecordDao(): VideoStudyRecordTableDao = run {
        AppDataBase.getInstance(context).getVideoStudyRecordTableDao()
    }

    fun getInVideoDao() = inDao.value
    fun getVideoDao() = videoDao.value
    fun getWordsDao() = wordsDao.value
    fun getKnowledgePointsDao() = knowledgePointsDao.value
    fun getStudyRecordDao() = studyRecordDao.value

    // 使用ffmpeg的方式
    suspend fun getDuration(path: String): Long {
        // Callers treat the returned value as milliseconds: they compare it with 60000 and divide
        // it by 1000 to get seconds.
        return FFmpegFacade.probeMedia(path)
    }

    /**
     * Runs on the IO dispatcher and returns false when the resolver gives no stream or any
     * exception occurs. Both streams are closed by use, and an existing file at filePath is
     * overwritten.
     */
    suspend fun copyUriToFile(context: Context, uri: Uri, filePath: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val inputStream: InputStream = context.contentResolver.openInputStream(uri)
                    ?: return@withContext false
                inputStream.use { input ->
                    val outputStream = FileOutputStream(File(filePath))
                    outputStream.use { input.copyTo(it) }
                }
                true
            } catch (e: Exception) {
                "复制文件失败 ${e.message}".log()
                false
            }
        }
    }

    fun isUnsupportedFormat(name: String): Boolean {
        return !VideoFileFilter.isVideoFile(name)
    }

    // 视频移除广告
    private suspend fun removeAD(path: String): Boolean {
        // A null analysis or an empty segment list leaves the file untouched. Otherwise the cut
        // goes to remove_ad.<ext> beside the input, for example /d/id/movie.mp4 gives
        // /d/id/remove_ad.mp4, and that file then replaces the input under its original name.
        val result = VideoADChecker.analyzeVideo(path)
        if (result == null || result.adSegments.isEmpty()) {
            return false
        }
        val inputFile = File(path)

        // A name with no dot yields the whole name as the extension.
        val inputFileExt = inputFile.name.substringAfterLast(".")
        val outputFile = inputFile.parent + "/remove_ad." + inputFileExt
        "删除广告前视频路径 ${path}".log()
        "删除广告视频路径 ${outputFile}".log()
        val ret = VideoADCut.removeADFrame(path, outputFile, result)
        ret.second.log()
        if (ret.first) {
            inputFile.delete()
            // 删除完成后 overwrite
            "删除广告后视频路径 ${File(outputFile).renameTo(inputFile)} ${inputFile.absolutePath}".log()
            return true
        }
        return false
    }

    suspend fun importVideoUri(
        context: Context,
        uri: Uri,
        name: String,
        cover: String = "",
        source: String,
        duration: Long = 0L,
        showDialog: Boolean = true,
        removeAd: Boolean = false
    ): String? {
        // Rejection needs both the Uri string and the given name to fail the filter, so either one
        // alone passing is enough.
        if (isUnsupportedFormat(uri.toString()) && isUnsupportedFormat(name)) {
            ToastUtils.showToast("不支持此格式的文件")
            return null
        }
        val loading = if (showDialog) {
            LoadingDialog(context).apply {
                setCancelable(false)
                show()
            }
        } else null
        // import
        var id = UUID.randomUUID().toString()
        val dir = VideoPaths.getVideoDir(context, id)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val outFileName = if (name.isBlank()) {
            URLDecoder.decode(uri.toString(), "utf-8").substringAfterLast(File.separatorChar)
        } else {
            name
        }
        val outFile = File(dir, outFileName)
        // Canonical paths resolve "..", so a name such as ../x.mp4 that would land outside dir is
        // refused before anything is written.
        if (!outFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            loading?.dismiss()
            ToastUtils.showToast("不支持此格式的文件")
            return null
        }
        if (!copyUriToFile(context, uri, outFile.absolutePath)) {
            loading?.dismiss()
            ToastUtils.showToast("视频导入失败")
            return null
        }
        // A caller-supplied positive duration skips probing the copied file.
        val dur = if (duration > 0) duration else getDuration(outFile.absolutePath)
        "视频时长 $dur".log()
        if (dur < 1000 * 60) {
            loading?.dismiss()
            ToastUtils.showToast("视频时长不能小于1分钟")
            return null
        }

        "removeAD $removeAd".log()
        if (removeAd) {
            // The duration stored later is the one measured here, before any segments are cut.
            removeAD(outFile.absolutePath)
        }

        doImport(outFile.absolutePath, cover, id, dur, outFileName, source)
        loading?.dismiss()
        EventBus.getDefault().post(VideoSavedEvent())
        ToastUtils.showToast("视频已导入")
        return id
    }

    suspend fun importVideoPath(
        name: String,
        path: String,
        cover: String = "",
        source: String,
        duration: Long = 0L,
        showDialog: Boolean = true,
        removeAd: Boolean = false
    ): String? {
        if (isUnsupportedFormat(path)) {
            ToastUtils.showToast("不支持此格式的文件")
            return null
        }
        val loading = if (showDialog) {
            LoadingDialog(context).apply {
                setCancelable(false)
                show()
            }
        } else null
        // The finally block dismisses the dialog on every exit, including the early return for
        // short videos and any thrown exception.
        try {
            var finalPath = path
            // Duration is probed on the source path, before the copy is made.
            val dur = if (duration > 0) duration else getDuration(finalPath)
            "视频时长 $dur $name $path".log()
            if (dur < 1000 * 60) {
                ToastUtils.showToast("视频时长不能小于1分钟")
                return null
            }

            var id = UUID.randomUUID().toString()
            withContext(Dispatchers.IO) {
                val dir = VideoPaths.getVideoDir(context, id)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(finalPath)
                // The copy keeps the source file's name and overwrites any file of that name
                // already in the directory.
                val outputFile = File(dir, file.name)
                // If the copy throws, finalPath still points at the source file and the import
                // goes on from there.
                kotlin.runCatching {
                    file.copyTo(outputFile, true)
                    finalPath = outputFile.absolutePath
                }
            }

            "removeAD $removeAd".log()
            if (removeAd) {
                removeAD(finalPath)
            }

            // The caller's name is passed unchanged, and doImport substitutes the file name when
            // it is blank.
            doImport(finalPath, cover, id, dur, name, source)
            EventBus.getDefault().post(VideoSavedEvent())
            ToastUtils.showToast("视频已导入")
            return id
        } finally {
            loading?.dismiss()
        }
    }

    private suspend fun doImport(
        path: String,
        cover: String,
        id: String,
        dur: Long,
        name: String,
        extra: String
    ) {
        // Hashing happens after any ad removal, so the stored MD5 matches the file that is
        // actually kept.
        val md5 = withContext(Dispatchers.IO) {
            Hasher.md5(File(path))
        }
        "视频MD5 $md5".log()
        var coverPath = cover
        if (coverPath.isEmpty()) {
            coverPath = VideoPaths.getCoverPath(context, id)
            "视频封面路径 $coverPath".log()
            val coverResult = VideoCoverUtils.getNotBlackVideoFrameCover(
                path, coverPath,
                timeSecond = dur / 1000 / 2
            )
            // When no cover frame can be extracted, an empty cover path is stored.
            if (!coverResult) {
                coverPath = ""
            }
        }

        getVideoDao().insert(
            VideoTable(
                videoID = id,
                videoName = name.ifBlank { path.substringAfterLast(File.separatorChar) },
                coverPath = coverPath,
                filePath = path,
                fileMd5 = md5,
                fromType = extra,
                duration = dur
            )
        )
    }

    /**
     * The row is updated from a copy, so the passed table object keeps its old name, and the
     * caller should use the returned value.
     */
    suspend fun renameVideo(table: VideoTable, newName: String): VideoTable {
        val update = table.copy(videoName = newName)
        getVideoDao().update(update)
        return update
    }

    /**
     * Deletes the video row, then the word, knowledge-point and study-record rows sharing its id,
     * then the storage directory, and finally posts the id and MD5 as a VideoFileKey.
     */
    suspend fun deleteVideo(item: VideoTable) {
        val id = item.videoID
        getVideoDao().delete(item)
        getWordsDao().deleteByVideoId(id)
        getKnowledgePointsDao().deleteByVideoId(id)
        getStudyRecordDao().deleteByVideoId(id)
        val videoDir = VideoPaths.getVideoDir(context, id)
        withContext(Dispatchers.IO) {
            videoDir.deleteRecursively()
        }
        EventBus.getDefault().post(VideoFileKey(id, item.fileMd5))
    }

    /**
     * Same cleanup as deleteVideo but for an InVideoTable row, and no event is posted afterwards.
     */
    suspend fun deleteInVideo(item: InVideoTable) {
        val id = item.videoID
        getInVideoDao().delete(item)
        getWordsDao().deleteByVideoId(id)
        getKnowledgePointsDao().deleteByVideoId(id)
        getStudyRecordDao().deleteByVideoId(id)
        val videoDir = VideoPaths.getVideoDir(context, id)
        withContext(Dispatchers.IO) {
            videoDir.deleteRecursively()
        }
    }

    companion object
}

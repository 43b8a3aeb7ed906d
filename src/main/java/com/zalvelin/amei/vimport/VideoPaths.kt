/*
 * Builds the on-disk layout under the app's private files directory: one Video root, a folder per
 * video id, and fixed names for the knowledge points JSON, cover image and clip folder inside that
 * folder.
 */
package com.zalvelin.amei.vimport

import android.content.Context
import java.io.File

/**
 * 视频资源路径工具类
 */
object VideoPaths {

    /**
     * 获取所有视频根目录
     */
    fun getVideoRootDir(context: Context): File {
        return File(context.filesDir, "Video")
    }

    /**
     * 获取某个视频的目录
     */
    fun getVideoDir(context: Context, videoId: String): File {
        val rootDir = getVideoRootDir(context)
        // Only the root is created here; the per-video folder and the paths built inside it are
        // returned without being created.
        if (!rootDir.exists()) rootDir.mkdirs()
        return File(rootDir, videoId)
    }

    /**
     * 获取知识点 JSON 文件路径
     */
    fun getKnowledgePointsPath(context: Context, videoId: String): String {
        return File(getVideoDir(context, videoId), "knowledge_points.json").absolutePath
    }

    /**
     * 获取封面图片路径
     */
    fun getCoverPath(context: Context, videoId: String): String {
        return File(getVideoDir(context, videoId), "cover.jpg").absolutePath
    }

    /**
     * 获取视频切片目录
     */
    fun getClipsDir(context: Context, videoId: String): File {
        return File(getVideoDir(context, videoId), "video_clips")
    }
}

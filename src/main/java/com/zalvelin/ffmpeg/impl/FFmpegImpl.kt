/*
 * Runs FFmpeg and FFprobe jobs through FFmpegKit on the IO dispatcher behind suspend functions.
 * execCmd suspends until SessionCompleteCallback resumes it with the result, and cancelling the
 * caller triggers CancelHandler. execCancelable returns the session id at once and reports through
 * the listeners, and that id can later be passed to cancelSession. getVideoDuration suspends until
 * MediaInfoCallback resumes it with milliseconds.
 */
package com.zalvelin.ffmpeg.impl

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import java.util.Objects
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal object FFmpegImpl {
    
    /**
     * Runs once, on first use of the object, so these settings apply before any command starts.
     */
    init {
        // FFmpegKit全局配置
        FFmpegKitConfig.enableRedirection()
        // Keeps at most 50 sessions in the history that listSessions returns.
        FFmpegKitConfig.setSessionHistorySize(50)
    }
    /**
     * 执行FFmpeg命令
     * @param cmd 命令数组，首项为"ffmpeg"时会被移除
     * @return 是否执行成功
     */
    suspend fun execCmd(cmd: Array<String>): Boolean {
        val cmdId = UUID.randomUUID().toString().substring(0, 8)
        Thread.currentThread().name
        cmd.joinToString(" ")
        
        return withContext(Dispatchers.IO) {
            try {
                // 检查命令格式
                val processedCommands = if (cmd.isNotEmpty() && cmd[0] == "ffmpeg") {
                    // FFmpegKit takes arguments without the program name, so a leading "ffmpeg" is
                    // dropped: ["ffmpeg", "-i", "a.mp4", "b.mp4"] becomes ["-i", "a.mp4",
                    // "b.mp4"], and an empty array passes through as is.
                    cmd.drop(1).toTypedArray()
                } else {
                    cmd
                }
                
                // 检查当前活跃会话数量
                val activeSessions = FFmpegKit.listSessions()
                activeSessions?.size
                
                activeSessions?.forEach { session ->
                    session.sessionId
                    Objects.toString(session.state)
                    Objects.toString(session.returnCode)
                }
                
                // 使用cancellable suspend coroutine包装FFmpeg命令执行
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val session = FFmpegKit.executeWithArgumentsAsync(processedCommands,
                        SessionCompleteCallback(cmdId, continuation), null, null)
                    
                    // The coroutine stays suspended until SessionCompleteCallback resumes it, and
                    // the handler registered next cancels the FFmpeg session if the caller is
                    // cancelled first.
                    session.sessionId
                    
                    // 设置取消处理
                    continuation.invokeOnCancellation(CancelHandler(cmdId, session))
                }
            } catch (e: Exception) {
                // Exceptions from starting the session or from the suspension end in false.
                false
            }
        }
    }
    
    /**
     * 执行可取消的FFmpeg命令
     * @param cmd 要执行的命令
     * @param videoDurationMs 视频总时长，用于计算进度
     * @param onProgress 进度更新回调，参数为百分比 (1-100)
     * @param onComplete 完成回调，参数为是否成功
     * @return sessionId 用于取消命令的会话ID
     */
    suspend fun execCancelable(
        cmd: Array<String>,
        videoDurationMs: Long,
        onProgress: (Int) -> Unit,
        onComplete: (Boolean) -> Unit
    ): String {
        val taskId = UUID.randomUUID().toString().substring(0, 8)
        Thread.currentThread().name
        cmd.joinToString(" ")
        
        return withContext(Dispatchers.IO) {
            try {
                // Counters shared with StatisticsListener across its calls, both starting at 0:
                // frames counts callbacks and progress holds the last percent sent.
                var frames: Ref.IntRef = Ref.IntRef()
                var progress: Ref.IntRef = Ref.IntRef()
                // 执行带进度回调的FFmpeg命令
                val session = FFmpegKit.executeWithArgumentsAsync(cmd, SessionCompleteListener(
                    taskId,
                    onComplete,
                ), LogListener(taskId), StatisticsListener(frames, videoDurationMs, progress, taskId, onProgress))
                
                session.sessionId
                Objects.toString(session.state)
                
                // Returns without waiting for the run to finish, and the outcome arrives later
                // through SessionCompleteListener.
                return@withContext session.sessionId.toString()
            } catch (e: Exception) {
                return@withContext ""
            }
        }
    }
    
    /**
     * 取消FFmpeg命令执行
     * @param sessionId 会话ID
     * @return 是否成功取消
     */
    fun cancelSession(sessionId: String): Boolean {
      // A non-numeric id makes toLong throw, which is reported as false, and true means only that
      // cancel returned without throwing.
      try {
          // 取消会话
          FFmpegKit.cancel(sessionId.toLong())
          return true
      }catch (e:Exception){
          return false
      }

    }
    /**
     * 获取视频总时长
     * @param videoPath 视频文件路径
     * @return 视频时长（毫秒）
     */
    suspend fun getVideoDuration(videoPath: String): Long {
        return withContext(Dispatchers.IO) {
            try {
                // suspendCoroutine does not react to cancellation, so the caller waits until
                // MediaInfoCallback resumes it.
                suspendCoroutine { cont ->
                    FFprobeKit.getMediaInformationAsync(
                        videoPath,
                        MediaInfoCallback(cont)
                    )
                }
            } catch (e: Exception) {
                0L
            }
        }
    }
}

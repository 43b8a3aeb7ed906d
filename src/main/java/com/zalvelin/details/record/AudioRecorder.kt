/*
 * Records microphone PCM to a single cache file on a background thread and can report loudness on
 * a timer. When the session ends, it either keeps the raw file or hands it to a native encoder.
 * The caller passes the AudioRecord returned by startRecording to stopRecording or
 * finishRecording. Each of those clears the shared recording flag and interrupts the writer, which
 * then closes the file. Only the latest session's thread is tracked.
 */
package com.zalvelin.details.record

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.vpings.hearu.audio.jni.LameEncodeJniNative
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlin.math.log10
import app.base2.AppContext
import app.prefs.Logger
import kotlin.concurrent.thread

@SuppressLint("MissingPermission")
object AudioRecorder {

    // 采样率
    private val sampleRate = 16000

    // 单声道/双声道
    private val audioSource = AudioFormat.CHANNEL_IN_STEREO

    // 8/16位
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The caller's thread writes this flag and the writer loop reads it, so clearing it ends the
     * loop.
     */
    @Volatile
    private var recording = false
    private var recordThread: Thread? = null

    // 开始录音
    fun startRecording(
        updateMillis: Long = 100,
        callback: ((audioRecord: AudioRecord, decibels: Double) -> Unit)? = null,
    ): AudioRecord {
        // This is the minimum buffer size for 16 kHz stereo 16-bit input. Every read and every
        // buffer copy passed to the decibel callback uses this size.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, audioSource, audioFormat)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, audioSource, audioFormat, bufferSize)

        // The flag is set before the writer thread starts so that its loop does not exit straight
        // away.
        recording = true
        audioRecord.setRecordPositionUpdateListener(createPositionListener())
        audioRecord.startRecording()

        val audioCachePath = getAudioCachePath()

        var audioData: ByteArray? = null
        var size = 0
        // The timer is created only when there is a callback. It first fires after one
        // updateMillis interval and does nothing until the writer has stored a buffer.
        val timer = if (callback != null) {
            Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        audioData?.let { callback(audioRecord, calculateDecibels(size, it)) }
                    }
                }, updateMillis, updateMillis)
            }
        } else null
        recordThread = thread {
            // The timer and the writer share the local size and audioData through these getter and
            // setter lambdas.
            recordToFile(audioCachePath, bufferSize, { size }, { size = it }, audioRecord, callback, { audioData }, { audioData = it }, timer)
        }
        return audioRecord
    }

    // 创建位置更新监听器
    private fun createPositionListener(): AudioRecord.OnRecordPositionUpdateListener {
        return object : AudioRecord.OnRecordPositionUpdateListener {
            override fun onMarkerReached(recorder: AudioRecord) {
                Logger.log("onMarkerReached")
            }

            override fun onPeriodicNotification(recorder: AudioRecord) {
                Logger.log("onPeriodicNotification")
            }
        }
    }

    // 计算分贝值
    private fun calculateDecibels(size: Int, buffer: ByteArray): Double {
        var sum = 0L
        for (i in buffer.indices step 2) {
            // 将字节对合成为采样值
            val sample = ((buffer[i].toInt() and 0xFF) or (buffer[i + 1].toInt() shl 8)).toShort()
            sum += sample * sample
        }
        // Example: two samples of 100 in a 4-byte read give a sum of 20000, then 20000 / 4 * 2 =
        // 10000, and 10 * log10(10000) = 40 dB.
        val rootMeanSquare = sum.toDouble() / size * 2
        val decibels = 2 * 5 * log10(rootMeanSquare)
        return decibels
    }

    // 将音频数据写入文件
    private fun recordToFile(
        audioCachePath: String,
        bufferSize: Int,
        getSize: () -> Int,
        setSize: (Int) -> Unit,
        audioRecord: AudioRecord,
        callback: ((audioRecord: AudioRecord, decibels: Double) -> Unit)?,
        getAudioData: () -> ByteArray?,
        setAudioData: (ByteArray) -> Unit,
        timer: Timer?,
    ) {
        val audioFile = File(audioCachePath)
        // Each session starts from a new empty cache file; a failure to create it is ignored.
        audioFile.takeIf { it.exists() }?.delete()
        try {
            audioFile.createNewFile()
        } catch (_: IOException) {
        }
        // If the stream cannot be opened, the writer returns without recording anything.
        val fileOutputStream = try {
            FileOutputStream(audioFile)
        } catch (e: FileNotFoundException) {
            null
        } ?: return
        val audioData = ByteArray(bufferSize)
        while (recording && !Thread.currentThread().isInterrupted) {
            // After a read returns ERROR_INVALID_OPERATION, no more reads are made, but the loop
            // keeps running until the flag is cleared or the thread is interrupted.
            if (shouldRecord(getSize)) {
                val readSize = audioRecord.read(audioData, 0, bufferSize)
                setSize(readSize)
                // The read buffer is reused, so the callback receives its own copy, and the file
                // receives only the readSize bytes that were filled.
                callback?.let { setAudioData(audioData.copyOf()) }
                if (readSize > 0) writeAudioDataToFile(fileOutputStream, audioData.copyOf(readSize))
            }
        }
        handleRecordingStop(timer, fileOutputStream)
    }

    // 检查是否应该录制
    private fun shouldRecord(getSize: () -> Int): Boolean {
        return AudioRecord.ERROR_INVALID_OPERATION != getSize()
    }

    // 写入音频数据到文件
    private fun writeAudioDataToFile(fileOutputStream: FileOutputStream, audioData: ByteArray) {
        try {
            fileOutputStream.write(audioData)
        } catch (_: IOException) {
        }
    }

    // 停止录制处理
    private fun handleRecordingStop(
        timer: Timer?,
        fileOutputStream: FileOutputStream,
    ) {
        timer?.cancel()
        try {
            fileOutputStream.close()
        } catch (_: IOException) {
        }
    }

    // 停止录音
    fun stopRecording(audioRecord: AudioRecord) {
        // This ends the session without encoding, and exceptions from stop or release are
        // swallowed.
        recording = false
        try {
            audioRecord.stop()
            audioRecord.release()
        } catch (_: Exception) {
        }
        recordThread?.interrupt()
        recordThread = null
    }

    // 录音完成
    fun finishRecording(
        filePath: String,
        audioRecord: AudioRecord,
        block: (audioPath: String) -> Unit
    ) {
        // An empty filePath falls back to a timestamped .mp3 file in the app's files directory.
        val path = filePath.ifEmpty {
            File(AppContext.instance.application.filesDir, "${System.currentTimeMillis()}.mp3").absolutePath
        }
        recording = false
        try {
            audioRecord.stop()
            audioRecord.release()
        } catch (_: Exception) {
        }
        // The writer thread is captured before the field is cleared so the encoding thread can
        // join it, which means the cache file is closed before encoding starts.
        val writerThread = recordThread
        writerThread?.interrupt()
        recordThread = null
        val lameEncodeJniNative = LameEncodeJniNative()
        thread {
            writerThread?.join()
            // The encoder receives the recording's cache path and its rate, channel and format
            // constants.
            lameEncodeJniNative.encode(getAudioCachePath(), path, sampleRate, audioSource, audioFormat)
            lameEncodeJniNative.destroy()
            mainHandler.post {
                block(path)
            }
        }
    }

    // 获取音频缓存路径
    private fun getAudioCachePath(): String {
        val cacheDir = AppContext.instance.application.cacheDir
        return File(cacheDir, "audio_cache").absolutePath
    }

}

package com.zalvelin.details.record

import android.media.AudioManager
import android.media.AudioRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Press-to-talk recording while a video plays: from the phone's microphone (NORMAL) or from a
 * Bluetooth headset's, over SCO (BLUETOOTH_SCO). AudioRecorder does the recording.
 */
object RecordManager {

    enum class Mode { NORMAL, BLUETOOTH_SCO }

    private var audioRecord: AudioRecord? = null
    private var mode: Mode? = null
    private var pendingFinish: (() -> Unit)? = null

    /** Starts recording in this mode; a recording still running is dropped first. */
    suspend fun executeMode(mode: Mode) {
        audioRecord?.let { AudioRecorder.stopRecording(it) }
        audioRecord = null
        pendingFinish = null
        val audioManager = AudioDeviceHelper.getAudioManager()
        if (this.mode == Mode.BLUETOOTH_SCO && mode != Mode.BLUETOOTH_SCO) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            audioManager.mode = AudioManager.MODE_NORMAL
        }
        if (mode == Mode.BLUETOOTH_SCO) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        }
        this.mode = mode
        audioRecord = withContext(Dispatchers.IO) { AudioRecorder.startRecording() }
        pendingFinish?.let { pendingFinish = null; it() }
    }

    /** Ends the recording and hands the mp3's path to block on the main thread; nothing when none runs. */
    fun finish(filePath: String, block: (audioPath: String) -> Unit) {
        val record = audioRecord ?: run {
            if (mode != null) pendingFinish = { finish(filePath, block) }
            return
        }
        audioRecord = null
        if (mode == Mode.BLUETOOTH_SCO) {
            val audioManager = AudioDeviceHelper.getAudioManager()
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            audioManager.mode = AudioManager.MODE_NORMAL
        }
        mode = null
        AudioRecorder.finishRecording(filePath, record, block)
    }
}

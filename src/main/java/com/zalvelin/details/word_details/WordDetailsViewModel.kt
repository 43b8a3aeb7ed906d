/*
 * Holds the word-details screen state: the current playback offset, the loop settings kept in
 * PreferenceStore, the sentence list, and a playing flag exposed as a read-only StateFlow. Offsets
 * are stored through PlayTimeStore, and currentOffset matches whatever was last saved or loaded.
 */
package com.zalvelin.details.word_details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.prefs.Logger
import app.prefs.PreferenceStore
import com.zalvelin.details.PlayerItem
import com.zalvelin.details.parser.VideoPointsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import subtitle.Subtitle

class WordDetailsViewModel(application: Application) : AndroidViewModel(application) {

    var videoId: String = ""

    lateinit var playerItem: PlayerItem
    var currentOffset = 0L
        private set
    var isLoopMode: Boolean = false
        set(value) {
            // The preference is written before the field is set, so every assignment, including
            // the ones in init, persists the value.
            PreferenceStore.putBoolean("word_details_loop_mode", value)
            field = value
        }
    var loopCount = 3
        set(value) {
            PreferenceStore.putInt("word_details_loop_count", value)
            field = value
        }
    var sentences: MutableList<VideoPointsData> = mutableListOf()
    private val playingState = MutableStateFlow(false)
    val playingFlow = playingState.asStateFlow()

    /**
     * Saved settings are read through the setters, which store them again. With nothing saved, the
     * defaults are 3 loops and loop mode off.
     */
    init {
        loopCount = PreferenceStore.getInt("word_details_loop_count", 3)
        isLoopMode = PreferenceStore.getBoolean("word_details_loop_mode", false)
    }

    fun saveOffset(
        playerItem: PlayerItem,
        subtitle: Subtitle,
        currentOffset: Long
    ) {
        // The in-memory offset is updated first, then stored under the same key that loadOffset
        // reads.
        this.currentOffset = currentOffset
        PlayTimeStore.saveTimeOffset(
            playerItem,
            subtitle,
            currentOffset
        )
    }

    fun loadOffset(playerItem: PlayerItem, subtitle: Subtitle) {
        Logger.d("checkoutSubtitle: $subtitle")
        currentOffset = PlayTimeStore.getTimeOffset(playerItem, subtitle)
    }

    fun startPlayback() {
        playingState.value = true
    }

    fun stopPlayback() {
        playingState.value = false
    }
}

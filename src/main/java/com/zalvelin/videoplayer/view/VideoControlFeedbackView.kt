/*
 * Shows a brief overlay with an icon, progress bar and percentage while the user changes volume or
 * screen brightness. Construction reads the music stream's maximum and current volume and the host
 * Activity window's brightness, then inflates the feedback layout. Each adjust method takes a
 * delta in percent, clamps the new level, applies it and refreshes the display. Every refresh
 * shows the container and schedules it to hide one second later.
 */
package com.zalvelin.videoplayer.view

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.prefs.Logger
import com.zalvelin.videoplayer.R

/**
 * 音量/亮度控制反馈视图。
 */
class VideoControlFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var feedbackContainer: LinearLayout? = null
    private var feedbackIcon: ImageView? = null
    private var feedbackProgress: ProgressBar? = null
    private var feedbackText: TextView? = null
    private var hideRunnable: Runnable? = null

    // 音量控制
    private val audioManager: AudioManager
    var currentVolume = 0
        private set
    private val maxVolume: Int
    /**
     * Defaults to a no-op, so adjustVolume only changes currentVolume and the display until a
     * caller assigns a handler that sets the real stream volume.
     */
    var setStreamVolume: (Int) -> Unit = { }

    // 亮度控制
    private var brightness: Float = 0.5f // 0-1

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // 默认亮度
        brightness = 0.5f

        // 加载layout
        val view = LayoutInflater.from(context).inflate(R.layout.view_control_feedback, this, false)
        feedbackContainer = view.findViewById(R.id.feedbackContainer)
        feedbackIcon = view.findViewById(R.id.feedbackIcon)
        feedbackProgress = view.findViewById(R.id.feedbackProgress)
        feedbackText = view.findViewById(R.id.feedbackText)
        addView(view)

        // 尝试获取当前亮度
        try {
            val lp = (context as? Activity)?.window?.attributes
            if (lp != null) {
                // A negative screenBrightness means the window follows the system setting, so the
                // level falls back to 0.5.
                brightness = if (lp.screenBrightness >= 0) lp.screenBrightness else 0.5f
            }
        } catch (e: Exception) {
            Logger.d("init brightness failed: ${e.message}")
        }
    }

    // 亮度调节
    fun adjustBrightness(delta: Float) {
        // Delta is in percent, so brightness 0.5 with delta 10 becomes 0.6; the 0.01 floor keeps
        // the window from going fully dark.
        brightness = (brightness + delta / 100).coerceIn(0.01f, 1f)
        (context as? Activity)?.window?.let {
            val lp = it.attributes
            lp.screenBrightness = brightness
            it.attributes = lp
        }
        updateBrightnessView()
    }

    fun updateBrightnessView() {
        val icon  = feedbackIcon ?: return
        val progress  = feedbackProgress ?: return
        val text  = feedbackText ?: return
        icon.setImageResource(R.drawable.round_wb_sunny_24)
        progress.progress = (brightness * 100).toInt()
        text.text = String.format("%d%%", (brightness * 100).toInt())
        showFeedback()
    }

    // 音量调节

    fun adjustVolume(delta: Float) {
        // The step is truncated toward zero, so with maxVolume 15 a delta of 5 gives 0.75 and then
        // 0, leaving the volume unchanged.
        val step = (delta / 100 * maxVolume).toInt()
        currentVolume = (currentVolume + step).coerceIn(0, maxVolume)
        setStreamVolume(currentVolume)
        updateVolumeView()
    }

    fun updateVolumeView() {
        val icon  = feedbackIcon ?: return
        val progress  = feedbackProgress ?: return
        val text  = feedbackText ?: return
        if (currentVolume == 0) {
            icon.setImageResource(R.drawable.round_volume_off_24)
        } else {
            icon.setImageResource(R.drawable.round_volume_up_24)
        }
        // Integer division rounds down, so volume 7 of 15 shows 46.
        progress.progress = currentVolume * 100 / maxVolume
        text.text = String.format("%d%%", currentVolume * 100 / maxVolume)
        showFeedback()
    }

    // 显示反馈，1秒后隐藏
    fun showFeedback() {
        // Cancelling the pending hide lets repeated calls keep the overlay visible instead of it
        // vanishing one second after the first call.
        hideRunnable?.let { removeCallbacks(it) }
        feedbackContainer?.visibility = View.VISIBLE
        hideRunnable = Runnable {
            feedbackContainer?.visibility = View.GONE
        }
        postDelayed(hideRunnable!!, 1000)
    }
}

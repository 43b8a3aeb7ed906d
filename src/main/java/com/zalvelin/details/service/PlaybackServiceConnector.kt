/*
 * Links a screen to MediaPlaybackService: bind starts the service in the foreground and binds to
 * it, update passes later playback info on only while bound, and unbind clears the screen's
 * callbacks, unbinds and stops the service. Once the binder arrives, the four button lambdas are
 * handed to the service, so the notification's buttons reach the screen only from that connection
 * until unbind.
 */
package com.zalvelin.details.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Shows a screen's playback in MediaPlaybackService's media notification and hands the
 * notification's buttons back to the screen.
 */
class PlaybackServiceConnector(
    private val context: Context,
    private val onPlay: () -> Unit,
    private val onPause: () -> Unit,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
) {
    private var service: MediaPlaybackService? = null
    private var bound = false

    /**
     * The property's getter and the isBound() function would both have the JVM name isBound, so
     * the getter is renamed here.
     */
    @get:JvmName("isBoundProperty")
    val isBound: Boolean get() = bound

    fun isBound(): Boolean = bound

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The cast to LocalBinder gives the service object itself, and the screen's four
            // callbacks are set on it.
            service = (binder as MediaPlaybackService.LocalBinder).getService().apply {
                playCallback = onPlay
                pauseCallback = onPause
                prevCallback = onPrevious
                nextCallback = onNext
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Starts the service in the foreground with this info and binds to it. */
    fun bind(info: PlaybackInfo) {
        // When already bound, bind only forwards the info to update.
        if (bound) return update(info)
        MediaPlaybackService.startForeground2(context, info)
        // bound stays false when bindService returns false, and update and unbind then do nothing.
        bound = context.bindService(Intent(context, MediaPlaybackService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun update(info: PlaybackInfo) {
        if (bound) MediaPlaybackService.updateThrottled(context, info)
    }

    /** Unbinds and stops the service, which removes the notification. */
    fun unbind() {
        if (!bound) return
        // Cleared first, so a second unbind returns at once.
        bound = false
        // service is still null when unbind comes before onServiceConnected.
        service?.apply {
            playCallback = null
            pauseCallback = null
            prevCallback = null
            nextCallback = null
        }
        service = null
        context.unbindService(connection)
        MediaPlaybackService.stop(context)
    }
}

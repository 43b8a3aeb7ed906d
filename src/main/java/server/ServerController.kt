package server

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.zalvelin.amei.vimport.localserver.server.HttpServerService

/**
 * Starts and stops the Wi-Fi transfer's file server (the foreground service HttpServerService)
 * for the screen that shows it.
 */
class ServerController(private val context: Context) {
    var isRunning = false
        private set

    fun start() {
        if (isRunning) return
        ContextCompat.startForegroundService(context, Intent(context, HttpServerService::class.java))
        isRunning = true
    }

    fun stop() {
        if (!isRunning) return
        context.stopService(Intent(context, HttpServerService::class.java))
        isRunning = false
    }
}

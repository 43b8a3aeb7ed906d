package com.zalvelin.webmodule.mainprocess

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands the shared [CommandDispatcher] to the web view process.
 */
class MainProcessCommandService : Service() {
    override fun onBind(intent: Intent?): IBinder = CommandDispatcher.instance
}

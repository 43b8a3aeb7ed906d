package app.prefs

import android.util.Log

/** The app's debug log: one tag, switched off by AppContext.init in release runs. */
object Logger {
    private const val TAG = "AMei"
    private var enabled = true

    @JvmStatic
    fun getInstance(): Logger = this

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun log(message: Any?) = logWithTag(TAG, message)

    @JvmStatic
    fun log(tag: String, message: Any?) = logWithTag(tag, message)

    @JvmStatic
    fun logWithTag(tag: String, message: Any?) {
        if (enabled) Log.d(tag, message.toString())
    }

    @JvmStatic
    fun logTagged(tag: String, message: Any?) = logWithTag(tag, message)

    @JvmStatic
    fun d(message: Any?) = log(message)

    @JvmStatic
    fun d(tag: String, message: Any?) = logWithTag(tag, message)

    @JvmStatic
    fun i(message: Any?) {
        if (enabled) Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: Any?) = log(message)

    @JvmStatic
    fun info(message: Any?) = i(message)

    @JvmStatic
    fun record(message: Any?) = log(message)

    @JvmStatic
    fun logMessage(message: Any?) = log(message)

    @JvmStatic
    fun logSize(size: Number) = log("size: $size")

    @JvmStatic
    fun error(message: Any?) {
        if (enabled) Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun logOauthError(throwable: Throwable?) {
        if (enabled) Log.e(TAG, "oauth error", throwable)
    }
}

/** Logs this value through [Logger] (the form `"text".log()`). */
fun Any?.log() = Logger.log(this)

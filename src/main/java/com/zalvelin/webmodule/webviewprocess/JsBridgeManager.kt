package com.zalvelin.webmodule.webviewprocess

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.base2.AppContext
import app.prefs.Logger
import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface
import com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface
import com.zalvelin.webmodule.mainprocess.MainProcessCommandService
import java.io.File

/**
 * The web view process's end of the bridge: binds MainProcessCommandService once, sends each page
 * command to it, and posts the main process's answer back into the page that asked.
 */
class JsBridgeManager private constructor() {
    private var mainProcess: IWebviewProcessToMainProcessInterface? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mainProcess = IWebviewProcessToMainProcessInterface.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mainProcess = null
        }
    }

    /** Binds the main-process service; later calls do nothing while it is bound. */
    fun init() {
        if (mainProcess != null) return
        val context = AppContext.getApplication()
        context.bindService(Intent(context, MainProcessCommandService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun send(commandName: String, jsonParams: String, webView: BaseWebView) {
        val remote = mainProcess ?: return Logger.log("bridge not bound, dropped $commandName")
        remote.handleWebCommand(commandName, jsonParams, object : ICallbackFromMainprocessToWebviewprocessInterface.Stub() {
            override fun onResult(callbackName: String?, result: String?) {
                // A large answer arrives as a file, the same way large commands travel.
                val data = result.orEmpty().let {
                    if (it.startsWith(FILE_PREFIX)) File(it.substringAfter(FILE_PREFIX)).let { f -> f.readText().also { f.delete() } } else it
                }
                webView.postCallback(callbackName.orEmpty(), data)
            }
        })
    }

    companion object {
        private const val FILE_PREFIX = "__file_code_name:"
        val instance = JsBridgeManager()
    }
}

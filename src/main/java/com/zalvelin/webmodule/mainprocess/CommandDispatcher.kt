/*
 * Runs in the main process as the binder the web view process calls: each request names a command
 * and carries JSON parameters, which are parsed into a map and handed to the Command registered
 * under that name. Commands come from ServiceLoader when the single shared instance is first
 * built. Replies go back through CallbackWrapper, which moves oversized results into files the
 * same way large requests arrive.
 */
package com.zalvelin.webmodule.mainprocess

import android.os.RemoteException
import app.base2.AppContext
import app.prefs.Logger
import com.google.gson.Gson
import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface
import com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface
import com.zalvelin.webmodule.command.Command
import java.io.File
import java.util.ServiceLoader

/**
 * Payloads larger than 40960 bytes are passed through a file in the app's files directory;
 * the string then carries the "__file_code_name:" prefix followed by the file path.
 */
class CommandDispatcher : IWebviewProcessToMainProcessInterface.Stub() {

    init {
        with(ServiceLoader.load(Command::class.java)) {
            for (command in this) {
                // The first command found for a name wins, and later duplicates are ignored.
                if (!commandRegistry.containsKey(command.name())) {
                    commandRegistry[command.name()] = command
                }
            }
        }
    }

    override fun handleWebCommand(
        commandName: String, jsonParams: String, callback: ICallbackFromMainprocessToWebviewprocessInterface
    ) {
        Logger.log(jsonParams)
        val data = if (jsonParams.startsWith("__file_code_name:")) {
            val filePath = jsonParams.substringAfter("__file_code_name:")
            val file = resolvePayloadFile(filePath)
            // The file is deleted after reading, so each payload file is consumed once.
            file.readText().also { file.delete() }
        } else jsonParams

        Logger.log(data)

        // Input that Gson parses to null, such as an empty string, makes the !! below throw.
        val parameters = Gson().fromJson(data, Map::class.java)
        instance.dispatch(commandName, parameters!!, callback)
    }

    private fun resolvePayloadFile(filePath: String): File {
        val baseDir = AppContext.get().filesDir.canonicalFile
        val file = File(filePath).canonicalFile
        // Canonical paths resolve ".." and symlinks, so only files inside filesDir pass; the
        // separator stops a sibling such as "files2" from matching.
        if (!file.path.startsWith(baseDir.path + File.separator)) {
            throw IllegalArgumentException("Payload file is outside the files directory")
        }
        return file
    }

    fun dispatch(
        commandName: String, parameters: Map<*, *>,
        callback: ICallbackFromMainprocessToWebviewprocessInterface
    ) {
        // Unknown command names are ignored, and the callback is never invoked.
        commandRegistry[commandName]?.execute(parameters, CallbackWrapper(callback))

    }

    class CallbackWrapper(private val callback: ICallbackFromMainprocessToWebviewprocessInterface) :
        ICallbackFromMainprocessToWebviewprocessInterface.Stub() {

        @Throws(RemoteException::class)
        override fun onResult(callbackName: String?, result: String?) {
            var data = result ?: ""
            // The limit counts UTF-8 bytes, not characters: 20,000 three-byte characters make
            // 60,000 bytes and go to a file.
            val length = (data).toByteArray().size
            Logger.log(length)
            if (length > 40960) {
                val file = File(AppContext.get().filesDir, System.currentTimeMillis().toString())

                file.writeBytes(data.toByteArray())

                data = "__file_code_name:${file.absolutePath}"
            }


            callback.onResult(callbackName, data)
        }
    }

    companion object {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::CommandDispatcher)

        private val commandRegistry: HashMap<String, Command> = hashMapOf()


        @get:JvmName("getInstance")
        val instance by instanceLazy
    }
}

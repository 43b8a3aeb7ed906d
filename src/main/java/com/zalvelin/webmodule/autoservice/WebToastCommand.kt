/*
 * Shows the "message" parameter as a toast on the main thread and sends nothing back through the
 * callback.
 */
package com.zalvelin.webmodule.autoservice

import app.prefs.ToastUtils
import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface
import com.zalvelin.webmodule.command.Command
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebToastCommand : Command {

    override fun name(): String {
        return "show_toast"
    }

    override fun execute(
        parameters: Map<*, *>, callback: ICallbackFromMainprocessToWebviewprocessInterface
    ) {
        try {
            // toString() turns a missing key into the text "null" rather than throwing.
            val message = parameters["message"].toString()
            // The launch returns at once, so execute does not wait for the toast.
            GlobalScope.launch { withContext(Dispatchers.Main) { ToastUtils.showToast(message) } }
        } catch (e: Exception) {

        }
    }
}

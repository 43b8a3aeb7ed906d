/*
 * Copies the "text" parameter to the system clipboard on the main thread and confirms with a
 * toast. The clipboard manager is fetched once from the application context and shared by all
 * instances.
 */
package com.zalvelin.webmodule.command

import android.content.ClipData
import android.content.ClipboardManager
import app.base2.AppContext
import app.prefs.ToastUtils
import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CopyCommand : Command {

    companion object {

        /**
         * lazy defaults to synchronized, so concurrent first calls still fetch the service only
         * once.
         */
        private val clipboardLazy = lazy(::fetchClipboardManager)

        private fun getClipboardManager() = clipboardLazy.value

        private fun fetchClipboardManager() =
            AppContext.get().getSystemService("clipboard") as ClipboardManager
    }

    override fun name(): String {
        return "copy"
    }

    override fun execute(
        parameters: Map<*, *>, callback: ICallbackFromMainprocessToWebviewprocessInterface
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // A missing "text" key is copied as the literal "null".
            val clipData = ClipData.newPlainText("copy", parameters["text"].toString())
            getClipboardManager().setPrimaryClip(clipData)
            ToastUtils.showToast("已复制")
        }
    }
}

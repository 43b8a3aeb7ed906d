/*
 * Each command is looked up by name() and run via execute with the parsed parameters and a reply
 * callback.
 */
package com.zalvelin.webmodule.command

import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface

interface Command {
    fun name(): String
    fun execute(parameters: Map<*, *>, callback: ICallbackFromMainprocessToWebviewprocessInterface)
}

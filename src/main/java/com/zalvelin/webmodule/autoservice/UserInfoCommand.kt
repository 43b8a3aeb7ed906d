/*
 * Answers "user_info" by sending the page a JSON object holding the logged-in uid, an empty phone
 * field and a hash of the uid joined with the device UUID, addressed to the page's callback name.
 */
package com.zalvelin.webmodule.autoservice

import app.prefs.Hasher
import app.user.DeviceUuid
import app.user.UserSession
import com.google.gson.Gson
import com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface
import com.zalvelin.webmodule.command.Command

class UserInfoCommand : Command {

    override fun name(): String {
        return "user_info"
    }

    override fun execute(parameters: Map<*, *>, callback: ICallbackFromMainprocessToWebviewprocessInterface) {
        try {
            // A missing or non-string callbackname makes this cast throw, and the catch below then
            // sends no result.
            val callbackname = parameters["callbackname"] as String
            val gson = Gson()
            callback.onResult(callbackname, gson.toJson(
                mapOf(
                    "uid" to UserSession.getLoginUid(),
                    "phone" to "",
                    "secret" to Hasher.hash(UserSession.getLoginUid() + (DeviceUuid.getOrCreateUuid())),
                )
            ))
        } catch (e: Exception) {

        }
    }
}

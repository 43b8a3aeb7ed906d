/*
 * Returns a per-install identifier: a random UUID with its hyphens removed, created and saved
 * under "uuid" when none is stored yet, then reused.
 */
package app.user

import app.prefs.PreferenceStore
import java.util.UUID

object DeviceUuid {
    @JvmStatic
    fun getOrCreateUuid(): String {
        val uuid = PreferenceStore.getString("uuid")
        if (uuid.isNullOrEmpty()) {
            val newUuid = UUID.randomUUID().toString().replace("-", "")
            PreferenceStore.putString("uuid", newUuid)
            return newUuid
        }
        return uuid
    }
}

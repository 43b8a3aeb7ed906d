/*
 * Holds backup settings: a master switch kept only in memory, plus per-type switches,
 * per-document-type switches, monitor switches, a Wi-Fi-only flag and per-type path lists, stored
 * in PersonalConfig under keys built from each type's value. Changing a type or document-type
 * switch writes the value first and then calls the one listener registered for that kind. A
 * listener that reads the setting back therefore sees the new value.
 */
package app.backup

import com.baidu.netdisk.backup.constant.BackupType
import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.config.PersonalConfig
import org.json.JSONArray

object BackupConfig2 {

    /**
     * Not persisted, so it starts as false again each time the object is initialised in a new
     * process.
     */
    private var enabled: Boolean = false

    /**
     * One listener per kind: setting a new one replaces the old, and null removes it. Only the
     * type and document-type setters fire these listeners, not setMonitorEnabled.
     */
    private var onTypeChanged: ((BackupType, Boolean) -> Unit)? = null

    private var onDocumentTypeChanged: ((DocumentBackupType, Boolean) -> Unit)? = null

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isTypeEnabled(type: BackupType): Boolean {
        return PersonalConfig.getInstance().getBoolean(typeEnabledKey(type.type), false)
    }

    fun setTypeEnabled(type: BackupType, enabled: Boolean) {
        PersonalConfig.getInstance().putBoolean(typeEnabledKey(type.type), enabled)
        // Fires even when the value did not change, and runs on whatever thread called the setter.
        onTypeChanged?.invoke(type, enabled)
    }

    fun isMonitorEnabled(type: BackupType): Boolean {
        // Keyed by the type's string form rather than its numeric value
        val key = "key_backup_monitor_type_$type"
        return PersonalConfig.getInstance().getBoolean(key, false)
    }

    fun setMonitorEnabled(type: BackupType, enabled: Boolean) {
        val key = "key_backup_monitor_type_$type"
        PersonalConfig.getInstance().putBoolean(key, enabled)
    }

    fun isDocumentTypeEnabled(type: DocumentBackupType): Boolean {
        return PersonalConfig.getInstance().getBoolean(documentTypeKey(type.type), false)
    }

    fun setDocumentTypeEnabled(type: DocumentBackupType, enabled: Boolean) {
        PersonalConfig.getInstance().putBoolean(documentTypeKey(type.type), enabled)
        onDocumentTypeChanged?.invoke(type, enabled)
    }

    fun isWifiOnly(): Boolean {
        // Defaults to true, so backups are Wi-Fi only until this is set to false.
        return PersonalConfig.getInstance().getBoolean(KEY_BACKUP_IS_WIFI_ONLY, true)
    }

    fun setWifiOnly(wifiOnly: Boolean) {
        PersonalConfig.getInstance().putBoolean(KEY_BACKUP_IS_WIFI_ONLY, wifiOnly)
    }

    fun loadPaths(type: BackupType): List<String> {
        val raw = PersonalConfig.getInstance().getString(pathsKey(type.type), "[]")
        val list = ArrayList<String>()
        // If the stored text is not a JSON array, the constructor throws and an empty list is
        // returned. Empty entries are dropped.
        try {
            val arr = JSONArray(raw)
            for (i in 0 until arr.length()) {
                val p = arr.optString(i, "")
                if (!p.isNullOrEmpty()) list.add(p)
            }
        } catch (e: Throwable) {
        }
        return list
    }

    fun savePaths(type: BackupType, paths: List<String>) {
        try {
            val arr = JSONArray()
            for (p in paths) {
                arr.put(p)
            }
            // Saved as one JSON array string, such as ["/a","/b"], which loadPaths parses back
            // into a list.
            PersonalConfig.getInstance().putString(pathsKey(type.type), arr.toString())
        } catch (e: Throwable) {
        }
    }

    fun getEnabledTypes(): Set<BackupType> {
        // Reads storage once for each enum value, so the set shows the switches as persisted at
        // call time.
        return BackupType.values().filter { isTypeEnabled(it) }.toSet()
    }

    fun getEnabledDocumentTypes(): Set<DocumentBackupType> {
        return DocumentBackupType.values().filter { isDocumentTypeEnabled(it) }.toSet()
    }

    fun setOnTypeChanged(callback: ((BackupType, Boolean) -> Unit)?) {
        onTypeChanged = callback
    }

    fun setOnDocumentTypeChanged(callback: ((DocumentBackupType, Boolean) -> Unit)?) {
        onDocumentTypeChanged = callback
    }

    private fun typeEnabledKey(type: Int): String = "key_backup_type_is_enable_$type"

    private fun documentTypeKey(type: Int): String = "key_backup_document_type_$type"

    private fun pathsKey(type: Int): String = "key_backup_paths_$type"

    private const val KEY_BACKUP_IS_WIFI_ONLY: String = "key_backup_is_wifi_only"
}

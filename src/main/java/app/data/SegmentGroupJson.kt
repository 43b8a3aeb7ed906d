/*
 * Room type converter that stores a list of segment groups as a JSON array string and rebuilds the
 * list from it. Each group becomes an object with a urls array and an encryption object holding
 * method, keyUrl and iv, or JSON null when there is none; fromJson reads that same shape back.
 */
package app.data

import androidx.room.TypeConverter
import com.zalvelin.database.tables.M3U8DownTask.SegmentGroup
import org.json.JSONArray
import org.json.JSONObject

class SegmentGroupJson {

    @TypeConverter
    fun toJson(value: List<SegmentGroup>): String {
        val jsonArray = JSONArray()
        for (group in value) {
            jsonArray.put(toJsonObject(group))
        }
        return jsonArray.toString()
    }

    @TypeConverter
    fun fromJsonArray(value: String): List<SegmentGroup> {
        // Malformed text, a missing key or a wrong type yields an empty list instead of an
        // exception, so a bad stored value loads as no groups.
        return try {
            val groups = mutableListOf<SegmentGroup>()
            val jsonArray = JSONArray(value)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                groups.add(fromJson(jsonObject))
            }
            groups
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun toJsonObject(group: SegmentGroup): JSONObject {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        for (url in group.urls) {
            jsonArray.put(url)
        }
        jsonObject.put("urls", jsonArray)
        group.encryption?.let {
            val encryptionObject = JSONObject()
            encryptionObject.put("method", it.method)
            encryptionObject.put("keyUrl", it.keyUrl)
            encryptionObject.put("iv", it.iv)
            jsonObject.put("encryption", encryptionObject)
        } ?: jsonObject.put("encryption", JSONObject.NULL)
        return jsonObject
    }

    fun fromJson(json: JSONObject): SegmentGroup {
        val urlsArray = json.getJSONArray("urls")
        val urls = mutableListOf<String>()
        for (i in 0 until urlsArray.length()) {
            urls.add(urlsArray.getString(i))
        }
        var encryption: SegmentGroup.Encryption? = null
        // A missing key and JSON null both give a group without encryption; a present object needs
        // all three strings, or getString throws.
        if (json.has("encryption") && !json.isNull("encryption")) {
            val encryptionObject = json.getJSONObject("encryption")
            encryption = SegmentGroup.Encryption(
                encryptionObject.getString("method"),
                encryptionObject.getString("keyUrl"),
                encryptionObject.getString("iv")
            )
        }
        return SegmentGroup(urls, encryption)
    }
}

package app.util2

import java.util.LinkedHashMap

/**
 * get and put move an entry to the most recent end; nothing is ever evicted automatically.
 */
class LruCache(initialCapacity: Int, loadFactor: Float) {
    // Access-ordered map, so iteration runs from least to most recently used
    private val map = LinkedHashMap<Any, Any>(initialCapacity, loadFactor, true)

    fun get(key: Any) = map[key]

    fun put(key: Any, value: Any) = map.put(key, value)

    val isEmpty get() = map.isEmpty()

    fun entries() = map.entries

    fun remove(key: Any) = map.remove(key)
}

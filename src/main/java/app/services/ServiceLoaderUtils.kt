/*
 * Returns the first registered provider of a service, or null if none loads.
 */
package app.services

import java.util.ServiceLoader

object ServiceLoaderUtils {
    fun <T> loadService(service: Class<T>): T? {
        return try {
            ServiceLoader.load(service).iterator().next()
        } catch (e: Exception) {
            null
        }
    }
}

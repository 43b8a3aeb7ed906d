/*
 * Serializes work on a named resource, within the process through a ReentrantLock shared by all
 * instances with the same name, and across processes through a FileChannel lock on "<name>.lck" in
 * the given directory. Callers pair lock() with unlock(). unlock() first closes the channel, which
 * releases any file lock, then releases the in-process lock.
 */
package filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock(name: String, directory: File?, private val exclusive: Boolean) {
    companion object {
        /**
         * Keyed by name and never pruned, so every FileLock built with one name shares one
         * ReentrantLock.
         */
        private val locks = HashMap<String, Lock>()

        private fun getLock(name: String): Lock {
            synchronized(locks) {
                // Done under the map's monitor so two threads asking for a new name at once get
                // the same lock.
                return locks.getOrPut(name, { ReentrantLock() })
            }
        }
    }

    /**
     * Null when no directory is given, and an exclusive lock() then keeps only the thread lock.
     */
    private val lockFile: File? = if (directory != null) File(directory, "$name.lck") else null
    private val threadLock: Lock
    private var channel: FileChannel? = null

    // Takes the in-process lock first; the file lock across processes is only tried when asked for
    // and silently skipped if it cannot be obtained.
    fun lock(exclusive: Boolean = this.exclusive) {
        threadLock.lock()
        if (exclusive) {
            try {
                if (lockFile == null) throw IOException("No lock directory was provided.")
                lockFile.parentFile?.mkdirs()
                channel = FileOutputStream(lockFile).channel
                // Blocks until no other process holds the file lock.
                channel?.lock()
            } catch (e: IOException) {
                try {
                    channel?.close()
                } catch (ignored: IOException) {
                }
                channel = null
            }
        }
    }

    fun unlock() {
        try {
            if (channel != null) channel?.close()
        } catch (ignored: IOException) {
        }
        // Must run on the thread that called lock(), or ReentrantLock throws
        // IllegalMonitorStateException.
        threadLock.unlock()
    }

    init {
        threadLock = getLock(name)
    }
}

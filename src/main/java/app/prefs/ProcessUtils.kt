/*
 * Reads a process's name from its /proc cmdline, and compares the current process's name with the
 * package name to detect the main process.
 */
package app.prefs

import android.app.Application
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 进程相关工具类
 */
object ProcessUtils {
    /**
     * 读取指定进程的进程名
     */
    fun readProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Removing every char at or below space also strips the trailing NUL in cmdline,
                // so a name followed by NUL compares equal to the package name.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            return null
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }
        }
    }

    /**
     * 判断是否是主进程
     */
    fun isMainProcess(application: Application): Boolean {
        return readProcessName(Process.myPid()) == application.packageName
    }
}

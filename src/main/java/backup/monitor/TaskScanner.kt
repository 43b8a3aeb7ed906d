package backup.monitor

import app.scanresult.ScanResult
import app.scanresult.ScannedFile
import com.baidu.netdisk.statistics.ThreadJob
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import scan.ScanTask

/**
 * Hands files the monitors saw appear to their scan tasks, one by one, on a job of its own.
 */
internal class TaskScanner {

    val pendingFiles = ConcurrentLinkedQueue<Pair<File, ScanTask>>()
    private var job: ThreadJob? = null

    @Synchronized
    fun start() {
        if (job?.isRunning() == true) return
        job = object : ThreadJob("TaskScanner") {
            override fun performExecute() {
                while (true) {
                    val (file, task) = pendingFiles.poll() ?: synchronized(this@TaskScanner) { pendingFiles.poll() ?: run { job = null; return } }
                    task.onResult(ScanResult(listOf(ScannedFile(file.absolutePath, file.name, file.extension, file.length(), file.lastModified()))))
                }
            }
        }.also { it.start() }
    }
}

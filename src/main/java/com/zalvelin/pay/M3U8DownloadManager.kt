/*
 * Runs M3U8 downloads one at a time from a database-backed queue, keeps an in-memory progress
 * snapshot per task and posts changes over EventBus. The public calls enqueue, ensureRunning,
 * pause, startNow and delete each take the single mutex before changing anything. They then update
 * the stored task status and the current-run fields, and call scheduleIfIdleLocked to start the
 * next task. Methods whose names end in Locked expect the mutex to be held already. Each start
 * gets a new UUID run token, so isActiveRunLocked can reject callbacks from an earlier run. After
 * state changes, syncForegroundServiceLocked refreshes or stops the foreground notification based
 * on the stored queue.
 */
package com.zalvelin.pay

import android.content.Context
import app.prefs.Logger
import com.calvorix.database.dao.M3U8FileDownDao
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.M3U8DownTask
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

object M3U8DownloadManager {
    /**
     * Minimum gap between non-forced TaskChangedEvent posts for one task. Progress updates 150 ms
     * apart produce one event; updates 250 ms apart produce two.
     */
    private const val TASK_CHANGED_THROTTLE_MS = 200L

    /**
     * 单个任务的运行时快照。
     */
    data class RuntimeSnapshot(
        val taskId: Long,
        val status: Int,
        val progress: Int,
        val downloadSpeed: Int,
        val doneCount: Int,
        val totalCount: Int,
        val downloadedBytes: Long
    )

    /**
     * 单任务变化事件。
     */
    data class TaskChangedEvent(val taskId: Long)

    /**
     * 任务列表结构变化事件。
     */
    object TaskListChangedEvent

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the other coroutines
     * launched in this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards the current-run fields and the stored status changes. Mutex is not reentrant, so code
     * already inside withLock must call the Locked helpers directly and never lock again.
     */
    internal val mutex = Mutex()
    /**
     * Snapshots live only in memory; getRuntimeSnapshot and the notification text read them, and
     * delete removes an entry.
     */
    internal val runtimeSnapshots = ConcurrentHashMap<Long, RuntimeSnapshot>()
    /**
     * Time of the last posted TaskChangedEvent per task, used by the throttle; delete clears the
     * entry.
     */
    private val lastTaskChangedNotifyAt = ConcurrentHashMap<Long, Long>()

    /**
     * Recovery of interrupted tasks runs at most once per process.
     */
    @Volatile
    private var hasRecoveredTaskState = false

    /**
     * A non-null value means a run is active, and scheduleIfIdleLocked will start nothing else.
     */
    @Volatile
    internal var currentTaskId: Long? = null

    /**
     * Set to a new UUID on each start and cleared together with currentTaskId; callbacks compare
     * it through isActiveRunLocked.
     */
    @Volatile
    internal var currentRunToken: String? = null

    /**
     * Kept so pause, startNow and delete can stop the running downloader after clearing the run
     * state.
     */
    @Volatile
    internal var currentDownloader: M3U8MultiThreadDownloader? = null

    /**
     * 从 URL 中提取任务名，默认用最后一段文件名并去掉锚点、查询参数和 `.m3u8` 后缀。
     */
    private fun buildTaskName(url: String): String {
        val tail = url.substringBefore('#')
            .substringAfterLast('/')
            .substringBefore('?')

        // Decoding turns "My%20Show.m3u8" into "My Show.m3u8". Malformed percent escapes make
        // decode throw, and the raw tail is kept.
        val decoded = runCatching { URLDecoder.decode(tail, "utf-8") }
            .getOrDefault(tail)
        // A URL ending in "/" leaves a blank tail, so the default name is used.
        return decoded.removeSuffix(".m3u8").ifBlank { "M3U8视频" }
    }

    /**
     * 任务根目录，段目录的上一级。
     */
    internal fun taskRootDir(task: M3U8DownTask): File {
        // enqueue stores fileDir as <filesDir>/m3u8_download/<uuid>/segments, so the parent is the
        // per-task folder. A path with no parent falls back to the segment folder itself.
        val segmentDir = File(task.fileDir)
        return segmentDir.parentFile ?: segmentDir
    }

    /**
     * 统计任务当前已完成的本地文件总大小。
     */
    internal fun computeDownloadedBytes(task: M3U8DownTask): Long {
        val root = taskRootDir(task)
        if (!root.exists()) return 0L
        // Walks the whole task folder, not just the segment folder. Files ending in ".down" are
        // left out of the total; a missing folder counts as 0.
        return root.walk()
            .filter { it.isFile && !it.name.endsWith(".down") }
            .sumOf { it.length() }
    }

    /**
     * 获取数据库访问对象。
     */
    internal fun dao(context: Context): M3U8FileDownDao =
        AppDataBase.getInstance(context).getM3U8FileDownDao()

    /**
     * 把速度字节数格式化成 UI 展示文本。
     */
    private fun formatSpeed(bytesPerSecond: Long): String = when {
        // 1536 gives "1.5 KB/s" and 3145728 gives "3.0 MB/s". format uses the default locale, so
        // the decimal mark can vary.
        bytesPerSecond <= 0 -> "0 B/s"
        bytesPerSecond < 1024 -> "$bytesPerSecond B/s"
        bytesPerSecond < 1024 * 1024 -> "%.1f KB/s".format(bytesPerSecond / 1024.0)
        bytesPerSecond < 1024 * 1024 * 1024 -> "%.1f MB/s".format(bytesPerSecond / 1024.0 / 1024.0)
        else -> "%.1f GB/s".format(bytesPerSecond / 1024.0 / 1024.0 / 1024.0)
    }

    /**
     * 当前回调是否仍属于最新一轮运行，用来过滤切换前的脏回调。
     */
    internal fun isActiveRunLocked(taskId: Long, runToken: String?): Boolean {
        // After a pause or delete both fields are null, so no callback from the stopped run can
        // match.
        return currentTaskId == taskId && currentRunToken == runToken
    }

    /**
     * 状态值转日志文本。
     */
    internal fun statusLabel(status: Int): String = when (status) {
        0 -> "WAITING"
        1 -> "DOWNLOADING"
        2 -> "PAUSED"
        3 -> "FINISHED"
        4 -> "FAILED"
        6 -> "DELETING"
        else -> "UNKNOWN($status)"
    }

    /**
     * 统一记录下载单例当前真实状态，便于排查竞态。
     */
    internal fun logStateLocked(action: String, taskId: Long? = null, extra: String = "") {
        // Non-blank extra text is appended after a single space.
        val suffix = if (extra.isBlank()) "" else " $extra"
        Logger.d(
            "M3U8DM action=$action " +
                "taskId=${taskId ?: -1L} " +
                "currentTaskId=${currentTaskId ?: -1L} " +
                "currentRunToken=${currentRunToken ?: "null"}" +
                suffix
        )
    }

    /**
     * 广播任务列表结构变化。
     */
    internal fun notifyListChanged() {
        EventBus.getDefault().post(TaskListChangedEvent)
    }

    /**
     * 广播单任务变化。高频进度做节流，关键状态即时通知。
     */
    internal fun notifyTaskChanged(taskId: Long, force: Boolean = false) {
        // A forced post skips the time check but still records its time, so a normal update right
        // after it is throttled.
        val now = System.currentTimeMillis()
        val lastAt = lastTaskChangedNotifyAt[taskId] ?: 0L
        if (!force && now - lastAt < TASK_CHANGED_THROTTLE_MS) {
            return
        }
        lastTaskChangedNotifyAt[taskId] = now
        EventBus.getDefault().post(TaskChangedEvent(taskId))
    }

    /**
     * 暂停当前任务；调用方必须已持有 mutex。
     */
    private suspend fun pauseCurrentLocked(context: Context, toStatus: Int) {
        // Does nothing when no task is running.
        val taskId = currentTaskId ?: return
        val dao = dao(context)
        val task = dao.getVideoById(taskId)
        val downloader = currentDownloader

        // 这里先切空运行态，后续回调会按 token 过滤，避免暂停中的脏回调覆盖状态。
        currentTaskId = null
        // This runs before the stored status changes and before the downloader pauses, so any
        // callback fired by pause() fails the token check.
        currentDownloader = null
        currentRunToken = null
        logStateLocked("pause_current_locked", taskId, "toStatus=${statusLabel(toStatus)}")

        // If the row is already gone, the run state is still cleared and the downloader is still
        // paused.
        if (task != null) {
            task.status = toStatus
            dao.update(task)
            updateRuntime(
                taskId = task.id,
                status = task.status,
                doneCount = task.done,
                totalCount = task.segmentGroups.sumOf { it.urls.size },
                downloadSpeed = 0,
                downloadedBytes = computeDownloadedBytes(task)
            )
        }

        downloader?.pause()
        // startNow passes status 0 here, so the displaced task goes back to waiting rather than
        // paused.
        syncForegroundServiceLocked(context)
    }

    /**
     * 把仍处于下载中的任务统一恢复为待下载，只执行一次。
     */
    internal suspend fun recoverInterruptedTasksLocked(context: Context) {
        // The flag is set before the work, so a failing DAO call is not retried later in the same
        // process.
        if (hasRecoveredTaskState) return
        hasRecoveredTaskState = true

        val dao = dao(context)
        // A stored status of 1 here can only be left over, because no run exists yet. Setting it
        // to 0 lets the scheduler pick it as a normal waiting task.
        dao.all()
            .filter { it.status == 1 }
            .forEach { task ->
                task.status = 0
                dao.update(task)
                Logger.d("恢复M3U8任务状态 taskId=${task.id} -> WAITING")
            }
    }

    /**
     * 若当前空闲，则从数据库里挑一个待下载任务继续执行。
     */
    internal suspend fun scheduleIfIdleLocked(context: Context) {
        logStateLocked("schedule_if_idle_enter")
        // Only one task runs at a time; this check is what enforces it.
        if (currentTaskId != null) {
            logStateLocked("schedule_if_idle_skip", currentTaskId, "reason=has_current")
            return
        }

        val dao = dao(context)
        // 优先恢复“下载中”的残留任务。
        val next = dao.firstByStatus(1)
            ?: dao.firstByStatus(0)

        if (next == null) {
            logStateLocked("schedule_no_task")
            return
        }

        logStateLocked(
            action = "schedule_pick_${statusLabel(next.status).lowercase()}",
            taskId = next.id,
            extra = "dbStatus=${statusLabel(next.status)}"
        )
        startTaskLocked(context, next)
    }

    /**
     * 已有完成分片且段目录里存在非临时的非空文件时，按续传方式启动。
     */
    private fun shouldResumeTask(task: M3U8DownTask): Boolean {
        // Resume needs at least one completed segment and one non-empty finished file directly in
        // the segment folder. listFiles returning null, for example on an I/O error, means a fresh
        // start.
        if (task.done <= 0) return false
        val segmentDir = File(task.fileDir)
        if (!segmentDir.exists()) return false
        return segmentDir.listFiles()
            ?.any { file -> file.isFile && !file.name.endsWith(".down") && file.length() > 0L }
            ?: false
    }

    /**
     * 启动指定任务，并把当前任务状态切换 DOWNLOADING。
     */
    private suspend fun startTaskLocked(context: Context, targetTask: M3U8DownTask) {
        val taskId = targetTask.id
        val total = targetTask.segmentGroups.sumOf { it.urls.size }
        // A fresh token per start means callbacks from a previous run of the same task are
        // rejected too.
        val runToken = UUID.randomUUID().toString()
        // Checked before the downloader is created, while the files on disk still reflect the
        // earlier run.
        val resumeExisting = shouldResumeTask(targetTask)
        // The current fields are set before the downloader exists; currentDownloader is assigned
        // only after it is created.
        currentTaskId = taskId
        currentRunToken = runToken
        logStateLocked(
            action = "start_task_locked",
            taskId = taskId,
            extra = "runToken=$runToken total=$total done=${targetTask.done} dbStatus=${statusLabel(targetTask.status)} resume=$resumeExisting"
        )

        // Status 1 is stored before the foreground sync so the notification shows this task as
        // running.
        targetTask.status = 1
        dao(context).update(targetTask)
        updateRuntime(taskId, targetTask.status, targetTask.done, total, 0, computeDownloadedBytes(targetTask))
        syncForegroundServiceLocked(context)

        val task = targetTask
        val downloader = M3U8MultiThreadDownloader(File(task.fileDir), dispatcher = Dispatchers.IO)
        currentDownloader = downloader

        // The callback is built with the task id and run token so its updates can be checked
        // against the current run.
        downloader.start(task.toParserSegmentGroups(), callback = StartTaskCallback(taskId, runToken, context, total), resume = resumeExisting)
    }

    /**
     * 根据队列状态刷新或停止前台服务通知；调用方必须已持有 mutex。
     */
    internal suspend fun syncForegroundServiceLocked(context: Context) {
        val tasks = dao(context).all()
        // The service is stopped only when no task is waiting or downloading.
        if (tasks.none { it.status == 1 || it.status == 0 }) {
            M3U8DownloadForegroundService.stopService(context)
            return
        }
        // If the running task has no snapshot yet, the waiting-count text is shown instead of
        // progress.
        val runningTask = tasks.firstOrNull { it.status == 1 }
        val waitingCount = tasks.count { it.status == 0 }
        val snapshot = runningTask?.let { runtimeSnapshots[it.id] }
        val title = if (runningTask != null) {
            runningTask.name.ifBlank { "M3U8后台下载中" }
        } else {
            "M3U8队列等待中"
        }
        val content = if (runningTask != null && snapshot != null) {
            "下载进度 ${snapshot.progress}% · ${formatSpeed(snapshot.downloadSpeed.toLong())}"
        } else {
            "等待下载 $waitingCount 个任务"
        }
        M3U8DownloadForegroundService.updateProgress(context, title, content)
    }

    /**
     * 把数据库里的分片组转换成下载器使用的结构。
     */
    private fun M3U8DownTask.toParserSegmentGroups(): List<SegmentGroup> =
        segmentGroups.map { group ->
            SegmentGroup(
                group.urls,
                group.encryption?.let { SegmentGroup.Encryption(it.method, it.keyUrl, it.iv) }
            )
        }

    /**
     * 更新任务运行时快照，并对日志降噪。
     */
    internal fun updateRuntime(taskId: Long, status: Int, doneCount: Int, totalCount: Int, downloadSpeed: Int, downloadedBytes: Long) {
        // Uses integer division: done 7 of total 30 gives 700 / 30 = 23. A total of 0 gives 0
        // instead of dividing by zero.
        val progress = if (totalCount <= 0) 0 else (doneCount * 100 / totalCount)
        val old = runtimeSnapshots[taskId]
        runtimeSnapshots[taskId] = RuntimeSnapshot(
            taskId = taskId,
            status = status,
            progress = progress,
            downloadSpeed = downloadSpeed,
            doneCount = doneCount,
            totalCount = totalCount,
            downloadedBytes = downloadedBytes
        )

        // Logs only when progress or status changes, when the first snapshot is made, or when
        // speed drops to 0.
        if (old == null || old.progress != progress || old.status != status || (downloadSpeed == 0 && old.downloadSpeed != 0)) {
            Logger.d("M3U8DM updateRuntime taskId=$taskId status=${statusLabel(status)} progress=$progress done=$doneCount/$totalCount speed=$downloadSpeed time=${System.currentTimeMillis()}")
        }
        // First snapshots, status changes, completion and the paused, finished, failed and
        // deleting states are posted at once. Plain progress ticks go through the throttle.
        notifyTaskChanged(
            taskId,
            force = old == null ||
                old.status != status ||
                progress >= 100 ||
                status == 2 ||
                status == 3 ||
                status == 4 ||
                status == 6
        )
    }

    /**
     * 删除指定任务，在 IO 线程中执行。
     */
    suspend fun delete(context: Context, taskId: Long) {
        // All database, file and service calls use the application context.
        val appContext = context.applicationContext
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val dao = dao(appContext)
                // A missing task returns from withContext and changes nothing.
                val task = dao.getVideoById(taskId) ?: return@withContext
                if (currentTaskId == taskId) {
                    // If the task is running, its run state is cleared and it is marked deleting
                    // (6) before its files are removed.
                    pauseCurrentLocked(appContext, 6)
                }
                // Deletes the whole task folder, including segments and any other files in it.
                taskRootDir(task).deleteRecursively()
                dao.delete(task)
                runtimeSnapshots.remove(taskId)
                lastTaskChangedNotifyAt.remove(taskId)
                notifyListChanged()
                // Starts the next queued task, in case the deleted one was running.
                scheduleIfIdleLocked(appContext)
                syncForegroundServiceLocked(appContext)
            }
        }
    }

    /**
     * 解析 M3U8 并入队；同一 URL 已存在时直接返回已有任务。
     */
    suspend fun enqueue(context: Context, url: String): Result<M3U8DownTask> {
        val appContext = context.applicationContext
        // Parse errors, network errors and the require check all come back as Result.failure
        // instead of being thrown.
        return runCatching {
            mutex.withLock {
                val dao = dao(appContext)
                // Duplicates are matched by the exact URL string. An existing task keeps its
                // status, so a paused one stays paused, because scheduling only picks status 0 or
                // 1.
                val existing = dao.getVideoByUrl(url)
                if (existing != null) {
                    logStateLocked("enqueue_hit_existing", existing.id, "status=${statusLabel(existing.status)} url=$url")
                    notifyTaskChanged(existing.id)
                    scheduleIfIdleLocked(appContext)
                    return@withLock existing
                }

                // The playlist is fetched and parsed while the mutex is held, so pause, start and
                // delete calls wait until it finishes.
                val content = M3U8Parser.getM3U8Content(url).getOrThrow()
                val groups = M3U8Parser.fetch(url, content).getOrThrow()
                require(groups.isNotEmpty()) { "未解析到可下载分片" }

                // Each new task gets its own random folder, and segments go in a subfolder;
                // taskRootDir relies on this layout.
                val taskDir = File(appContext.filesDir, "m3u8_download/${UUID.randomUUID()}")
                val segmentDir = File(taskDir, "segments")
                segmentDir.mkdirs()
                val taskName = buildTaskName(url)
                val taskGroups = groups.map { group ->
                    M3U8DownTask.SegmentGroup(
                        group.urls,
                        group.encryption?.let { M3U8DownTask.SegmentGroup.Encryption(it.method, it.keyUrl, it.iv) }
                    )
                }
                val task = M3U8DownTask(0L, taskName, url, taskGroups, segmentDir.absolutePath, 0L, 0, 0)
                // insert returns the generated id, which is written back onto the task before it
                // is used.
                task.id = dao.insert(task)

                val total = task.segmentGroups.sumOf { it.urls.size }
                // The first snapshot is written directly rather than through updateRuntime, so it
                // is neither logged nor force-posted there.
                runtimeSnapshots[task.id] = RuntimeSnapshot(task.id, task.status, 0, 0, 0, total, computeDownloadedBytes(task))
                logStateLocked("enqueue_new_task", task.id, "status=${statusLabel(task.status)} total=$total")
                notifyTaskChanged(task.id)
                notifyListChanged()
                scheduleIfIdleLocked(appContext)
                syncForegroundServiceLocked(appContext)
                task
            }
        }
    }

    /**
     * 恢复中断的任务状态并在空闲时开始调度。
     */
    fun ensureRunning(context: Context) {
        val appContext = context.applicationContext
        // Returns at once. Recovery runs before scheduling so leftover status 1 rows become
        // waiting first.
        scope.launch {
            mutex.withLock {
                recoverInterruptedTasksLocked(appContext)
                scheduleIfIdleLocked(appContext)
                syncForegroundServiceLocked(appContext)
            }
        }
    }

    fun getRuntimeSnapshot(taskId: Long): RuntimeSnapshot? {
        return runtimeSnapshots[taskId]
    }

    /**
     * 暂停指定任务：等待中的任务直接标记暂停，正在下载的任务会停止并调度下一个。
     */
    suspend fun pause(context: Context, taskId: Long) {
        val appContext = context.applicationContext
        mutex.withLock {
            Logger.d("M3U8DM pause enter taskId=$taskId time=${System.currentTimeMillis()}")
            val dao = dao(appContext)
            // A return inside the inline withLock block leaves pause and releases the lock.
            val task = dao.getVideoById(taskId) ?: return
            logStateLocked("pause_request", taskId, "taskStatus=${statusLabel(task.status)}")
            // If the task is not running, only a waiting task becomes paused; paused, finished and
            // failed tasks are left unchanged.
            if (currentTaskId != taskId) {
                if (task.status == 0) {
                    task.status = 2
                    dao.update(task)
                    updateRuntime(task.id, task.status, task.done, task.segmentGroups.sumOf { it.urls.size }, 0, computeDownloadedBytes(task))
                    logStateLocked("pause_waiting_task", taskId, "newStatus=${statusLabel(task.status)}")
                    Logger.d("M3U8DM pause finish waiting taskId=$taskId time=${System.currentTimeMillis()}")
                    syncForegroundServiceLocked(appContext)
                }
                return
            }

            // Clears the run state before pausing the downloader, in the same order as
            // pauseCurrentLocked, but stores status 2 instead.
            val downloader = currentDownloader
            currentTaskId = null
            currentDownloader = null
            currentRunToken = null
            task.status = 2
            dao.update(task)
            updateRuntime(task.id, task.status, task.done, task.segmentGroups.sumOf { it.urls.size }, 0, computeDownloadedBytes(task))
            logStateLocked("pause_running_task", taskId, "newStatus=${statusLabel(task.status)}")
            downloader?.pause()
            Logger.d("M3U8DM pause finish running taskId=$taskId time=${System.currentTimeMillis()}")
            // Once the paused task is no longer current, the next waiting task can start.
            scheduleIfIdleLocked(appContext)
            syncForegroundServiceLocked(appContext)
        }
    }

    /**
     * 立即开始指定任务，必要时先把当前任务放回等待队列。
     */
    suspend fun startNow(context: Context, taskId: Long) {
        val appContext = context.applicationContext
        mutex.withLock {
            Logger.d("M3U8DM startNow enter taskId=$taskId time=${System.currentTimeMillis()}")
            val dao = dao(appContext)
            val task = dao.getVideoById(taskId) ?: return
            logStateLocked("start_now_request", taskId, "targetStatus=${statusLabel(task.status)}")
            // Waiting, paused and failed tasks can be started now; finished and deleting ones
            // cannot.
            if (task.status == 3 || task.status == 6) {
                logStateLocked("start_now_ignore", taskId, "reason=finished_or_deleting")
                return
            }
            if (currentTaskId == taskId) {
                logStateLocked("start_now_ignore", taskId, "reason=already_current")
                return
            }
            pauseCurrentLocked(appContext, 0)
            // Reads the row again so the start uses current stored values; if the row is gone, the
            // earlier copy is used.
            startTaskLocked(appContext, dao.getVideoById(taskId) ?: task)
            syncForegroundServiceLocked(appContext)
        }
    }

}

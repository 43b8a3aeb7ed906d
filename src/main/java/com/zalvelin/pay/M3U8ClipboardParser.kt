/*
 * Checks the clipboard each time the app process comes to the foreground and offers to download an
 * m3u8 link found there. init must run first: it sets the application and clipboard fields,
 * registers a callback that keeps currentActivity on the last resumed activity, and adds this
 * object as a process lifecycle observer. onStart calls m3u8UrlCheckFromClipboard, which waits a
 * second, extracts the first m3u8 URL and skips it if it equals preClipText or is already stored.
 * Otherwise it asks the user to confirm. Confirming either starts a storage permission request or
 * enqueues the download and opens the import page.
 */
package com.zalvelin.pay

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.base2.AppContext
import app.dialog2.LoadingDialog
import app.dialog2.TwoButtonDialog
import app.prefs.Logger
import app.prefs.ToastUtils
import app.ui.startHomeActivity
import app.user.UserSession
import com.calvorix.database.dao.M3U8FileDownDao
import com.zalvelin.database.AppDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object M3U8ClipboardParser : DefaultLifecycleObserver {
    /**
     * Set only in init; the dao below reads application lazily and throws if first used before
     * init.
     */
    private lateinit var application: Application
    private lateinit var clipboardManager: ClipboardManager

    /**
     * Volatile so a write from the lifecycle callbacks is seen by any thread that reads it; only
     * ActivityLifecycleListener assigns it.
     */
    @Volatile
    var currentActivity: Activity? = null
        private set
    /**
     * Returns the first http or https URL whose path ends in .m3u8, with an optional query string,
     * or null for blank text or no match. Matching ignores case, so .M3U8 also matches, and the
     * lazy +? stops the path at the first .m3u8. Whitespace, quotes and angle brackets end the
     * URL.
     */
    internal fun extractM3U8Url(text: String): String? {
        if (text.isBlank()) return null

        val regex = Regex(
            pattern = "https?://[^\\s\"'<>]+?\\.m3u8(?:\\?[^\\s\"'<>]*)?",
            option = RegexOption.IGNORE_CASE
        )
        return regex.find(text)?.value
    }

    /**
     * 获取剪贴板文本，出错或无文本时返回空字符串
     */
    fun getClipboardText(): String {
        // Any exception, including use before init, becomes an empty string, which extractM3U8Url
        // treats as no URL; only the first clip item is read.
        return try {
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                if (clipData != null && clipData.itemCount > 0) {
                    clipData.getItemAt(0).text.toString()
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (_: Exception) {
            ""
        }
    }


    fun hasExternalStoragePermission(): Boolean {
        // From TIRAMISU on it checks all-files access; below that it checks the
        // WRITE_EXTERNAL_STORAGE runtime grant.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                AppContext.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    internal val m3u8FileDownDao: M3U8FileDownDao by lazy {
        AppDataBase.getInstance(application).getM3U8FileDownDao()
    }

    /**
     * 在挂起函数中创建下载任务，成功后打开首页的导入页
     */
    internal suspend fun createM3U8TaskAndOpenImport(activity: Activity, url: String) {
        // The dialog cannot be cancelled, stays up while enqueue runs on the IO dispatcher, and is
        // dismissed before either result branch runs.
        val loadingDialog = LoadingDialog.create(activity, "正在创建下载任务")
        loadingDialog.setCancelable(false)
        loadingDialog.show()

        val result = withContext(Dispatchers.IO) {
            M3U8DownloadManager.enqueue(activity, url)
        }
        loadingDialog.dismiss()

        // The home activity is started from whichever activity is resumed now, not from the
        // activity argument; with none resumed, only the toast is shown.
        result.onSuccess { task ->

            // ✅ 使用 currentActivity 进行跳转
            currentActivity?.let { context ->

                context.startHomeActivity {
                    // The action extra carries jump_to_import_nav to the home screen.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("action", "jump_to_import_nav")
                }


            }
            ToastUtils.showToast("下载任务已创建")
        }

        // The message is logged, and the toast falls back to a generic text when it is null.
        result.onFailure { e ->
            Logger.log(e.message.toString())
            ToastUtils.showToast(e.message ?: "创建下载任务失败")
        }
    }

    /**
     * The last URL the user confirmed with permission granted; the same clipboard URL is then not
     * offered again.
     */
    var preClipText = ""

    /**
     * 检查剪贴板
     */
    fun m3u8UrlCheckFromClipboard(activity: Activity?) {
        // Logged-out users are never prompted; the argument wins over currentActivity, and with
        // neither the check stops.
        if (!UserSession.isLoggedIn()) return
        val act = activity ?: currentActivity ?: return
        // An AppCompatActivity's lifecycleScope cancels the pending check when that activity is
        // destroyed; other activities get a new main scope with no such tie.
        val lifecycleScope = (act as? AppCompatActivity)?.lifecycleScope ?: CoroutineScope(
            Dispatchers.Main
        )
        lifecycleScope.launch {
            delay(1000)
            val clipText = getClipboardText()
            val videoUrl = extractM3U8Url(clipText) ?: ""
            // A null match was turned into an empty string, so blank covers both no URL and an
            // empty clipboard.
            if (videoUrl == preClipText || videoUrl.isBlank()) return@launch
            // A URL the dao already holds shows no dialog.
            val video = m3u8FileDownDao.getVideoByUrl(videoUrl)

            if (video == null) {
                TwoButtonDialog.showConfirm(
                    context = act,
                    text = "发现视频资源，是否下载导入？",
                    doneText = "下载导入",
                    cancelText = "取消",
                    confirmClick = {
                        if (!hasExternalStoragePermission()) {
                            // preClipText stays unchanged here, so the same URL is offered again
                            // on the next foreground check.
                            requestExternalStoragePermission(act)
                        } else {
                            preClipText = videoUrl
                            // A new main scope runs task creation, so it is not tied to the
                            // activity's lifecycle.
                            val mainScope = CoroutineScope(Dispatchers.Main)
                            mainScope.launch {
                                createM3U8TaskAndOpenImport(act, videoUrl)
                            }
                        }
                    }
                ).setCancelable(false)


            }
        }
    }

    /**
     * 请求外部存储权限
     */
    fun requestExternalStoragePermission(activity: Activity) {
        // After the hint, TIRAMISU and later open this app's all-files access page, or the general
        // list if that start throws; older versions get a runtime request.
        ToastUtils.showToast("请先授予存储权限")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 跳转到应用的“所有文件访问权限”设置页面
            try {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:${activity.packageName}")
                activity.startActivity(intent)
            } catch (e: Exception) {
                // 如果上面的Action不存在（例如某些定制系统），退一步跳转到所有文件访问权限列表页
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)

                activity.startActivity(intent)
            }
        } else {
            // Android 13 以下：请求 WRITE_EXTERNAL_STORAGE 权限
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100
            )
        }
    }

    // 将剪贴板解析注册给 Application
    fun init(application: Application) {
        // Both fields are set before the observer is added, because adding an observer to an
        // already started process lifecycle delivers onStart at once, and that reads them.
        this.application = application
        this.clipboardManager = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // currentActivity is filled only for activities resumed after this registration.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())

        // 注册进程生命周期观察者（前后台监听）
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Tasks that were queued or running when the process ended go on downloading.
        M3U8DownloadManager.ensureRunning(application)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * On a cold start currentActivity may still be null here, and the check then returns early; on
     * later returns it holds the last resumed activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.log("onStart")
        m3u8UrlCheckFromClipboard(currentActivity)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.log("onStop")
    }

    /**
     * Keeps currentActivity on the most recently resumed activity and clears it only when that
     * same activity is destroyed.
     */
    class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity == activity) {
                currentActivity = null
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity // 当前活动 Activity
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        /**
         * A stopped activity stays in currentActivity, so the next foreground check can still use
         * it.
         */
        override fun onActivityStopped(activity: Activity) {
            if (currentActivity == activity) {
                // 可能不需要置空，但下次resume会更新
            }
        }
    }
}
